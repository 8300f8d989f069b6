/*
 * Builds one screen from the layout gc in onCreate. Three static helpers print a fixed word, hold
 * no state, and are independent of the activity instance.
 */
package com.zh.mdd.panels;

import android.app.Activity;
import android.os.Bundle;

import com.caltavik.smooth.sweet.cleaner.R;

public class LayoutActivity extends Activity {

    /**
     * Writes Hello plus a line separator to System.out, ignoring args.
     */
    public static void printHelloOne(String args[]) {
        String message = "Hello";
        System.out.println(message);
    }
    public static void printHelloTwo(String args[]) {
        String message = "Hello";
        System.out.println(message);
    }
    public static void printHelloThree(String args[]) {
        String message = "Hello";
        System.out.println(message);
    }
    /**
     * Order matters: super.onCreate first, as the framework requires, then setContentView with gc.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc);
    
            }
}
