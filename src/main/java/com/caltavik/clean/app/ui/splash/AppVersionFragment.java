package com.caltavik.clean.app.ui.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.caltavik.smooth.sweet.cleaner.R;

/**
 * Splash content shown once consent is already given; it displays a fixed version label.
 */
public class AppVersionFragment extends Fragment {
    private TextView versionText;

    public static AppVersionFragment newInstance() {
        return new AppVersionFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.aa, container, false);

        versionText = v.findViewById(R.id.a1o);
        // The version is hard-coded here and in AboutActivity, so both must change together.
        versionText.setText("1.0.1");

        return v;
    }


}
