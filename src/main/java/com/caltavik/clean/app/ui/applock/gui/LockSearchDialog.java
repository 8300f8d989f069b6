/*
 * Shows a full-width dialog pinned to the top of the window, with a text field whose every edit
 * starts a search through LockSearchPresenter. Each search result replaces the contents of a
 * LockInfoAdapter-backed list. Clearing the field empties the list without calling the presenter.
 * Both animator hooks return null. The presenter, views and adapter are all created in
 * initSearchViews rather than in the constructor.
 */
package com.caltavik.clean.app.ui.applock.gui;

import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavik.clean.app.ui.applock.databases.bean.CommLockInfo;
import com.caltavik.clean.feature.applock.core.adapter.LockInfoAdapter;
import com.caltavik.clean.feature.applock.core.mvp.lock.contract.LockSearchView;
import com.caltavik.clean.feature.applock.core.mvp.lock.presenter.LockSearchPresenter;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.ArrayList;
import java.util.List;

public class LockSearchDialog extends LockBaseDialog implements LockSearchView {
    private RecyclerView resultList;
    private LockInfoAdapter resultAdapter;
    private LockSearchPresenter searchPresenter;
    private EditText searchInput;
    /**
     * Kept from the constructor because the presenter, layout manager and adapter are built later,
     * in initSearchViews.
     */
    private Context context;

    public LockSearchDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected AnimatorSet getExitAnimator() {
        return null;
    }

    @Override
    protected AnimatorSet getEnterAnimator() {
        return null;
    }

    @Override
    protected void initSearchViews() {
        searchPresenter = new LockSearchPresenter(context);
        resultList = findViewById(R.id.recycler_view);
        searchInput = findViewById(R.id.go);

        resultList.setLayoutManager(new LinearLayoutManager(context));
        resultAdapter = new LockInfoAdapter(context);
        resultList.setAdapter(resultAdapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field clears the list with a fresh empty list instead of searching for
                // an empty string, so deleting all text always blanks the results.
                if (editable.length() == 0) {
                    resultAdapter.setData(new ArrayList<>());
                } else {
                    // A new listener is passed for each edit, and each onResult replaces the
                    // adapter's whole data set instead of appending to it.
                    searchPresenter.search(editable.toString(), new LockSearchPresenter.ResultListener() {
                        @Override
                        public void onResult(List<CommLockInfo> result) {
                            resultAdapter.setData(result);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected float getWidthRatio() {
        // A ratio of 1.0 rather than a fraction, so the base dialog gives this dialog the whole
        // width it sizes against.
        return 1.F;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Moves the window from its default placement to the top edge; set after super.onCreate on
        // the live window attributes.
        getWindow().getAttributes().gravity = Gravity.TOP;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dd;
    }
}
