/*
 * An Activity that shows R.layout.fp on creation; its single static method prints Hello whatever
 * args holds.
 */
package com.zh.mdd.b1;

import android.app.Activity;
import android.os.Bundle;

import com.caltavik.smooth.sweet.cleaner.R;

public class C2Activity extends Activity {
    public static void sayHelloOne(String[] args) {
        System.out.println("Hello");
    }

    @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fp);
  }
}
