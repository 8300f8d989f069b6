/*
 * Drives a tools tab of three grids of function items (all, recent and hot) plus a native ad. Each
 * grid sits in a section that is hidden when its list is empty. onResume asks MemoryPresenter for
 * the three lists and the memory state. The showFunctions, showRecentFunctions and
 * showHotFunctions callbacks each fill their own section. The ad is requested from onCreateView
 * when the page is already marked visible, and again whenever the tab becomes visible, which also
 * logs "tab_tools_show".
 */
package com.caltavik.clean.app.ui.main.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caltavik.clean.app.ui.main.contract.FunctionPresenter;
import com.caltavik.clean.app.ui.main.contract.FunctionView;
import com.caltavik.clean.app.ui.main.function.FunctionAdapter;
import com.caltavik.clean.app.ui.main.model.FunctionItem;
import com.caltavik.clean.app.ui.main.presenter.MemoryPresenter;
import com.caltavik.clean.ads.NativeAdLoader;
import com.caltavik.clean.utils.analytics.EventTracker;
import com.caltavik.smooth.sweet.cleaner.R;

import java.util.List;

public class HomeToolsFragment extends Fragment implements FunctionView {

    /**
     * Each section has a container, a recycler and an adapter: first for showFunctions, second for
     * showRecentFunctions and third for showHotFunctions.
     */
    private RecyclerView firstRecycler;
    private LinearLayout firstSection;
    private FunctionAdapter firstAdapter;

    private RecyclerView secondRecycler;
    private LinearLayout secondSection;
    private FunctionAdapter secondAdapter;

    private RecyclerView thirdRecycler;
    private LinearLayout thirdSection;
    private FunctionAdapter thirdAdapter;
    /**
     * The only ButterKnife-bound field; the other views come from findViewById and are kept after
     * unbind.
     */
    @BindView(R.id.bt)
    LinearLayout mAdContainer;
    private Unbinder unbinder;
    private FunctionPresenter presenter;
    private Toolbar toolbar;

    @Override
    public void showMemoryState(boolean normal) {
        if (normal) {
            getResources().getColor(R.color.a0);
        } else {
            getResources().getColor(R.color.al);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and attached to this FunctionView until onDestroy.
        presenter = new MemoryPresenter();
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ch, container, false);
        bindViews(view);
        // The pager marks its first page visible before the page is attached, so the first
        // display's ad is asked for here.
        if (getUserVisibleHint()) {
            loadAd();
        }
        return view;
    }

    /**
     * The section views are found by id here and are not cleared in onDestroyView, so the show
     * callbacks depend on onCreateView having run.
     */
    private void bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        toolbar = view.findViewById(R.id.uv);

        firstSection = view.findViewById(R.id.id);
        firstRecycler = view.findViewById(R.id.ie);

        secondRecycler = view.findViewById(R.id.ig);
        secondSection = view.findViewById(R.id.ih);

        thirdSection = view.findViewById(R.id.ic);
        thirdRecycler = view.findViewById(R.id.hot_list);
    }

    @Override
    public void onDestroy() {
        // Detached before super.onDestroy so the presenter releases the view first.
        presenter.detachView();
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for all three lists and the memory state on every resume, so each section is
        // rebuilt each time the tab resumes.
        presenter.loadRecentFunctions();
        presenter.loadHotFunctions();
        presenter.loadFunctions();
        presenter.loadMemoryState(getContext());
    }

    @Override
    public void showFunctions(List<FunctionItem> items) {
        // A null or empty list only hides the section; the recycler keeps whatever adapter it
        // already had.
        if (items == null || items.isEmpty()) {
            firstSection.setVisibility(View.GONE);
            return;
        }
        firstSection.setVisibility(View.VISIBLE);
        // A new adapter and a three-column grid are installed on every non-empty call. For
        // example, 7 items fill three rows: 3, 3 and 1.
        firstAdapter = new FunctionAdapter(getActivity(), items);
        firstRecycler.setAdapter(firstAdapter);
        firstRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the switch to visible loads the ad and logs the event; hiding does nothing.
        if (isVisibleToUser) {
            loadAd();
            EventTracker.logEvent(getContext(), "tab_tools_show");
        }
    }

    private void loadAd() {
        // Skipped while detached from an activity; it shares the "native_setting" key with
        // HomeSettingsFragment.
        if (getActivity() != null) {
            NativeAdLoader.load(getActivity(), mAdContainer, "native_setting", 2, null);
        }
    }

    @Override
    public void showRecentFunctions(List<FunctionItem> items) {
        // Same rule as showFunctions, applied to the second section.
        if (items == null || items.isEmpty()) {
            secondSection.setVisibility(View.GONE);
            return;
        }
        secondSection.setVisibility(View.VISIBLE);
        secondAdapter = new FunctionAdapter(getActivity(), items);
        secondRecycler.setAdapter(secondAdapter);
        secondRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    @Override
    public void showHotFunctions(List<FunctionItem> items) {
        // Same rule as showFunctions, applied to the third section.
        if (items == null || items.isEmpty()) {
            thirdSection.setVisibility(View.GONE);
            return;
        }
        thirdSection.setVisibility(View.VISIBLE);
        thirdAdapter = new FunctionAdapter(getActivity(), items);
        thirdRecycler.setAdapter(thirdAdapter);
        thirdRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }
}
