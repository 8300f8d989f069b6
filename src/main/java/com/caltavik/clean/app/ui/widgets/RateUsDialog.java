/*
 * Builds an alert dialog around an inflated rating-bar layout. The positive button truncates the
 * bar's rating to an int and hands it to rate, which opens either the store listing or a mail
 * chooser. The negative button only dismisses.
 */
package com.caltavik.clean.app.ui.widgets;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.caltavik.smooth.sweet.cleaner.R;

/**
 * Asks for a star rating: four or five stars open the app's Play Store page, fewer open the
 * feedback mail.
 */
public class RateUsDialog extends DialogFragment {
    public static RateUsDialog newInstance() {
        return new RateUsDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        View content = View.inflate(context, R.layout.rate_us_dialog, null);
        RatingBar stars = content.findViewById(R.id.rate_us_stars);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.rate_us_title)
                .setView(content)
                .setPositiveButton(R.string.rate_us_rate, (d, which) -> rate((int) stars.getRating()))
                .setNegativeButton(R.string.rate_us_later, null)
                .create();
        // Rate is offered once a star is chosen.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setEnabled(stars.getRating() > 0));
        // Works alongside the show listener: that one sets the first state, and this one follows
        // each change, so going back to zero stars disables Rate again.
        stars.setOnRatingBarChangeListener((bar, rating, fromUser) ->
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(rating > 0));
        return dialog;
    }

    /**
     * Gets the truncated rating, so 4.5 stars counts as 4 and opens the store, while 3.9 counts as
     * 3 and opens mail. Does nothing once the fragment has no activity.
     */
    private void rate(int rating) {
        Context context = getActivity();
        if (context == null) return;
        if (rating >= 4) {
            String id = context.getPackageName();
            try {
                // The market scheme is handled by a store app. When no activity takes it, the same
                // package id goes to the store's web page instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
            }
        } else {
            // A sendto intent with a mailto URI matches mail apps; the chooser is titled with the
            // f4 string.
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null));
            startActivity(Intent.createChooser(mail, getString(R.string.f4)));
        }
    }
}
