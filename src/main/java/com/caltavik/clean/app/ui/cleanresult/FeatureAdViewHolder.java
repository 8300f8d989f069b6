/*
 * Holds an ad card. ButterKnife binds the container view, then a native ad load into that
 * container starts at once under the key "native_clean_result2". Its listener makes the card's
 * root view visible when the ad arrives.
 */
package com.caltavik.clean.app.ui.cleanresult;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltavik.clean.ads.NativeAdLoader;
import com.caltavik.smooth.sweet.cleaner.R;

public class FeatureAdViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ka) public LinearLayout mAdContainer;

    public FeatureAdViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        NativeAdLoader.load(
            mAdContainer.getContext(), mAdContainer, "native_clean_result2", 1,
            new NativeAdLoader.AdListener() {
                @Override
                public void onAdLoaded() {
                    itemView.setVisibility(View.VISIBLE);
                }
            }
        );
    }
}
