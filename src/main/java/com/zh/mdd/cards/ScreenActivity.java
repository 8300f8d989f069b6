/*
 * Shows a single screen from the layout resource gl, inflated during onCreate. Eight static
 * helpers accompany it, and each writes the same fixed text to standard output without reading its
 * argument or any activity state, so their call order has no effect.
 */
package com.zh.mdd.cards;

import android.app.Activity;
import android.os.Bundle;

import com.caltavik.smooth.sweet.cleaner.R;

public class ScreenActivity extends Activity {

    /**
     * Prints Hello with a trailing newline. args is unused, so null is accepted.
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
    public static void printHelloSix(String args[]) {
        String message = "Hello";
        System.out.println(message);
    }
    public static void printHelloSeven(String args[]) {
        String message = "Hello";
        System.out.println(message);
    }
    /**
     * Same behaviour as the seven helpers above it: the output never varies, and on Android it
     * lands in the log rather than on screen.
     */
    public static void printHelloEight(String args[]) {
        String message = "Hello";
        System.out.println(message);
    }
    /**
     * The base call must run first or the framework raises an error. The layout is then inflated,
     * and recreating the activity after rotation simply inflates it again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gl);
    
            }
}
