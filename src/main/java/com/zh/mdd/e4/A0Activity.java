/*
 * An Activity whose onCreate shows R.layout.fz; six static methods sit beside it, each printing
 * Hello once per call.
 */
package com.zh.mdd.e4;

import android.app.Activity;
import android.os.Bundle;

import com.caltavik.smooth.sweet.cleaner.R;

public class A0Activity extends Activity {
    /**
     * No method reads args, so any value, including null, is accepted.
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
   public static void sayHelloSix(String[] args) {
        System.out.println("Hello");
    }

    @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Runs the base Activity setup required of every onCreate override.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fz);
  }
}
