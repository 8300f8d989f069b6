/*
 * Builds the settings screen from the layout: two rows open the pattern and security question
 * screens, and a radio group is filled in code with one button per auto-lock time. The group
 * starts on the time stored under lock_apart_milliseconds. Each later choice is sent out as a
 * LockAutoTime broadcast and is not written here.
 */
package com.caltavik.clean.app.ui.applock.gui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltavik.clean.app.ui.applock.databases.bean.LockAutoTime;
import com.caltavik.clean.utils.PrefsManager;
import com.caltavik.smooth.sweet.cleaner.R;

/**
 * The app-lock settings: change the pattern, set the security question, and choose how long a
 * left app stays unlocked (each choice is broadcast to LockSettingAct, which stores it).
 */
public class SettingFragment extends LockBaseFragment {
    /**
     * The auto-lock times; the last one (0) locks every time the app comes to the front.
     */
    private static final long[] AUTO_TIMES = {15000L, 30000L, 60000L, 300000L, 0L};
    /**
     * Titles match AUTO_TIMES by index, so both arrays must keep the same length and order.
     */
    private static final int[] AUTO_TITLES = {R.string.applock_auto_15s, R.string.applock_auto_30s,
            R.string.applock_auto_1min, R.string.applock_auto_5min, R.string.applock_auto_every_time};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lock_setting;
    }

    @Override
    protected void initViews(View view) {
        findViewById(R.id.applock_setting_change_pattern).setOnClickListener(
                v -> startActivity(new Intent(getActivity(), LockSetPasswordAct.class)));
        findViewById(R.id.applock_setting_security_question).setOnClickListener(
                v -> LockUnlearnPasswordAct.startSetSecurityQuestion(getActivity()));

        RadioGroup group = (RadioGroup) findViewById(R.id.applock_setting_auto_time);
        long current = PrefsManager.getInstance().getLong("lock_apart_milliseconds", 0);
        // Defaults to the every-time option, which also covers a stored value that matches none of
        // the times; a stored 60000 checks index 2.
        int checked = AUTO_TIMES.length - 1;
        for (int i = 0; i < AUTO_TIMES.length; i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(View.generateViewId());
            // The tag holds the index into AUTO_TIMES, which the change listener reads back.
            button.setTag(i);
            button.setText(AUTO_TITLES[i]);
            group.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (AUTO_TIMES[i] == current) {
                checked = i;
            }
        }
        // Checked before the listener is set, so showing the stored choice sends no broadcast.
        group.check(group.getChildAt(checked).getId());
        group.setOnCheckedChangeListener((g, checkedId) -> {
            View button = g.findViewById(checkedId);
            // A cleared check reports an id of -1, which finds no view.
            if (button != null) {
                sendAutoTime((Integer) button.getTag());
            }
        });
    }

    private void sendAutoTime(int index) {
        Intent intent = new Intent(LockSettingAct.ON_ITEM_CLICK_ACTION);
        // Limited to this app's package, so only its own receiver gets it.
        intent.setPackage(requireContext().getPackageName());
        intent.putExtra("info", new LockAutoTime(getString(AUTO_TITLES[index]), AUTO_TIMES[index]));
        // True only for the every-time option at the last index.
        intent.putExtra("isLast", index == AUTO_TIMES.length - 1);
        requireContext().sendBroadcast(intent);
    }
}
