/*
 * Android activity showing one layout on creation; its two static helpers print "Hello" to
 * standard output.
 */
package com.zh.mdd.padding;

import android.app.Activity;
import android.os.Bundle;

import com.caltavik.smooth.sweet.cleaner.R;

public class BlankActivity extends Activity {
    /**
     * args is ignored, so null is accepted.
     */
    public static void sayHelloOne(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloTwo(String[] args) {
        System.out.println("Hello");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Superclass creation runs before the content view is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ho);
    }
}
