/*
 * Shows a single screen whose content is the layout resource gb, set in onCreate. Six static print
 * helpers accompany it and share no fields with it. Each one prints a constant word, so its
 * argument and the order of calls make no difference.
 */
package com.zh.mdd.panels;

import android.app.Activity;
import android.os.Bundle;

import com.caltavik.smooth.sweet.cleaner.R;

public class DisplayActivity extends Activity {

    /**
     * args is never touched, so a null array still produces Hello and a newline.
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
    public static void printHelloFive(String args[]) {
        String message = "Hello";
        System.out.println(message);
    }
    /**
     * Behaves exactly like the five helpers above it and keeps no state between calls.
     */
    public static void printHelloSix(String args[]) {
        String message = "Hello";
        System.out.println(message);
    }
    /**
     * The base onCreate must precede setContentView. It sets up the window that gb inflates into
     * and restores saved state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gb);
    
            }
}
