/*
 * Drives a screen that lists NotificationInfo rows, where a row can be swiped away or the whole
 * list cleared with a button. It also shows a native ad and a menu entry that opens the clean
 * settings. User input and each resume are forwarded to NotificationCleanPresenterImpl. The view
 * methods here let the presenter replace the list, remove rows, toggle the button or open the
 * notification-access guide. onCreate sets up the presenter first, then the layout and bindings,
 * then the ad.
 */
package com.caltavik.clean.app.ui.notificationcleaner.notificationclean;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltavik.clean.app.ui.base.ToolBarActivity;
import com.caltavik.clean.app.ui.notificationcleaner.notificationcleansetting.NotificationCleanSettingActivity;
import com.caltavik.clean.app.ui.permissionguide.NotificationGuideActivity;
import com.caltavik.clean.data.db.model.notificationcleaner.NotificationInfo;
import com.caltavik.clean.ads.NativeAdLoader;
import com.caltavik.clean.utils.ActivityUtils;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.List;

public class NotificationCleanerActivity extends ToolBarActivity implements NotificationCleanerView {
	/**
	 * These four fields are null until ButterKnife.bind in initViews.
	 */
	@BindView(R.id.recycler_view) RecyclerView mRecyclerView;
	@BindView(R.id.ey) Button mCleanBtn;
    @BindView(R.id.lw) RelativeLayout mAdContainer;
    @BindView(R.id.uv) Toolbar mToolbar;
	/**
	 * Created in setupRecycler, so the adapter-facing view methods assume initViews has run.
	 */
	private NotificationCleanAdapter adapter;
    private NotificationCleanPresenter presenter;

    /**
     * Skipped if the container is not bound; the placement key is "native_notification_cleaner".
     */
    private void loadAd() {
        if (mAdContainer != null) {
            NativeAdLoader.load(this, mAdContainer, "native_notification_cleaner", 2, null);
        }
    }

    private void initPresenter() {
        // The presenter receives the activity both as a constructor argument and as the attached
        // view.
        presenter = new NotificationCleanPresenterImpl(this);
        presenter.attachView(this);
    }

	/**
	 * Builds a vertical list with dividers and attaches a swipe helper that routes swipes to the
	 * presenter.
	 */
	private void setupRecycler() {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
			// Predictive item animations are disabled
			@Override
			public boolean supportsPredictiveItemAnimations() {
				return false;
			}
		});
		adapter = new NotificationCleanAdapter(this);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

		// The helper reads SwipeToDeleteCallback's flags, which allow only horizontal swipes.
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeToDeleteCallback());
		itemTouchHelper.attachToRecyclerView(mRecyclerView);
	}

    private void initViews() {
        // The layout must be set before binding, because ButterKnife searches the window's decor
        // view.
        setContentView(R.layout.ah);
        ButterKnife.bind(this);
        // Relies on mToolbar being bound by the line above.
        initActionBar(mToolbar, getString(R.string.i0));
        setupRecycler();
    }

    /**
     * Removes the row at pos through the adapter and hands the removed item back to the caller.
     */
    @Override public NotificationInfo notifyAdapterRemove(int pos) {
        return adapter.removeAt(pos);
    }

    /**
     * Wired through a debouncing click listener in NotificationCleanerActivity_ViewBinding; it
     * asks the presenter to clear every entry.
     */
    @OnClick(R.id.ey) public void onCleanBtnClick(View view) {
        presenter.cleanAll();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before any view can forward a click, swipe or resume.
        initPresenter();
        initViews();
        loadAd();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.h, menu);
        return true;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the screen only when ActivityUtils.isUnavailable is false. The settings
		// item opens NotificationCleanSettingActivity and then still returns the super result.
		if (item.getItemId() == android.R.id.home && !ActivityUtils.isUnavailable(this)) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.b7 && !ActivityUtils.isUnavailable(this)) {
			startActivity(new Intent(this, NotificationCleanSettingActivity.class));
		}
        return super.onOptionsItemSelected(item);
	}

	@Override protected void onResume() {
        // Notifies the presenter on every resume, before super.onResume runs.
        presenter.onStart();
		super.onResume();
	}

	/**
	 * Replaces the adapter's whole data set with the given list.
	 */
	@Override public void resetAdapterNotifiData(List<NotificationInfo> list) {
		adapter.setData(list);
	}

	@Override public void startNotifAccessPermissionGuide() {
		startActivity(new Intent(this, NotificationGuideActivity.class));
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden button takes no layout space.
	 */
	@Override public void updateCleanBtn(boolean show) {
		if (show) {
			mCleanBtn.setVisibility(View.VISIBLE);
		} else {
			mCleanBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Removes by item rather than by position, unlike notifyAdapterRemove(int).
	 */
	@Override public void notifyAdapterRemove(NotificationInfo info) {
        adapter.remove(info);
	}

	/**
	 * Allows no drag and swipes toward either start or end; onMove returns false so rows are never
	 * reordered.
	 */
	class SwipeToDeleteCallback extends ItemTouchHelper.Callback {
		@Override public int getMovementFlags(RecyclerView recyclerView,
			RecyclerView.ViewHolder viewHolder) {
			return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
		}

		@Override public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
			RecyclerView.ViewHolder target) {
			return false;
		}

		@Override public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
			// Passes the swiped row's adapter position at swipe time; removing the row is left to
			// the presenter.
			int position = viewHolder.getAdapterPosition();
            presenter.removeNotification(position);
		}
	}
}
