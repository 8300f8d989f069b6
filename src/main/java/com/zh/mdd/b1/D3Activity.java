/*
 * An Activity whose onCreate installs R.layout.fq as its content; five static print methods sit
 * beside it, callable without any instance.
 */
package com.zh.mdd.b1;

import android.app.Activity;
import android.os.Bundle;

import com.caltavik.smooth.sweet.cleaner.R;

public class D3Activity extends Activity {
    /**
     * Output goes to standard output, which on Android normally ends up in logcat.
     */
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
  public static void sayHelloFive(String[] args) {
        System.out.println("Hello");
    }

    @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fq);
  }
}
