/*
 * Android activity that inflates one layout resource in onCreate; its six static helpers each
 * print "Hello" to standard output, read no arguments and touch no activity state.
 */
package com.zh.mdd.filler;

import android.app.Activity;
import android.os.Bundle;

import com.caltavik.smooth.sweet.cleaner.R;

public class BlankActivity extends Activity {
    /**
     * args is ignored, so any array, including null, yields the same single line.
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

    /**
     * Helpers are independent, so calling them in any order prints one line per call.
     */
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
        // Must precede setContentView; Activity expects the superclass call during creation.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h9);
    }
}
