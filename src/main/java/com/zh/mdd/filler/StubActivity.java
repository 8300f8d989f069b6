/*
 * Android activity that inflates one layout resource in onCreate; its four static helpers each
 * print "Hello" to standard output.
 */
package com.zh.mdd.filler;

import android.app.Activity;
import android.os.Bundle;

import com.caltavik.smooth.sweet.cleaner.R;

public class StubActivity extends Activity {
    /**
     * args is ignored, so null or empty arrays behave the same.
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
     * Independent of the other helpers; order of calls does not matter.
     */
    public static void sayHelloFour(String[] args) {
        System.out.println("Hello");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView, as Activity requires.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h8);
    }
}
