package com.yahoo.mobile.client.share.search.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for the search SDK's search screen: no search service can be reached, so it shows the
 * query and the verticals that its intent carries, and hosts the custom footer layout it names.
 */
public class SearchActivity extends Activity {
    public static final String EXTRA_QUERY = "query_string";
    public static final String EXTRA_VERTICALS = "verticals";
    public static final String EXTRA_FOOTER = "custom_footer";
    public static final String EXTRA_HISTORY = "history_items";
    public static final String EXTRA_TRENDING = "trending_category";

    public static class IntentBuilder {
        private final ArrayList<String> verticals = new ArrayList<>();
        private String query;
        private int footer;
        private int historyItems;
        private TrendingSearchEnum trending = TrendingSearchEnum.NONE;

        public IntentBuilder setQueryString(String query) {
            this.query = query;
            return this;
        }

        public IntentBuilder setCustomFooter(int layoutId) {
            footer = layoutId;
            return this;
        }

        public IntentBuilder setNumberOfHistoryItems(int count) {
            historyItems = count;
            return this;
        }

        public IntentBuilder setTrendingCategory(TrendingSearchEnum category) {
            trending = category;
            return this;
        }

        public IntentBuilder addWebVertical() {
            verticals.add("web");
            return this;
        }

        public IntentBuilder addImageVertical() {
            verticals.add("image");
            return this;
        }

        public IntentBuilder addVideoVertical() {
            verticals.add("video");
            return this;
        }

        public Intent buildIntent(Context context) {
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra(EXTRA_QUERY, query);
            intent.putStringArrayListExtra(EXTRA_VERTICALS, verticals);
            intent.putExtra(EXTRA_FOOTER, footer);
            intent.putExtra(EXTRA_HISTORY, historyItems);
            intent.putExtra(EXTRA_TRENDING, trending.name());
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView query = new TextView(this);
        String text = getIntent().getStringExtra(EXTRA_QUERY);
        query.setText(text == null ? "" : text);
        page.addView(query);
        int footer = getIntent().getIntExtra(EXTRA_FOOTER, 0);
        if (footer != 0) {
            page.addView(getLayoutInflater().inflate(footer, page, false));
        }
        setContentView(page);
        onFooterCreated(page, getVerticals());
    }

    public ArrayList<String> getVerticals() {
        ArrayList<String> verticals = getIntent().getStringArrayListExtra(EXTRA_VERTICALS);
        return verticals == null ? new ArrayList<String>() : verticals;
    }

    /** Called once the footer is shown, with the intent's verticals. */
    protected void onFooterCreated(LinearLayout page, ArrayList<String> verticals) {
    }
}
