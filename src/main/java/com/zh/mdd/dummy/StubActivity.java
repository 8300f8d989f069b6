/*
 * Android activity that shows one layout resource when created; its static helpers only print
 * "Hello" to standard output and share no state.
 */
package com.zh.mdd.dummy;

import android.app.Activity;
import android.os.Bundle;

import com.caltavik.smooth.sweet.cleaner.R;

public class StubActivity extends Activity {
    /**
     * args is never read, so null or empty arrays give the same output.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call runs first, as Activity requires, before any view is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hj);
    }
}
