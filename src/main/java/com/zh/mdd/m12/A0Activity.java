package com.zh.mdd.m12;

import android.app.Activity;
import android.os.Bundle;

import com.caltavik.smooth.sweet.cleaner.R;

public class A0Activity extends Activity {


    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void showHello(String[] args) {
        System.out.println("Hello");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        
        // Inflates the layout as the whole window content.
        setContentView(R.layout.gu);


    }
}
