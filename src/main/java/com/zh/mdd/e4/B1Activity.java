/*
 * Displays R.layout.g0 when created; four static methods each print Hello to standard output
 * without touching the Activity.
 */
package com.zh.mdd.e4;

import android.app.Activity;
import android.os.Bundle;

import com.caltavik.smooth.sweet.cleaner.R;

public class B1Activity extends Activity {
    public static void sayHelloOne(String[] args) {
        System.out.println("Hello");
    }
  public static void sayHelloTwo(String[] args) {
        System.out.println("Hello");
    }
 public static void sayHelloThree(String[] args) {
        System.out.println("Hello");
    }
  public static void sayHelloFour(String[] args) {
        System.out.println("Hello");
    }

    @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Replaces whatever content view was set before with the inflated layout.
    setContentView(R.layout.g0);
  }
}
