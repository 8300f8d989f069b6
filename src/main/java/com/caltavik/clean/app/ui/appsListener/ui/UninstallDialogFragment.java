/*
 * Shows an AlertDialog built from a custom layout. The layout holds a message that names the app
 * when one was passed, a dismiss control, a control that opens SplashSActivity with intent_goto
 * "Clean", and a container for a native ad. The name is stored in fragment arguments so it
 * survives recreation. Loading the ad locks cancel until the ad closes or 3 seconds pass, unless
 * AppConfig allows direct cancel. Any dismissal finishes the host activity while it is still
 * available.
 */
package com.caltavik.clean.app.ui.appsListener.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.caltavik.clean.app.ui.splash.SplashSActivity;
import com.caltavik.clean.ads.NativeAdLoader;
import com.caltavik.clean.utils.ActivityUtils;
import com.caltavik.clean.utils.analytics.EventTracker;
import com.caltavik.clean.utils.firebase.AppConfig;
import com.caltavik.smooth.sweet.cleaner.R;

public class UninstallDialogFragment extends DialogFragment {
  private String appName;
  /**
   * Bound to the looper of the constructing thread. It carries only the 3000 ms runnable that
   * restores cancelability.
   */
  private Handler handler = new Handler();

  public static UninstallDialogFragment newInstance(String appName) {
    UninstallDialogFragment fragment = new UninstallDialogFragment();
    // With a null name no arguments are set, so onCreateDialog leaves appName null and the message
    // falls back to the generic string.
    if (appName != null) {
      Bundle bundle = new Bundle();
      bundle.putString("appName", appName);
      fragment.setArguments(bundle);
    }
    return fragment;
  }

  /**
   * Skipped entirely when AppConfig.isAllowDialogCancelDirect() is true. Otherwise false locks
   * cancel and schedules the unlock, and true unlocks immediately.
   */
  private void updateCancelable(boolean cancelable) {
    if (AppConfig.isAllowDialogCancelDirect()) {
      return;
    }
    if (!cancelable) {
      setCancelable(false);
      if (handler != null) {
        handler.postDelayed(new Runnable() {
          @Override public void run() {
            setCancelable(true);
          }
        }, 3000);
      }
    } else {
      setCancelable(true);
    }
  }

  private void loadNativeAd(ViewGroup container) {
    updateCancelable(false);
    NativeAdLoader.load(getContext(), container, "native_uninstall_junk", 1,
        new NativeAdLoader.AdListener() {
          @Override public void onAdClosed() {
            updateCancelable(true);
          }
        });
  }

  private SpannableStringBuilder buildMessage() {
    TextAppearanceSpan boldStyle = new TextAppearanceSpan(getContext(), R.style.c);
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    if (!TextUtils.isEmpty(appName)) {
      ssb.append(getResources().getString(R.string.ew, appName));
    } else {
      ssb.append(getResources().getString(R.string.ex));
    }

    // Styling is a second step guarded by the same emptiness check, so the generic string is never
    // searched. For "Notes" found at index 10, the span covers 10 to 15.
    if (!TextUtils.isEmpty(appName)) {
      int indexBegin = ssb.toString().indexOf(appName);
      if (indexBegin >= 0) {
        ssb.setSpan(boldStyle, indexBegin, indexBegin + appName.length(),
            SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
      }
    }
    return ssb;
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    if (getArguments() != null) {
      appName = getArguments().getString("appName");
    }
    AlertDialog.Builder builder = null;
    // If the activity is unavailable or the FragmentManager is gone, super's default Dialog is
    // returned without the layout, listeners or ad.
    if (!ActivityUtils.isUnavailable(getActivity()) && getFragmentManager() != null && !getFragmentManager().isDestroyed()) {
      builder = new AlertDialog.Builder(getActivity());
      View view = getActivity().getLayoutInflater().inflate(R.layout.bz, null);

      TextView message = view.findViewById(R.id.a1b);
      message.setText(buildMessage());

      builder.setView(view);
      LinearLayout adLayout = view.findViewById(R.id.k9);
      view.findViewById(R.id.dz).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Checked again at click time, since the host may have finished after the dialog was
          // built. Dismissing with state loss allowed keeps a late click from throwing.
          if (ActivityUtils.isUnavailable(getActivity()) || getFragmentManager() == null || getFragmentManager().isDestroyed()) {
            return;
          }
          dismissAllowingStateLoss();
        }
      });

      view.findViewById(R.id.e0).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (ActivityUtils.isUnavailable(getActivity()) || getFragmentManager() == null || getFragmentManager().isDestroyed()) {
            return;
          }
          EventTracker.logEvent(getActivity(), "uninstall_junk_clean_click");
          // Starts SplashSActivity as a new task; SINGLE_TOP reuses an instance already at the
          // top. The extras name the destination and the entry point.
          Intent intent = new Intent(getActivity(), SplashSActivity.class);
          intent.putExtra("intent_goto", "Clean");
          intent.putExtra("entry_point", "uninstall_dialog");
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
              Intent.FLAG_ACTIVITY_SINGLE_TOP);
          getActivity().startActivity(intent);
          dismissAllowingStateLoss();
          getActivity().finish();
        }
      });

      loadNativeAd(adLayout);
    }

    return builder != null ? builder.create() : super.onCreateDialog(savedInstanceState);
  }

  /**
   * Finishing here ties the host's lifetime to the dialog whatever way it was closed. The guard
   * skips the call when the activity or its FragmentManager is already gone.
   */
  @Override public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (!ActivityUtils.isUnavailable(getActivity()) && getFragmentManager() != null && !getFragmentManager().isDestroyed()) {
      getActivity().finish();
    }
  }
}
