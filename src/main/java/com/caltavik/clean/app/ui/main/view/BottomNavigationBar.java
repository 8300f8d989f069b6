/*
 * Builds a row of tab items from parallel resource-id arrays and keeps one item selected, swapping
 * its icon between the normal and the selected resource. A selection can come from a tap on an
 * item, from setSelectedItem, or from a ViewPager page change when the bar is registered as the
 * pager's page listener. Each real change is reported to the OnItemSelectedListener. setupItems
 * creates the items, and the click and selection paths return without effect until it has run.
 */
package com.caltavik.clean.app.ui.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.caltavik.smooth.sweet.cleaner.R;

public class BottomNavigationBar extends LinearLayout implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    /**
     * These are parallel arrays indexed by item position. setupItems sizes the view arrays from
     * iconRes, so titles, iconSelRes and redDotVis must be at least that long.
     */
    protected int[] iconResTable;
    protected int[] iconSelectedResTable;
    protected int[] titleResTable;
    protected View[] itemViews;
    protected ImageView[] imageViews;
    protected TextView[] titleViews;
    protected View[] redDots;
    /**
     * Holds -1 before setupItems; setupItems stores its index argument here without a range check.
     */
    protected int selectedIndex = -1;
    protected OnItemSelectedListener onItemSelectedListener;

    public BottomNavigationBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public int getSelectedItemIndex() {
        return this.selectedIndex;
    }

    @Override
    public void onClick(View v) {
        if (itemViews == null || !(imageViews.length > 0)) return;

        for (int i = 0; i < imageViews.length; i++) {
            if (itemViews[i] == v) {
                // Tapping the item that is already selected does nothing and does not notify the
                // listener.
                if (this.selectedIndex == i) return;
                // The range check covers -1 and any out-of-range index stored by setupItems.
                if (this.selectedIndex >= 0 && this.selectedIndex < imageViews.length) {
                    imageViews[this.selectedIndex].setImageResource(iconResTable[this.selectedIndex]);
                    itemViews[this.selectedIndex].setSelected(false);
                }
                imageViews[i].setImageResource(iconSelectedResTable[i]);
                itemViews[i].setSelected(true);
                this.selectedIndex = i;
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(i);
                }
                return;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Forwarding to setSelectedItem means a page swipe updates the bar and notifies the
        // listener, and it does nothing when that page is already selected.
        setSelectedItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Set RedDot visibility
     *
     * @param index   index
     * @param visible visibility
     */
    public void setRedDotVisibility(int index, boolean visible) {
        if (index < 0 || index >= redDots.length) {
            return;
        }
        redDots[index].setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSelectedItem(int index) {
        // Calls made before setupItems, or with an out-of-range index, return without any change
        // or notification.
        if (itemViews == null || !(imageViews.length > 0) || index < 0 || index >= imageViews.length) {
            return;
        }
        if (this.selectedIndex != index) {
            if (selectedIndex >= 0) {
                itemViews[selectedIndex].setSelected(false);
                imageViews[selectedIndex].setImageResource(iconResTable[selectedIndex]);
                // Unlike the tap path, this also rewrites the titles of both items from
                // titleResTable.
                titleViews[selectedIndex].setText(titleResTable[selectedIndex]);
            }
            itemViews[index].setSelected(true);
            imageViews[index].setImageResource(iconSelectedResTable[index]);
            titleViews[index].setText(titleResTable[index]);
            this.selectedIndex = index;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(index);
            }
        }
    }

    /**
     * Setup item list
     *
     * @param index      initial selected index item
     * @param redDotVis  red dot configuration
     * @param iconRes    icon array
     * @param iconSelRes selected icon array
     */
    public void setupItems(int[] titles, int[] iconRes, int[] iconSelRes, boolean[] redDotVis, int index) {
        this.iconResTable = iconRes;
        this.iconSelectedResTable = iconSelRes;
        this.titleResTable = titles;
        // The initial index is applied while the items are built, so each view starts in the right
        // state without going through setSelectedItem. For example, with four items and index 0,
        // item 0 gets its selected icon and selected state, and items 1 to 3 get their normal
        // icons. The listener, if already set, then receives onItemSelected(0).
        this.selectedIndex = index;
        // Clearing the old children and arrays lets setupItems be called again to replace the
        // items.
        removeAllViews();
        itemViews = imageViews = null;
        titleViews = null;
        redDots = null;
        LayoutInflater inflater = LayoutInflater.from(getContext());

        imageViews = new ImageView[iconResTable.length];

        titleViews = new TextView[iconResTable.length];

        itemViews = new View[iconResTable.length];

        redDots = new View[iconResTable.length];

        for (int i = 0; i < iconResTable.length; i++) {
            // Each item is inflated without attaching and then added with addView. Every item
            // shares this bar as its click listener, and onClick finds which item was tapped by
            // identity.
            View itemView = inflater.inflate(R.layout.jn, this, false);
            itemView.setOnClickListener(this);
            itemViews[i] = itemView;
            imageViews[i] = itemView.findViewById(R.id.icon);
            titleViews[i] = itemView.findViewById(R.id.mp);
            redDots[i] = itemView.findViewById(R.id.oe);
            redDots[i].setVisibility(redDotVis[i] ? View.VISIBLE : View.GONE);
            imageViews[i].setImageResource(this.selectedIndex == i ? iconSelRes[i] : iconRes[i]);
            titleViews[i].setText(titles[i]);
            itemViews[i].setSelected(this.selectedIndex == i);
            addView(itemView);
        }
        // Only a listener set before setupItems hears about the initial selection.
        if (onItemSelectedListener == null) return;
        onItemSelectedListener.onItemSelected(this.selectedIndex);
    }

    public void setupItems(int[] titles, int[] iconRes, int[] iconSelRes, boolean[] redDotVis) {
        this.setupItems(titles, iconRes, iconSelRes, redDotVis, 0);
    }


    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

}
