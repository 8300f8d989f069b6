/*
 * Holds one scan-progress row made of an app icon, a title, a yes image and a progress bar. The
 * constructor binds the views, then tints the yes image with a fixed color.
 */
package com.caltavik.clean.app.ui.junkclean.holder;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltavik.smooth.sweet.cleaner.R;

/**
 * All four view ids must resolve in the scan item layout.
 */
public class JunkScanViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.icon)
    public ImageView mAppIcon;
    @BindView(R.id.title)
    public TextView mTitle;
    @BindView(R.id.a25)
    public ImageView mYesImage;
    @BindView(R.id.progress)
    public ProgressBar mProgressBar;

    public JunkScanViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // The tint must come after binding, since mYesImage is null until bind returns. SRC_ATOP
        // paints the color only where the image already has pixels, so its shape stays.
        int color = view.getContext().getResources().getColor(R.color.bl);
        mYesImage.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
