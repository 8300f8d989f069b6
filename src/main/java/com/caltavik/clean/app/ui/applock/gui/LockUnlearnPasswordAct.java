/*
 * Security-question screen with two modes chosen by an intent extra. Set mode shows a spinner of
 * questions and stores the chosen index plus a date answer. Answer mode shows the stored question
 * and compares the picked date with the stored answer. A match opens LockReplacePasswordAct;
 * otherwise a toast is shown. Both modes share one layout and toggle whether the question text or
 * the spinner is visible. Answers are kept as "year:month:day" with a 1-based month and no zero
 * padding.
 */
package com.caltavik.clean.app.ui.applock.gui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.caltavik.clean.app.ui.base.BaseActivity;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.clean.utils.analytics.EventTracker;
import com.caltavik.smooth.sweet.cleaner.R;

public class LockUnlearnPasswordAct extends BaseActivity {
    //Intent extra key for the screen mode
    public static final String BUNDLE_KEY_MODE = "mode";
    //answer questions
    public static final int MODE_ANSWER_SECURITY_QUESTION = 1;
    //Set the security question
    public static final int MODE_SET_SECURITY_QUESTION = 0;
    private AppCompatButton confirmButton;
    private AppCompatSpinner questionSpinner;
    private DatePicker datePicker;
    private Toolbar toolbar;
    /**
     * Read from the intent before super.onCreate; both the toolbar title and the view setup depend
     * on it.
     */
    private int mode;

    private void initViewsByMode(Bundle savedInstanceState) {
        if (mode == MODE_SET_SECURITY_QUESTION) {
            initSetSecurityQuestionViews();
        } else {
            initAnswerSecurityQuestionViews();
        }
    }

    private void initAnswerSecurityQuestionViews() {
        Log.d("LockUnlearnPasswordAct", "initAnswerSecurityQuestionViews");
        TextView title = findViewById(R.id.uk);
        title.setText(R.string.bp);

        TextView questionView = findViewById(R.id.o1);
        questionView.setVisibility(View.VISIBLE);
        questionSpinner = findViewById(R.id.o3);
        questionSpinner.setVisibility(View.GONE);
        // Defaults to 0, the first question, when none was saved. A stored index beyond the length
        // of R.array.b would throw ArrayIndexOutOfBoundsException.
        int index = PrefsManager.getInstance().getInt("key_security_question_index", 0);
        String question = getResources().getStringArray(R.array.b)[index];
        questionView.setText(question);
        confirmButton = findViewById(R.id.e0);
        confirmButton.getBackground().setColorFilter(getResources().getColor(R.color.bd), PorterDuff.Mode.MULTIPLY);

        datePicker = findViewById(R.id.fy);
        confirmButton.setOnClickListener(v -> {
            //then compare to the date user input
            String strDate = String.valueOf(datePicker.getYear())
                    + ":"
                    + (datePicker.getMonth() + 1)
                    + ":"
                    + datePicker.getDayOfMonth();
            // The fallback contains no colons, so while no answer is saved it can never equal a
            // built date string.
            String savedAnswer = PrefsManager.getInstance()
                    .getString(
                            "key_security_question_answer",
                            "key_security_question_answer_not_set");
            Log.d("LockUnlearnPasswordAct", "checking security question answer");
            if (savedAnswer != null && savedAnswer.equals(strDate)) {
                //If the answers coincide, enter the interface for setting a new password
                Intent i = new Intent(LockUnlearnPasswordAct.this, LockReplacePasswordAct.class);
                startActivity(i);
                // Finishing removes this screen, so back from the new-password screen does not
                // return to the question.
                finish();
            } else {
                Toast.makeText(LockUnlearnPasswordAct.this, R.string.bs, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    public static void startAnswerSecurityQuestion(Context context) {
        Intent intent = new Intent(context, LockUnlearnPasswordAct.class);
        intent.putExtra(BUNDLE_KEY_MODE, MODE_ANSWER_SECURITY_QUESTION);
        // Needed so the activity can start from a non-Activity context; startSetSecurityQuestion
        // omits it, so its caller must pass an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startSetSecurityQuestion(Context context) {
        Intent intent = new Intent(context, LockUnlearnPasswordAct.class);
        intent.putExtra(BUNDLE_KEY_MODE, MODE_SET_SECURITY_QUESTION);
        context.startActivity(intent);
    }

    private void logForgetPasswordMode() {
        // The mode number is part of the event name, for example "forget_password mode = 1" in
        // answer mode.
        String eventName = "forget_password mode = " + mode;
        EventTracker.logEvent(this, eventName);
    }

    // initialize UI for setting the security question
    private void initSetSecurityQuestionViews() {
        Log.d("LockUnlearnPasswordAct", "initSetSecurityQuestionViews");
        View questionView = findViewById(R.id.o1);
        questionView.setVisibility(View.GONE);
        questionSpinner = findViewById(R.id.o3);
        questionSpinner.setVisibility(View.VISIBLE);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.b, android.R.layout.simple_spinner_item);
        // Spinner positions follow R.array.b order, so the selected position is the same index
        // answer mode uses to look up the question text.
        adapter.setDropDownViewResource(R.layout.df);

        questionSpinner.setAdapter(adapter);

        confirmButton = findViewById(R.id.e0);
        confirmButton.getBackground().setColorFilter(getResources().getColor(R.color.bd), PorterDuff.Mode.MULTIPLY);

        datePicker = findViewById(R.id.fy);

        confirmButton.setOnClickListener(v -> {
            int selPos = questionSpinner.getSelectedItemPosition();
            String strDate = String.valueOf(datePicker.getYear())
                    + ":"
                    + (datePicker.getMonth() + 1)
                    + ":"
                    + datePicker.getDayOfMonth();
            Log.d("LockUnlearnPasswordAct", "selPos:" + selPos);

            //Save the selected question index and its answer
            PrefsManager.getInstance().putInt("key_security_question_index", selPos);
            PrefsManager.getInstance().putString("key_security_question_answer", strDate);
            finish();
            EventTracker.logEvent(this, "security_question_ok");
        });
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.uv);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(mode == MODE_SET_SECURITY_QUESTION ? R.string.bu : R.string.bt);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra falls back to set mode when it is absent, which is how
        // startSetSecurityQuestion and other callers without the extra are treated.
        mode = getIntent().getIntExtra(BUNDLE_KEY_MODE, MODE_SET_SECURITY_QUESTION);
        Log.d("LockUnlearnPasswordAct", "onCreate mode:" + mode);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at);

        initToolbar();
        initViewsByMode(savedInstanceState);
        logForgetPasswordMode();
    }

}
