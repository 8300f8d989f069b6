/*
 * Displays a single screen whose content is the layout resource g_, inflated at creation. Two
 * static helpers print a constant word and share no state.
 */
package com.zh.mdd.screens;

import android.app.Activity;
import android.os.Bundle;

import com.caltavik.smooth.sweet.cleaner.R;

public class ScreenActivity extends Activity {

    /**
     * Ignores its argument and prints Hello followed by a line break.
     */
    public static void printHelloOne(String args[]) {
        String message = "Hello";
        System.out.println(message);
    }
    public static void printHelloTwo(String args[]) {
        String message = "Hello";
        System.out.println(message);
    }
    /**
     * super.onCreate must precede setContentView, or the framework throws when the activity
     * starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g_);
    
            }
}
