/*
 * Hosts SaverFragment for the scan and choice, and listens on EventBus for SaverFinishedEvent to
 * drive the stopping step. It shows the hibernate panel and animation, creates SaverPresenter and
 * asks it to kill the selected apps. The presenter calls back through BoostView with the kill
 * count; when it is done, onBoostFinished opens the result page and closes this screen. The
 * EventBus registration and the presenter's view are both released in onDestroy.
 */
package com.caltavik.clean.app.ui.saver;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.caltavik.clean.app.ui.base.ToolBarActivity;
import com.caltavik.clean.app.ui.saver.contract.BoostView;
import com.caltavik.clean.app.ui.saver.contract.SaverActionPresenter;
import com.caltavik.clean.app.ui.saver.presenter.SaverPresenter;
import com.caltavik.clean.app.ui.widgets.ScanningAnimatorView;
import com.caltavik.smooth.sweet.cleaner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Battery saver. SaverFragment scans and lets the user choose; its SaverFinishedEvent makes this
 * screen stop the apps in SaverStore through SaverPresenter and then open the result page.
 */
public class SaverActivity extends ToolBarActivity implements BoostView {
    /**
     * Set from the extra is_notif_alert: the saver was opened from a notification.
     */
    public boolean isNotifAlert;
    private SaverActionPresenter presenter;
    private View hibernatePanel;
    private TextView hibernateText;
    private ScanningAnimatorView hibernateAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saver_activity);
        initActionBar(findViewById(R.id.saver_toolbar), getString(R.string.av));
        isNotifAlert = getIntent().getBooleanExtra("is_notif_alert", false);
        hibernatePanel = findViewById(R.id.saver_hibernate_panel);
        hibernateText = findViewById(R.id.saver_hibernate_text);
        hibernateAnimator = findViewById(R.id.saver_hibernate_anim);
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.saver_container, SaverFragment.newInstance())
                    .commit();
        }
        // Stays registered until onDestroy, so a SaverFinishedEvent posted while the screen is in
        // the background is still handled on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // presenter stays null until the first SaverFinishedEvent, so a screen closed before then
        // has nothing to detach.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The choice is made: stop the chosen apps. Only the first event counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SaverFinishedEvent event) {
        if (presenter != null) {
            return;
        }
        hibernatePanel.setVisibility(View.VISIBLE);
        hibernateAnimator.startAnim();
        // Attached before killSelectedApps so the presenter's callbacks can reach showKillCount
        // and onBoostFinished.
        presenter = new SaverPresenter();
        presenter.attachView(this);
        presenter.killSelectedApps(this);
    }

    @Override
    public void showKillCount(int killCount) {
        hibernateText.setText(getString(R.string.saver_hibernating, killCount));
    }

    @Override
    public void onBoostFinished() {
        hibernateAnimator.stopAnim();
        // Relies on the presenter created in onEvent.
        presenter.openCleanResult(this);
        finish();
    }
}
