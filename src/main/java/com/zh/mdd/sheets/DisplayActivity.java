/*
 * Presents a single screen from the layout resource gf, set when the activity is created. Five
 * static print helpers accompany it. Each writes a constant word to standard output without
 * reading its argument, and none shares state with the activity or with one another.
 */
package com.zh.mdd.sheets;

import android.app.Activity;
import android.os.Bundle;

import com.caltavik.smooth.sweet.cleaner.R;

public class DisplayActivity extends Activity {

    /**
     * Prints Hello with a trailing newline. On Android, System.out goes to the log rather than the
     * screen.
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
    public static void printHelloFour(String args[]) {
        String message = "Hello";
        System.out.println(message);
    }
    /**
     * Behaves like the other four helpers here, and its args is unused.
     */
    public static void printHelloFive(String args[]) {
        String message = "Hello";
        System.out.println(message);
    }
    /**
     * super.onCreate is required first, because the framework throws otherwise. setContentView
     * then inflates gf into the prepared window.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gf);
    
            }
}
