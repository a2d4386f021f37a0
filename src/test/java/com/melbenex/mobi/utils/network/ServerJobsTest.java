/*
 * Drives the feed process's server jobs against a local replacement server: sources and news, ads
 * and their statistics, store products and purchases, user details and push messages. setUp starts
 * the process and the server and waits until the device is registered, so every test starts from a
 * registered device. Results are read back from AdManager, CachedPreferences, sticky EventBus
 * events and the server's recorded maps, each wait going through TestServer.await. The tests that
 * cut the network or stop the server check that the job schedules its retry alarm instead.
 */
package com.melbenex.mobi.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melbenex.mobi.TestProcess;
import com.melbenex.mobi.TestServer;
import com.melbenex.mobi.bus.BusEventAddUser;
import com.melbenex.mobi.bus.BusEventAdsSaved;
import com.melbenex.mobi.bus.BusEventMessageWithFlag;
import com.melbenex.mobi.classes.source.SourceList;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.KnownHashes;
import com.melbenex.mobi.core.ProcessType;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.gcm.GcmIntentService;
import com.melbenex.mobi.receivers.AddPurchaseAlarmReceiver;
import com.melbenex.mobi.receivers.GetAdsReceiver;
import com.melbenex.mobi.receivers.GetProductsReceiver;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.EmailAccounts;
import com.melbenex.mobi.utils.SystemUtils;
import com.melbenex.mobi.utils.network.api.AddUserDetailsRequest;
import com.melbenex.mobi.utils.network.api.AddUserRequest;
import com.melbenex.mobi.utils.network.api.GetProductsUrlRequest;
import com.melbenex.mobi.utils.network.api.handler.GetNewsHandler;
import com.melbenex.mobi.utils.network.api.handler.StoreUpdatedEvent;
import com.melbenex.mobi.utils.network.api.params.ProductSourceInfo;
import com.melbenex.mobi.utils.network.api.params.PurchaseTransaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ServerJobsTest {
    private KiboApp app;
    private ReplacementServer server;

    @Before
    public void setUp() {
        app = TestProcess.start(ProcessType.FEED);
        server = TestServer.start();
        SystemUtils.startRegistration(app);
        assertTrue(TestServer.await(() -> SystemUtils.isRegistered(app)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the newest sticky event of that type, or null. Tests remove an event before a step
     * so that the next await sees only the event that step posts.
     */
    private static <T> T sticky(Class<T> type) {
        return EventBus.getDefault().getStickyEvent(type);
    }

    @Test
    public void newsArriveWithTheirMissingSources() {
        // Registering sources and news first fills the source list with three entries; the news
        // requested next then arrives as three items.
        SystemUtils.startSourcesAndNewsRegistration(app);
        assertTrue(TestServer.await(() -> SourceList.getInstance().size() == 3));
        SystemUtils.startNewsRegistration(app);
        assertTrue(TestServer.await(() -> sticky(BusEventMessageWithFlag.class) != null));
        assertEquals(3, AdManager.getInstance().loadNews().size());
        // The kept last news time becomes 3000; the next test shows that a request starting from
        // 2500 gets only one item.
        assertEquals(3000, AdManager.getInstance().getLastNewsTime());
        assertTrue(sticky(BusEventMessageWithFlag.class).getMessage().startsWith("3 news"));
    }

    @Test
    public void newsAreAskedForSinceTheNewestKeptAndAnAnswerWithoutChannelsEndsTheRequest() throws Exception {
        // With last_news_time set to 2500, only one of the server's three items comes back.
        CachedPreferences.INSTANCE.getEditor().putLong("last_news_time", 2500);
        assertTrue(SystemUtils.startGetNews());
        assertTrue(TestServer.await(() -> sticky(BusEventMessageWithFlag.class) != null));
        assertEquals(1, AdManager.getInstance().loadNews().size());
        EventBus.getDefault().removeStickyEvent(BusEventMessageWithFlag.class);
        // A response whose single news entry has no channels is still handled (true) and still
        // posts a flagged message.
        assertTrue(new GetNewsHandler().handleResponse(new org.json.JSONObject("{\"news\": [{}]}"), null, "getNews"));
        assertTrue(TestServer.await(() -> sticky(BusEventMessageWithFlag.class) != null));
    }

    @Test
    public void newsWithoutSourcesAskForTheMissingOnes() {
        // Registering without sources still stores three news items and fetches the three missing
        // sources.
        SystemUtils.startNewRegistrationWithoutSources(app);
        assertTrue(TestServer.await(() -> SourceList.getInstance().size() == 3));
        assertEquals(3, AdManager.getInstance().loadNews().size());
    }

    @Test
    public void nothingIsSentWithoutNetwork() {
        // With no active network, news registration sends nothing and the sourceless registration
        // returns false. The whole await period then passes before the test checks that no news
        // was stored.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SystemUtils.startNewsRegistration(app);
        assertFalse(SystemUtils.startNewRegistrationWithoutSources(app));
        TestServer.await(() -> false);
        assertTrue(AdManager.getInstance().loadNews().isEmpty());
    }

    @Test
    public void adsAreStoredAndTheirStatisticsSent() {
        // The first fetch stores four pending ads and posts BusEventAdsSaved; statistics for those
        // four ads reach the server only with the second fetch.
        SystemUtils.startGetAds();
        assertTrue(TestServer.await(() -> AdManager.getInstance().getPendingAds().size() == 4));
        assertTrue(TestServer.await(() -> sticky(BusEventAdsSaved.class) != null));
        SystemUtils.startGetAds();
        assertTrue(TestServer.await(() -> server.adStatistics.size() == 4));
        assertEquals("ad-startapp-1", server.adStatistics.get(0).optString("ad_id"));
    }

    @Test
    public void fetchesWithoutNetworkAreRetriedByTheirAlarms() throws Exception {
        // A store update arrives after registration without being asked for; waiting for it first
        // keeps it from refilling the products after they are cleared below.
        assertTrue(TestServer.await(() -> sticky(StoreUpdatedEvent.class) != null));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored before the retry fires.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        SystemUtils.startGetAds();
        // An ads fetch without a network leaves a GetAdsReceiver alarm.
        assertNotNull(TestProcess.alarmFor(GetAdsReceiver.class));
        // the products are cleared, and asked for again in 15 minutes
        AppUtils.startGetProducts();
        assertTrue(AdManager.getInstance().getStoreProducts().isEmpty());
        ShadowAlarmManager.ScheduledAlarm retry = TestProcess.alarmFor(GetProductsReceiver.class);
        // The 5-second tolerance allows for the time spent since the alarm was scheduled.
        assertTrue(Math.abs(retry.triggerAtTime - System.currentTimeMillis() - 15 * 60 * 1000) < 5000);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, firing the alarm's pending intent by hand fetches the two store
        // products again.
        retry.operation.send();
        assertTrue(TestServer.await(() -> AdManager.getInstance().getStoreProducts().size() == 2));
    }

    @Test
    public void storeProductsKeepTheFreeDeviceRule() {
        assertTrue(TestServer.await(() -> sticky(StoreUpdatedEvent.class) != null));
        // Removing the sticky event makes the next await wait for this fetch's update, not the one
        // that follows registration.
        EventBus.getDefault().removeStickyEvent(StoreUpdatedEvent.class);
        AppUtils.startGetProducts();
        assertTrue(TestServer.await(() -> sticky(StoreUpdatedEvent.class) != null));
        List<ContentValues> products = AdManager.getInstance().getStoreProducts();
        assertEquals(2, products.size());
        // The first product is not purchased and the second is marked free; the device id must not
        // appear in KnownHashes.
        assertEquals("not_purchased", products.get(0).getAsString("status"));
        assertEquals("free", products.get(1).getAsString("status"));
        assertFalse(KnownHashes.hashes.containsKey(TestProcess.DEVICE_ID));
    }

    @Test
    public void theProductPackageUrlReachesItsListener() {
        // Two slots receive the status and the url from the listener, which the test thread then
        // polls.
        final String[] answer = new String[2];
        new GetProductsUrlRequest("1", new ProductSourceInfo("theme_ocean", (status, url) -> {
            answer[0] = status;
            answer[1] = url;
        })).send();
        assertTrue(TestServer.await(() -> answer[0] != null));
        assertEquals("ready", answer[0]);
        // The url ends in the product's zip under /files/products; the download is retried through
        // await until the server answers 200 with content.
        assertTrue(answer[1].endsWith("/files/products/theme_ocean-1.zip"));
        assertTrue(TestServer.await(() -> {
            java.net.HttpURLConnection download = (java.net.HttpURLConnection) new java.net.URL(answer[1]).openConnection();
            return download.getResponseCode() == 200 && download.getContentLength() > 0;
        }));
    }

    @Test
    public void addsTheUserAndRejectsABadAddress() {
        // A valid address posts BusEventAddUser with the user added and stores a referrer id that
        // starts with ref-.
        new AddUserRequest("ana@example.com", "android", 0).send();
        assertTrue(TestServer.await(() -> sticky(BusEventAddUser.class) != null && sticky(BusEventAddUser.class).isUserAdded()));
        assertTrue(CachedPreferences.INSTANCE.getString("kibo_my_referrer_id", "").startsWith("ref-"));

        // A rejected address is wiped from user_email: it reads back as empty rather than the x
        // default, and the message names the invalid e-mail.
        CachedPreferences.INSTANCE.getEditor().putString("user_email", "not-an-address");
        new AddUserRequest("not-an-address", "android", 0).send();
        assertTrue(TestServer.await(() -> !sticky(BusEventAddUser.class).isUserAdded()));
        assertTrue(sticky(BusEventAddUser.class).getMessage().contains("invalid e-mail"));
        assertEquals("", CachedPreferences.INSTANCE.getString("user_email", "x"));

        // an error without the API's prefix, and an error body that is not JSON (the recommendation
        // service's), are failures too
        for (String wrongBase : new String[]{"/none", "/recommendations"}) {
            EventBus.getDefault().removeStickyEvent(BusEventAddUser.class);
            // Pointing the registration base at a wrong path and reloading it through UrlBuilder
            // sends the next request there; each case must still post a BusEventAddUser with the
            // user not added.
            CachedPreferences.INSTANCE.getEditor().putString("urlRegistrationBase", server.getBase() + wrongBase);
            com.melbenex.mobi.core.UrlBuilder.loadRegistrationBase();
            new AddUserRequest("ana@example.com", "android", 0).send();
            assertTrue(TestServer.await(() -> sticky(BusEventAddUser.class) != null));
            assertFalse(sticky(BusEventAddUser.class).isUserAdded());
        }
    }

    @Test
    public void anEmptyAddressSendsNothing() {
        // An empty address is refused before sending: a toast is shown, and after the whole await
        // period the server holds no user.
        new AddUserRequest("", "android", 0).send();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        TestServer.await(() -> false);
        assertTrue(server.users.isEmpty());
    }

    @Test
    public void theRetryAlarmSendsTheUserAgain() {
        CachedPreferences.INSTANCE.getEditor().putString("user_email", "bo@example.com");
        // Broadcasting straight to AddUserAlarmReceiver sends the stored user_email again, and the
        // server keeps it under the device id.
        app.sendBroadcast(new android.content.Intent(app, com.melbenex.mobi.receivers.AddUserAlarmReceiver.class));
        assertTrue(TestServer.await(() -> server.users.containsKey(TestProcess.DEVICE_ID)));
    }

    @Test
    public void sendsTheDeviceAccounts() {
        AccountManager accounts = AccountManager.get(app);
        // Two accounts of different types are added; only the com.google one is expected as the
        // selected e-mail.
        Shadows.shadowOf(accounts).addAccount(new Account("cy@example.com", "com.google"));
        Shadows.shadowOf(accounts).addAccount(new Account("cy-other", "com.other"));
        EmailAccounts emails = new EmailAccounts(app);
        // refreshAccounts loads the accounts before the request reads them from emails.
        emails.refreshAccounts();
        new AddUserDetailsRequest(emails).send();
        assertTrue(TestServer.await(() -> server.users.containsKey(TestProcess.DEVICE_ID)));
        assertEquals("cy@example.com", server.users.get(TestProcess.DEVICE_ID).optString("selected_email"));
    }

    @Test
    public void purchasesAreConfirmedOnlyByTheServer() throws Exception {
        // The first purchase carries a token and true, the second an empty token and false; only
        // the first ends up confirmed.
        List<PurchaseTransaction> purchases = new ArrayList<>(Arrays.asList(
                new PurchaseTransaction("theme_neon", "order-1", "token-1", true),
                new PurchaseTransaction("theme_ocean", "order-2", "", false)));
        assertTrue(TestServer.await(() -> sticky(StoreUpdatedEvent.class) != null));
        // Removing the earlier store update lets the await below see the refetch that adding
        // purchases brings.
        EventBus.getDefault().removeStickyEvent(StoreUpdatedEvent.class);
        AppUtils.addPurchases(app, purchases, false);
        // the store's products come again, the confirmed theme purchased
        assertTrue(TestServer.await(() -> sticky(StoreUpdatedEvent.class) != null));
        assertEquals("purchased", AdManager.getInstance().getStoreProducts().get(0).getAsString("status"));
        // group_concat over purchase_confirmations yields theme_neon alone, and the server keeps
        // one purchase for the device.
        assertEquals("theme_neon", DatabaseUtils.stringForQuery(AdManager.getInstance().getReadableDatabase(),
                "SELECT group_concat(product_id) FROM purchase_confirmations", null));
        assertEquals(1, server.purchases.get(TestProcess.DEVICE_ID).size());
    }

    @Test
    public void pushMessagesBringTheStoresProductsAndTheNews() {
        assertTrue(TestServer.await(() -> sticky(StoreUpdatedEvent.class) != null));
        EventBus.getDefault().removeStickyEvent(StoreUpdatedEvent.class);
        // handleIntent runs the service's work on the test thread, but the fetches it starts are
        // still awaited: a themes message brings a store update, and a news message with a channel
        // brings news.
        Robolectric.buildIntentService(GcmIntentService.class, new Intent().putExtra("message", "{\"operation\":\"themes\",\"themes_array\":[\"neon\"]}")).create().handleIntent();
        assertTrue(TestServer.await(() -> sticky(StoreUpdatedEvent.class) != null));
        Robolectric.buildIntentService(GcmIntentService.class, new Intent().putExtra("message", "{\"operation\":\"news\",\"channels\":[{\"channelID\":\"kibo\"}]}")).create().handleIntent();
        assertTrue(TestServer.await(() -> !AdManager.getInstance().loadNews().isEmpty()));
    }

    @Test
    public void purchasesThatCannotBeSentWaitForTheirAlarm() {
        // Stopping the server first makes sending the purchase fail, so an
        // AddPurchaseAlarmReceiver alarm is scheduled whose intent holds the one transaction as a
        // serializable list.
        server.stop();
        AppUtils.addPurchases(app, new ArrayList<>(Arrays.asList(new PurchaseTransaction("theme_neon", "o", "t", false))), true);
        assertTrue(TestServer.await(() -> TestProcess.alarmFor(AddPurchaseAlarmReceiver.class) != null));
        ShadowAlarmManager.ScheduledAlarm alarm = TestProcess.alarmFor(AddPurchaseAlarmReceiver.class);
        assertEquals(1, ((List<?>) Shadows.shadowOf(alarm.operation).getSavedIntent().getSerializableExtra("transactions")).size());
    }
}
