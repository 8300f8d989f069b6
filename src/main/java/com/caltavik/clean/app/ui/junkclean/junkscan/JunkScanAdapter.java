/*
 * Shows the six junk categories as a fixed list of rows, each showing a spinner until its category
 * is reported finished and a check image afterwards. The rows are built once in the constructor.
 * markScanFinished finds a row by category, sets its flag and asks for only that row to be
 * redrawn. onBindViewHolder then turns the flag into which of the two views is visible.
 */
package com.caltavik.clean.app.ui.junkclean.junkscan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.ui.junkclean.holder.JunkScanViewHolder;
import com.caltavik.clean.app.ui.junkclean.item.JunkScanItem;
import com.caltavik.clean.core.junk.model.JunkType;
import com.caltavik.clean.utils.log.Logger;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.LinkedList;
import java.util.List;

public class JunkScanAdapter extends RecyclerView.Adapter {

    private static final String TAG = "a";
    private List<JunkScanItem> items = new LinkedList<>();

    /**
     * Row order here is the order shown on screen; markScanFinished finds rows by type, not by
     * position, so categories may finish in any order.
     */
    public JunkScanAdapter() {
        items.add(new JunkScanItem(JunkType.APP_CACHE, R.string.te, R.mipmap.av));
        items.add(new JunkScanItem(JunkType.APP_RESIDUAL, R.string.ji, R.mipmap.x));
        items.add(new JunkScanItem(JunkType.AD_CACHE, R.string.b1, R.mipmap.t));
        items.add(new JunkScanItem(JunkType.OBSOLETE_APK, R.string.bv, R.mipmap.ae));
        items.add(new JunkScanItem(JunkType.GALLERY_THUMB, R.string.rx, R.mipmap.ak));
        items.add(new JunkScanItem(JunkType.TMP_LOG, R.string.tp, R.mipmap.aw));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        JunkScanViewHolder junkScanViewHolder = (JunkScanViewHolder) holder;
        JunkScanItem item = items.get(position);
        junkScanViewHolder.mAppIcon.setImageResource(item.iconResId);
        junkScanViewHolder.mTitle.setText(item.titleResId);

        // Both branches set both views, because a recycled holder may still show the previous
        // row's state.
        if (item.scanned) {
            junkScanViewHolder.mProgressBar.setVisibility(View.INVISIBLE);
            junkScanViewHolder.mYesImage.setVisibility(View.VISIBLE);
        } else {
            junkScanViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            junkScanViewHolder.mYesImage.setVisibility(View.INVISIBLE);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.cw, parent, false);
        return new JunkScanViewHolder(view);
    }

    /**
     * Stops at the first row whose type matches; each type appears once in the list built by the
     * constructor.
     */
    public void markScanFinished(JunkType type) {
        int index = 0;
        for (; index < items.size(); index += 1) {
            JunkScanItem item = items.get(index);
            if (item.type == type) {
                item.scanned = true;
                break;
            }
        }

        Logger.debug(TAG, "onScanFinished index:" + index + ", type:" + type.name());
        // A non-null payload lets RecyclerView's default item animator reuse the same holder
        // rather than cross-fading a copy; the payload overload of onBindViewHolder is not
        // overridden, so the two-argument bind still runs.
        notifyItemChanged(index, new Object());
    }
}
