/*
 * Feeds a widget's collection view: the framework calls onCreate and onDataSetChanged to load the
 * news list, then getCount, getViewAt and getItemId for each row. refresh is the entry point from
 * outside: it reloads the news and tells every widget of the named provider that its list changed,
 * which leads the framework to call onDataSetChanged here.
 */
package com.melbenex.mobi;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.melbenex.mobi.classes.news.NewsItem;
import com.melbenex.mobi.classes.news.NewsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a widget's news list, one per stored news item.
 */
public class WidgetListViewFactory implements RemoteViewsService.RemoteViewsFactory {
    private final Context context;
    private final String provider;
    /**
     * Replaced as a whole on each reload with the list that NewsManager returns; it starts empty,
     * so getCount is 0 before the first load.
     */
    private List<NewsItem> items = new ArrayList<>();

    public WidgetListViewFactory(Context context, String provider) {
        this.context = context;
        this.provider = provider;
    }

    /**
     * Reads the news again and tells the provider's widgets that their lists changed.
     */
    public static void refresh(Context context, String providerClassName) {
        NewsManager.getInstance().reload();
        if (providerClassName != null) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.notifyAppWidgetViewDataChanged(manager.getAppWidgetIds(new ComponentName(context.getPackageName(), providerClassName)),
                    AppResources.ViewIds.lvwWidgetNewsItems);
        }
    }

    @Override
    public void onCreate() {
        onDataSetChanged();
    }

    @Override
    public void onDataSetChanged() {
        NewsManager.getInstance().reload();
        items = NewsManager.getInstance().getItems();
    }

    @Override
    public void onDestroy() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews row = new RemoteViews(context.getPackageName(), AppResources.LayoutIds.widget_news_row);
        row.setTextViewText(AppResources.ViewIds.txtWidgetNewsTitle, items.get(position).getNews().getTitle());
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null makes the framework show its default loading row.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getNews().getId();
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from each news item's getId, so rows keep their identity across reloads.
        return true;
    }
}
