/*
 * Builds one store page from its arguments. A position of -1 makes a list of the tab's theme
 * titles; a position of 0 or more makes a preview page with that theme's title and an apply
 * button. Both kinds read their catalog from a ThemeLoader, which is either set directly or taken
 * from the hosting ActThemes. refreshList redraws the page when the view is built, when the loader
 * is set and when the loader reports its themes. Tapping a list row hands the tapped item and its
 * catalog to ActThemes to open the preview.
 */
package com.melbenex.mobi.classes.store;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbenex.mobi.activities.themes.ActThemes;
import com.melbenex.mobi.utils.ThemeSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the theme store: the list of one tab's themes, or, in the preview pager, one theme
 * with the button that applies it (a theme that is not owned stays locked).
 */
public class ThemeFragment extends Fragment {
    /**
     * The tab is stored by its enum name and turned back into a TabType with valueOf in
     * getCatalog.
     */
    private static final String ARG_TAB = "tab";
    private static final String ARG_POSITION = "position";

    private ThemeLoader themeLoader;
    private ListView list;
    private TextView title;
    private Button apply;

    public static ThemeFragment newList(TabType tab) {
        // -1 marks a list page, because isPreview treats only positions of 0 or more as previews.
        return create(tab, -1);
    }

    public static ThemeFragment newPreview(TabType tab, int position) {
        return create(tab, position);
    }

    private static ThemeFragment create(TabType tab, int position) {
        ThemeFragment fragment = new ThemeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAB, tab.name());
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        if (isPreview()) {
            // The preview page is a vertical title above the button. Only one of list or title is
            // ever set, which is how refreshList tells the two kinds of page apart.
            LinearLayout page = new LinearLayout(context);
            page.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(context);
            apply = new Button(context);
            page.addView(title);
            page.addView(apply);
            refreshList();
            return page;
        }
        list = new ListView(context);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The catalog is read at tap time, so the row index matches the titles of the
                // latest refresh.
                ThemeCatalog catalog = getCatalog();
                ((ActThemes) getActivity()).openThemePreview(catalog.get(position), catalog);
            }
        });
        refreshList();
        return list;
    }

    public void setThemeLoader(ThemeLoader themeLoader) {
        this.themeLoader = themeLoader;
        refreshList();
    }

    public void onThemesLoaded() {
        refreshList();
    }

    public void refreshList() {
        // Does nothing until a catalog can be found. A list page rebuilds its adapter from the
        // titles in catalog order. A preview page fills in its title and button only while its
        // position is inside the catalog: position 3 in a catalog of 2 themes leaves the page
        // unchanged.
        ThemeCatalog catalog = getCatalog();
        if (catalog == null) {
            return;
        }
        if (list != null) {
            List<String> titles = new ArrayList<>();
            for (ThemeItem item : catalog) {
                titles.add(item.getTitle());
            }
            list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, titles));
        } else if (title != null) {
            int position = getArguments().getInt(ARG_POSITION);
            if (position < catalog.size()) {
                final ThemeItem item = catalog.get(position);
                title.setText(item.getTitle());
                // An unowned theme shows "Locked" and is disabled, so its click listener cannot
                // fire.
                apply.setText(item.isOwned() ? "Apply" : "Locked");
                apply.setEnabled(item.isOwned());
                apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The theme is applied by its theme name, not by its product id.
                        ThemeSwitcher.switchToTheme(item.getThemeName());
                    }
                });
            }
        }
    }

    public void selectPosition(int position) {
        // Positions past the last row are ignored, and a preview page does nothing because its
        // list is null.
        if (list != null && position < list.getCount()) {
            list.setSelection(position);
        }
    }

    public void hideKeyboard() {
        View view = getView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private boolean isPreview() {
        // Arguments without a position fall back to -1 and so count as a list page.
        return getArguments() != null && getArguments().getInt(ARG_POSITION, -1) >= 0;
    }

    private ThemeCatalog getCatalog() {
        // The loader is fetched lazily from the activity, so a fragment recreated by the system
        // still finds it; under any other host the catalog stays null and the page stays empty.
        if (themeLoader == null && getActivity() instanceof ActThemes) {
            themeLoader = ((ActThemes) getActivity()).getThemeLoader();
        }
        return themeLoader == null || getArguments() == null ? null
                : themeLoader.getCatalog(TabType.valueOf(getArguments().getString(ARG_TAB)));
    }
}
