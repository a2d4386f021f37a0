/*
 * Replaces the search tab bar's tab strip with one inflated view per search vertical, with all
 * tabs of equal width across the screen. setTabs must run first. It stores the tab list, builds
 * the views and sizes the indicator, and the selection styling and indicator movement depend on
 * that setup. Selecting a tab recolors each tab's text and background, and the indicator slides by
 * multiples of one tab width.
 */
package com.melbenex.mobi.yahoosearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbenex.mobi.AppResources;
import com.yahoo.mobile.client.share.search.interfaces.ISearchVertical;
import com.yahoo.mobile.client.share.search.ui.view.Utils;

import java.util.List;

public class CustomFooterViewHolderDark extends SearchTabBar {

    /**
     * Screen width divided by the tab count; set in setTabs and zero before that.
     */
    private int tabWidth = 0;

    private View indicator;

    private List<ISearchVertical> tabs;

    /**
     * The context given to the constructor, used to resolve tab labels.
     */
    private Context context = null;

    public CustomFooterViewHolderDark(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public CustomFooterViewHolderDark(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomFooterViewHolderDark(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void setTabs(List<ISearchVertical> tabs) {
        this.tabs = tabs;
        setCustomTabList(tabs);

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout labelContainer = (LinearLayout) findViewById(AppResources.ViewIds.search_tab_label_container);
        // Cleared first so that a repeated call does not add a second set of tabs.
        labelContainer.removeAllViews();

        int id = 0;
        for (int i = 0; i < this.tabs.size(); i++) {
            LinearLayout tabEntryView = (LinearLayout) inflater.inflate(
                    AppResources.LayoutIds.yahoo_search_tab_with_icon, null);
            TextView labelView = (TextView) tabEntryView.findViewById(AppResources.ViewIds.tab_text);
            labelView.setText(this.tabs.get(i).getLabel(context));
            // Zero width with weight 1 splits the container evenly between all tabs.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1.0f;
            // The bar itself receives each label's clicks, and the tag stores the tab's position,
            // which always equals i.
            labelView.setOnClickListener(this); // click listener to tab
            labelView.setTag(id);
            labelContainer.addView(tabEntryView, lp); // add new tab
            id++;
        }

        // Uses the screen width rather than the container width: 3 tabs on a 1080-pixel screen
        // make each tab and the indicator 360 pixels wide.
        tabWidth = Utils.getScreenWidth(getContext()) / labelContainer.getChildCount();
        indicator = findViewById(AppResources.ViewIds.search_tab_indicator);
        ViewGroup.LayoutParams indicatorLayoutParams = indicator.getLayoutParams();
        indicatorLayoutParams.width = tabWidth;
        indicator.setLayoutParams(indicatorLayoutParams);

        if (this.tabs.size() == 1) {
            // hide the tab bar when there is only one tab
            setTabContainerHeight(0);
        }
    }

    @Override
    protected void setSelectedIndex(int selectedIndex) {
        // Does nothing until setTabs has supplied the list.
        if (tabs != null) {
            int tabsCount = tabs.size();

            for (int tabIndex = 0; tabIndex < tabsCount; tabIndex++) {
                if (tabIndex == selectedIndex) {
                    styleTab(tabIndex,
                            getResources().getColor(AppResources.ColorIds.yahoo_search_tab_select_text_color), true);
                } else {
                    styleTab(tabIndex,
                            getResources().getColor(AppResources.ColorIds.yahoo_search_tab_normal_text_color), false);
                }
            }

            updateSelectedIndex(selectedIndex);
        }
    }

    private void styleTab(int index, int selectedTextColor, boolean isSelectedItem) {
        LinearLayout tabLinearLayout = (LinearLayout)
                ((LinearLayout) findViewById(AppResources.ViewIds.search_tab_label_container)).getChildAt(index);
        TextView tabTextView = (TextView) tabLinearLayout.findViewById(AppResources.ViewIds.tab_text);
        if (tabLinearLayout != null && tabTextView != null) {
            tabTextView.setTextColor(selectedTextColor);
            if (isSelectedItem) {
                tabLinearLayout.setBackgroundColor(getResources().getColor(AppResources.ColorIds.yahoo_search_tab_select_background_color));
            } else {
                tabLinearLayout.setBackgroundColor(getResources().getColor(AppResources.ColorIds.yahoo_search_tab_normal_background_color));
            }
        }
    }

    @Override
    protected void setIndicatorOffset(float positionOffset) {
        // positionOffset counts tabs: 1.5 with a 360-pixel tab width shifts the indicator 540
        // pixels, halfway across the second tab.
        indicator.setTranslationX(tabWidth * positionOffset);
    }
}
