/*
 * One SQLite database, reached through a process-wide singleton, holds the app's ads, news,
 * sources, product records, purchase confirmations, store products, product dates, languages and
 * marketing-model files. Each method gets the database through the helper and closes its cursor
 * with try-with-resources. News and sources each have a companion time in CachedPreferences:
 * inserting moves it forward and clearing news resets it, so writes must go through these methods
 * to keep both in step. Ads carry a pending flag that getPendingAds reads and setAdsSent clears.
 */
package com.melbenex.mobi.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melbenex.mobi.classes.MarketingModel.MarketingModelFile;
import com.melbenex.mobi.classes.MarketingModel.MarketingModelUtils;
import com.melbenex.mobi.classes.ads.AdConsumer;
import com.melbenex.mobi.classes.ads.AdFormat;
import com.melbenex.mobi.classes.ads.AdItem;
import com.melbenex.mobi.classes.ads.AdParser;
import com.melbenex.mobi.classes.ads.BaseAd;
import com.melbenex.mobi.classes.model.ProductRecord;
import com.melbenex.mobi.classes.news.CNews;
import com.melbenex.mobi.classes.source.CSource;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.utils.network.ads.tracking.AdData;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's local store: ads and their pending statistics, news, sources, products and their
 * purchases, the language list and the marketing-model words.
 */
public class AdManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "kibo.db";
    /**
     * SQLiteOpenHelper calls onCreate only for a new file. Raising the version would call
     * onUpgrade on existing installs instead, so new tables would not appear there through
     * onCreate.
     */
    private static final int DB_VERSION = 1;

    /**
     * Tables keyed by id are written below with insert-or-replace or insert-or-ignore, so the
     * primary keys decide which rows replace which. marketing_files is keyed by language and date
     * together, so one language keeps one file per date.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE ads (id TEXT PRIMARY KEY, json TEXT NOT NULL, end_time INTEGER, format TEXT, pending INTEGER DEFAULT 1)",
            "CREATE TABLE news (id INTEGER PRIMARY KEY, channel TEXT, source_id INTEGER, title TEXT, description TEXT, link TEXT, image TEXT, time INTEGER)",
            "CREATE TABLE sources (id INTEGER PRIMARY KEY, name TEXT, logo TEXT)",
            "CREATE TABLE product_records (id TEXT PRIMARY KEY, json TEXT NOT NULL)",
            "CREATE TABLE purchase_confirmations (product_id TEXT PRIMARY KEY, confirmation TEXT)",
            "CREATE TABLE store_products (id TEXT PRIMARY KEY, name TEXT, description TEXT, google_id TEXT, small_thumbnail TEXT,"
                    + " large_thumbnail TEXT, channel_id INTEGER, type TEXT, status TEXT, sort_order INTEGER, size_initial INTEGER, size_final INTEGER)",
            "CREATE TABLE product_dates (id TEXT PRIMARY KEY, date_added INTEGER)",
            "CREATE TABLE languages (code TEXT PRIMARY KEY, status INTEGER, name TEXT, native_name TEXT, version_updated INTEGER, version_local INTEGER, url TEXT)",
            "CREATE TABLE marketing_files (language TEXT, date TEXT, content TEXT, PRIMARY KEY (language, date))"
    };

    private static AdManager instance;

    private AdManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized void init(Context context) {
        // Always builds a new helper, replacing any earlier one. Only the application context is
        // kept, so no activity is held.
        instance = new AdManager(context.getApplicationContext());
    }

    public static synchronized AdManager getInstance() {
        // Synchronized together with init, so two first callers on different threads share one
        // instance.
        if (instance == null) {
            init(KiboApp.getInstance());
        }
        return instance;
    }

    public static AdManager getDatabase() {
        return getInstance();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String statement : SCHEMA) {
            db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Empties every table but keeps the schema. The last news and sources times in the preference
     * store are left as they were.
     */
    public void clearAll() {
        SQLiteDatabase db = getWritableDatabase();
        for (String table : new String[]{"ads", "news", "sources", "product_records", "purchase_confirmations", "store_products", "product_dates", "languages", "marketing_files"}) {
            db.delete(table, null, null);
        }
    }

    // Ads

    /**
     * Stores the ad, replacing an older copy; its statistics wait to be sent.
     */
    public void saveAd(String id, String json, long endTime, AdFormat format) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("json", json);
        values.put("end_time", endTime);
        values.put("format", format.name());
        // Replacing on the id also resets pending to 1, so a re-saved ad's statistics count as
        // unsent again. The format is stored by its enum name.
        values.put("pending", 1);
        getWritableDatabase().insertWithOnConflict("ads", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void clearAds() {
        getWritableDatabase().delete("ads", null, null);
    }

    /**
     * Hands each stored ad that the feed shows (an AdItem) to the consumer.
     */
    public void forEachAd(AdConsumer<AdItem> consumer) {
        // No order is requested, so ads arrive in whatever order SQLite returns them.
        try (Cursor cursor = getReadableDatabase().query("ads", new String[]{"json"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                try {
                    BaseAd ad = AdParser.parse(new JSONObject(cursor.getString(0)));
                    // Only AdItem results reach the consumer; ads of other kinds are skipped
                    // silently.
                    if (ad instanceof AdItem) {
                        consumer.accept((AdItem) ad);
                    }
                } catch (JSONException e) {
                    // a row that is no longer JSON is passed over
                }
            }
        }
    }

    public ArrayList<AdData> getPendingAds() {
        ArrayList<AdData> ads = new ArrayList<>();
        // Only rows still flagged pending are read.
        try (Cursor cursor = getReadableDatabase().query("ads", new String[]{"id", "json"}, "pending = 1", null, null, null, null)) {
            while (cursor.moveToNext()) {
                JSONObject json;
                try {
                    json = new JSONObject(cursor.getString(1));
                } catch (JSONException e) {
                    // A row that fails to parse is skipped but stays pending.
                    continue;
                }
                JSONObject appearances = json.optJSONObject("appearances");
                // Each pending ad yields its id and its "appearances" object as text, or "{}" when
                // the JSON has none.
                ads.add(new AdData(cursor.getString(0), appearances == null ? "{}" : appearances.toString()));
            }
        }
        return ads;
    }

    /**
     * Clears the flag one id at a time. An id that is not stored matches no row and is ignored,
     * and a later saveAd makes the ad pending again.
     */
    public void setAdsSent(List<AdData> ads) {
        ContentValues values = new ContentValues();
        values.put("pending", 0);
        for (AdData ad : ads) {
            getWritableDatabase().update("ads", values, "id = ?", new String[]{ad.getAdId()});
        }
    }

    // News and sources

    /**
     * @return the row id, or -1 when the item was stored already
     */
    public long insertNews(CNews news) {
        ContentValues values = new ContentValues();
        values.put("id", news.getId());
        values.put("channel", news.getChannel());
        values.put("source_id", news.getSourceId());
        values.put("title", news.getTitle());
        values.put("description", news.getDescription());
        values.put("link", news.getLink());
        values.put("image", news.getImage());
        values.put("time", news.getTime());
        // Ignoring conflicts keeps the first copy of an id, and a duplicate returns -1.
        long row = getWritableDatabase().insertWithOnConflict("news", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        // The stored time only moves forward. Stored 100 and a new item at 150 give 150; an item
        // at 80, or a duplicate at any time, leaves 100.
        if (row != -1 && news.getTime() > getLastNewsTime()) {
            CachedPreferences.INSTANCE.getEditor().putLong("last_news_time", news.getTime());
        }
        return row;
    }

    public ArrayList<CNews> loadNews() {
        ArrayList<CNews> news = new ArrayList<>();
        // Columns are read by name, and rows come newest first by time.
        try (Cursor c = getReadableDatabase().query("news", null, null, null, null, null, "time DESC")) {
            while (c.moveToNext()) {
                news.add(new CNews(c.getLong(c.getColumnIndexOrThrow("id")), c.getString(c.getColumnIndexOrThrow("channel")),
                        c.getInt(c.getColumnIndexOrThrow("source_id")), c.getString(c.getColumnIndexOrThrow("title")),
                        c.getString(c.getColumnIndexOrThrow("description")), c.getString(c.getColumnIndexOrThrow("link")),
                        c.getString(c.getColumnIndexOrThrow("image")), c.getLong(c.getColumnIndexOrThrow("time"))));
            }
        }
        return news;
    }

    public void clearNews() {
        getWritableDatabase().delete("news", null, null);
        // Resetting to 0 keeps getLastNewsTime in step with the now empty table.
        CachedPreferences.INSTANCE.getEditor().putLong("last_news_time", 0);
    }

    /**
     * The time of the newest stored news item (server time), 0 when there is none.
     */
    public long getLastNewsTime() {
        return CachedPreferences.INSTANCE.getLong("last_news_time", 0);
    }

    public long getLastSourcesTime() {
        return CachedPreferences.INSTANCE.getLong("last_sources_time", 0);
    }

    public void saveSource(CSource source, long time) {
        ContentValues values = new ContentValues();
        values.put("id", source.getId());
        values.put("name", source.getName());
        values.put("logo", source.getLogo());
        // A source is replaced by id. The sources time only moves forward, so a smaller time
        // leaves the stored one.
        getWritableDatabase().insertWithOnConflict("sources", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (time > getLastSourcesTime()) {
            CachedPreferences.INSTANCE.getEditor().putLong("last_sources_time", time);
        }
    }

    public void loadSources(List<CSource> sources) {
        // Appends to the caller's list in id order without clearing it first.
        try (Cursor c = getReadableDatabase().query("sources", new String[]{"id", "name", "logo"}, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                sources.add(new CSource(c.getInt(0), c.getString(1), c.getString(2)));
            }
        }
    }

    /**
     * The channel that the device registered with, as the server numbered it.
     */
    public long getChannelId() {
        // 0 when no channel has been stored.
        return CachedPreferences.INSTANCE.getLong("channel_id", 0);
    }

    // Products and purchases

    /**
     * Stores the record, in the place of an earlier record of the product.
     */
    public void saveProductRecord(ProductRecord record) {
        ContentValues values = new ContentValues();
        values.put("json", record.toJsonString());
        // Updates the JSON in place when the id exists and inserts only when no row changed. A
        // product therefore keeps its first rowid, which is the order getProducts returns.
        if (getWritableDatabase().update("product_records", values, "id = ?", new String[]{record.getId()}) == 0) {
            values.put("id", record.getId());
            getWritableDatabase().insert("product_records", null, values);
        }
    }

    public ArrayList<ProductRecord> getProducts() {
        ArrayList<ProductRecord> products = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("product_records", new String[]{"id", "json"}, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                // Records whose JSON no longer parses are left out of the list.
                ProductRecord record = toRecord(c.getString(0), c.getString(1));
                if (record != null) {
                    products.add(record);
                }
            }
        }
        return products;
    }

    public ProductRecord findProduct(String id) throws InvocationTargetException {
        // String.valueOf turns a null id into the text "null", which is then matched like any
        // other id.
        try (Cursor c = getReadableDatabase().query("product_records", new String[]{"id", "json"}, "id = ?", new String[]{String.valueOf(id)}, null, null, null)) {
            // Unparsable JSON gives null, just as a missing row does.
            return c.moveToFirst() ? toRecord(c.getString(0), c.getString(1)) : null;
        } catch (RuntimeException e) {
            // A runtime failure of the query reaches callers as a checked
            // InvocationTargetException that wraps it.
            throw new InvocationTargetException(e);
        }
    }

    public ProductRecord getProduct(String id) throws InvocationTargetException {
        return findProduct(id);
    }

    /**
     * Keeps the server's confirmation of a purchase of the product, known here or not.
     */
    public void setPurchaseConfirmation(String productId, String confirmationId) {
        ContentValues values = new ContentValues();
        values.put("product_id", productId);
        values.put("confirmation", confirmationId);
        // Replaces any earlier confirmation for the same product; whether the product is stored is
        // not checked.
        getWritableDatabase().insertWithOnConflict("purchase_confirmations", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static ProductRecord toRecord(String id, String json) {
        try {
            return new ProductRecord(id, new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public void saveStoreProduct(String id, String name, String description, String googleId, String smallThumbnail,
                                 String largeThumbnail, int channelId, String type, String status, int order,
                                 int packageSizeInitial, int packageSizeFinal) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("description", description);
        values.put("google_id", googleId);
        values.put("small_thumbnail", smallThumbnail);
        values.put("large_thumbnail", largeThumbnail);
        values.put("channel_id", channelId);
        values.put("type", type);
        values.put("status", status);
        values.put("sort_order", order);
        values.put("size_initial", packageSizeInitial);
        values.put("size_final", packageSizeFinal);
        // Replaced on id. Status is kept as text, which ThemeLoader later reads with
        // ProductStatus.fromString.
        getWritableDatabase().insertWithOnConflict("store_products", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The store's products in their order, each as its column values.
     */
    public ArrayList<ContentValues> getStoreProducts() {
        ArrayList<ContentValues> products = new ArrayList<>();
        // Rows come in ascending sort_order.
        try (Cursor c = getReadableDatabase().query("store_products", null, null, null, null, null, "sort_order")) {
            while (c.moveToNext()) {
                ContentValues values = new ContentValues();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // Every column, numeric ones included, is copied with getString, so a
                    // sort_order of 2 arrives as "2" and callers read values with getAsString.
                    values.put(c.getColumnName(i), c.getString(i));
                }
                products.add(values);
            }
        }
        return products;
    }

    public void clearStoreProducts() {
        getWritableDatabase().delete("store_products", null, null);
    }

    public long getProductDateAdded(String id) {
        try (Cursor c = getReadableDatabase().query("product_dates", new String[]{"date_added"}, "id = ?", new String[]{id}, null, null, null)) {
            // 0 when no date is stored for the id.
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    public void setProductDateAdded(String id, long time) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("date_added", time);
        getWritableDatabase().insertWithOnConflict("product_dates", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // Languages

    /**
     * The local version of each stored language, keyed by its upper-case code.
     */
    public Map<String, Long> getLanguageVersions() {
        Map<String, Long> versions = new HashMap<>();
        try (Cursor c = getReadableDatabase().query("languages", new String[]{"code", "version_local"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                // Keys are upper-cased, so codes that differ only in case share one key and the
                // later row wins.
                versions.put(c.getString(0).toUpperCase(), c.getLong(1));
            }
        }
        return versions;
    }

    public void clearLanguages() {
        getWritableDatabase().delete("languages", null, null);
    }

    public void saveLanguage(String code, int status, String name, String nativeName, long versionUpdated, long versionLocal, String url) {
        ContentValues values = new ContentValues();
        values.put("code", code);
        values.put("status", status);
        values.put("name", name);
        values.put("native_name", nativeName);
        values.put("version_updated", versionUpdated);
        values.put("version_local", versionLocal);
        values.put("url", url);
        getWritableDatabase().insertWithOnConflict("languages", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Where the language's pack is served, or null when the language list does not name it.
     */
    public String getLanguageUrl(String code) {
        // The code is compared as stored, case-sensitively, unlike the upper-cased keys of
        // getLanguageVersions.
        try (Cursor c = getReadableDatabase().query("languages", new String[]{"url"}, "code = ?", new String[]{code}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    // Marketing model

    public void saveMarketingModelFile(MarketingModelFile file) {
        ContentValues values = new ContentValues();
        values.put("language", file.getLanguage());
        values.put("date", file.getDate());
        values.put("content", file.getContent());
        // A file with the same language and date replaces the earlier one.
        getWritableDatabase().insertWithOnConflict("marketing_files", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Every word of the language's stored marketing-model files.
     */
    public ArrayList<String> getMarketingWords(String language) {
        ArrayList<String> words = new ArrayList<>();
        // Files are read in the text order of their date column.
        try (Cursor c = getReadableDatabase().query("marketing_files", new String[]{"content"}, "language = ?", new String[]{language}, null, null, "date")) {
            while (c.moveToNext()) {
                for (String word : MarketingModelUtils.splitToList(c.getString(0))) {
                    // Words are trimmed, blanks are dropped and duplicates are kept once, at their
                    // first place. For example, splits [" a", "b"] then ["b ", "c"] give [a, b,
                    // c].
                    if (!word.trim().isEmpty() && !words.contains(word.trim())) {
                        words.add(word.trim());
                    }
                }
            }
        }
        return words;
    }
}
