/*
 * Holds the ButterKnife Unbinder a subclass hands over after binding, and releases it once the
 * fragment's view is destroyed.
 */
package com.caltavik.clean.app.ui.base;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

/**
 * A fragment that releases its ButterKnife binding with its view.
 */
public class BaseFragment extends Fragment {
    private Unbinder unbinder;

    protected void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the field keeps a later onDestroyView from unbinding twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
