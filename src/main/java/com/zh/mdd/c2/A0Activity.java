/*
 * An Activity that shows R.layout.fr once created; eight static methods each print Hello and
 * neither read nor change any state.
 */
package com.zh.mdd.c2;

import android.app.Activity;
import android.os.Bundle;

import com.caltavik.smooth.sweet.cleaner.R;

public class A0Activity extends Activity {
    /**
     * Every sayHello method here behaves the same way: args may be null or empty without effect,
     * and each call prints exactly one line.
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
   public static void sayHelloSeven(String[] args) {
        System.out.println("Hello");
    }
   public static void sayHelloEight(String[] args) {
        System.out.println("Hello");
    }

    @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Inflation happens on the main thread during onCreate.
    setContentView(R.layout.fr);
  }
}
