/*
 * Android activity that shows one layout resource when created; its single static helper prints
 * "Hello" to standard output.
 */
package com.zh.mdd.placeholder;

import android.app.Activity;
import android.os.Bundle;

import com.caltavik.smooth.sweet.cleaner.R;

public class StubActivity extends Activity {
    /**
     * args is ignored, so null is accepted.
     */
    public static void sayHelloOne(String[] args) {
        System.out.println("Hello");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the layout is set, as Activity requires.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hb);
    }
}
