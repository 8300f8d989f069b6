/*
 * Displays R.layout.fu when created; its two static methods write Hello to System.out and need no
 * Activity instance to be called.
 */
package com.zh.mdd.c2;

import android.app.Activity;
import android.os.Bundle;

import com.caltavik.smooth.sweet.cleaner.R;

public class D3Activity extends Activity {
    public static void sayHelloOne(String[] args) {
        System.out.println("Hello");
    }
  public static void sayHelloTwo(String[] args) {
        System.out.println("Hello");
    }

    @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fu);
  }
}
