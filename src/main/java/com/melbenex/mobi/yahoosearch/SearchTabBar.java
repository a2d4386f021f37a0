package com.melbenex.mobi.yahoosearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yahoo.mobile.client.share.search.interfaces.ISearchVertical;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's footer tab bar: one tab per search vertical; a click on a tab selects it.
 * Subclasses lay the tabs out and style the selection.
 */
public class SearchTabBar extends LinearLayout implements View.OnClickListener {
    private List<ISearchVertical> tabList = new ArrayList<>();

    public SearchTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTabBar(Context context) {
        super(context);
    }

    /**
     * Shows the verticals as tabs, the first one selected.
     */
    public void bindVerticals(List<ISearchVertical> verticals) {
        setTabs(verticals);
        setSelectedIndex(0);
    }

    protected void setTabs(List<ISearchVertical> tabs) {
        setCustomTabList(tabs);
    }

    protected void setCustomTabList(List<ISearchVertical> tabs) {
        tabList = new ArrayList<>(tabs);
    }

    protected void setSelectedIndex(int index) {
        updateSelectedIndex(index);
    }

    protected void updateSelectedIndex(int index) {
        setIndicatorOffset(index);
    }

    /**
     * Moves the indicator by that many tab widths.
     */
    protected void setIndicatorOffset(float positionOffset) {
    }

    protected void setTabContainerHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        } else {
            setVisibility(height == 0 ? GONE : VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        setSelectedIndex((Integer) v.getTag());
    }
}
