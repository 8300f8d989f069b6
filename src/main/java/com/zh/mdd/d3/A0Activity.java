/*
 * An Activity that shows R.layout.fv on creation, with three static methods that each print Hello.
 */
package com.zh.mdd.d3;

import android.app.Activity;
import android.os.Bundle;

import com.caltavik.smooth.sweet.cleaner.R;

public class A0Activity extends Activity {
    public static void sayHelloOne(String[] args) {
        System.out.println("Hello");
    }
  public static void sayHelloTwo(String[] args) {
        System.out.println("Hello");
    }
 public static void sayHelloThree(String[] args) {
        System.out.println("Hello");
    }

    @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout id comes from the generated R class imported from the app package.
    setContentView(R.layout.fv);
  }
}
