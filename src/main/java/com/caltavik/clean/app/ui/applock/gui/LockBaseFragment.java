package com.caltavik.clean.app.ui.applock.gui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment of the app-lock screens: it inflates its layout and lets the subclass set up the
 * views in it.
 */
public abstract class LockBaseFragment extends Fragment {
    private View rootView;

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        return rootView;
    }

    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }
}
