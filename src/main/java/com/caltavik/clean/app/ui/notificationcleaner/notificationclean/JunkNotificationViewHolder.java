/*
 * Holds one notification row: an icon, title, content and time text views, plus the row's root
 * view. The four annotated fields are filled by ButterKnife in the constructor.
 */
package com.caltavik.clean.app.ui.notificationcleaner.notificationclean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltavik.smooth.sweet.cleaner.R;

class JunkNotificationViewHolder extends RecyclerView.ViewHolder {
	@BindView(R.id.n0) public ImageView mNotificationIcon;
	@BindView(R.id.n5) public TextView mTitleView;
	@BindView(R.id.mx) public TextView mContentView;
	@BindView(R.id.n4) public TextView mNotificationTime;
	/**
	 * Holds itemView directly; it is not annotated, so unbinding never clears it.
	 */
	public View rootView;

	public JunkNotificationViewHolder(View itemView) {
		super(itemView);
		rootView = itemView;
		// Runs after super so itemView is set, and fills the four annotated fields from it.
		ButterKnife.bind(this, itemView);
	}
}
