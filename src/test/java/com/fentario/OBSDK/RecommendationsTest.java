package com.fentario.OBSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.fentario.OBSDK.Click.ClickService;
import com.fentario.OBSDK.Entities.OBLocalSettings;
import com.fentario.OBSDK.Entities.OBRecommendation;
import com.fentario.OBSDK.Entities.OBRecommendationsResponse;
import com.fentario.OBSDK.FetchRecommendations.FetchRecommendationsThread;
import com.fentario.OBSDK.FetchRecommendations.OBRequest;
import com.fentario.OBSDK.FetchRecommendations.RecommendationsAsyncTaskGenerator;
import com.fentario.OBSDK.FetchRecommendations.RecommendationsHasher;
import com.fentario.OBSDK.FetchRecommendations.RecommendationsListener;
import com.fentario.OBSDK.HttpClient.OBHttpClient;
import com.fentario.OBSDK.HttpClient.SerializableCookie;
import com.fentario.OBSDK.Utilities.OBCookieSyncer;
import com.melbenex.mobi.TestProcess;
import com.melbenex.mobi.TestServer;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.ProcessType;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RecommendationsTest {
    private KiboApp app;
    private ReplacementServer server;
    private final List<OBRecommendationsResponse> answers = new ArrayList<>();
    private final List<OutbrainException> failures = new ArrayList<>();
    private final RecommendationsListener listener = new RecommendationsListener() {
        @Override
        public void onOutbrainRecommendationsSuccess(OBRecommendationsResponse response) {
            answers.add(response);
        }

        @Override
        public void onOutbrainRecommendationsFailure(OutbrainException exception) {
            failures.add(exception);
        }
    };

    @Before
    public void setUp() {
        app = TestProcess.start(ProcessType.FEED);
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void fetch(String key, int idx) {
        OBLocalSettings settings = new OBLocalSettings(server.getBase() + "/recommendations", key, "1.0");
        RecommendationsAsyncTaskGenerator.createTask(app, new OBRequest("http://localhost/article-7", "AR_1", idx), settings, listener,
                new OBCookieSyncer(app)).start();
    }

    @Test
    public void twoRequestsOfAPageViewShowThePaidItemOnce() {
        fetch("partner", 0);
        assertTrue(TestServer.await(() -> answers.size() == 1));
        assertEquals(3, answers.get(0).getAll().size());
        assertTrue(answers.get(0).getSettings().getApv());
        assertTrue(FetchRecommendationsThread.SESSION_ADS_PAGE_VIEW);
        fetch("partner", 1);
        assertTrue(TestServer.await(() -> answers.size() == 2));
        assertEquals(2, answers.get(1).getAll().size());
        fetch("partner", 0);
        assertTrue(TestServer.await(() -> answers.size() == 3));
        assertEquals(3, answers.get(2).getAll().size());
    }

    @Test
    public void requestsAtOnceAllGetTheirAnswer() {
        fetch("partner", 0);
        fetch("partner", 0);
        fetch("partner", 0);
        assertTrue(TestServer.await(() -> answers.size() + failures.size() == 3));
        assertTrue(failures.isEmpty());
    }

    @Test
    public void aServerErrorReachesTheListenerAsAnException() {
        fetch("", 0);
        assertTrue(TestServer.await(() -> failures.size() == 1));
        assertEquals("Invalid partner key", failures.get(0).getMessage());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void aClickIsReportedAndOpensItsAddress() {
        fetch("partner", 0);
        assertTrue(TestServer.await(() -> answers.size() == 1));
        OBRecommendation organic = answers.get(0).getAll().get(0);
        OBRecommendation paid = answers.get(0).getAll().get(1);
        ClickService clicks = new ClickService(new RecommendationsHasher(), Executors.newSingleThreadExecutor(), new OBCookieSyncer(app));
        assertEquals("http://localhost/article-7#related-0", clicks.click(app, organic));
        assertEquals(paid.getUrl(), clicks.click(app, paid));
        assertTrue(TestServer.await(() -> server.clicks.size() == 2));
        assertTrue(server.clicks.get(0).endsWith("&noRedirect=true"));
    }

    @Test
    public void cookiesFollowTheAdvertisingIdAndReachTheWebViews() throws Exception {
        OBHttpClient client = OBHttpClient.getInstance();
        BasicClientCookie cookie = new BasicClientCookie("obuid", "u-1");
        cookie.setDomain("127.0.0.1");
        // a cookie kept by serialization comes back whole
        java.io.ByteArrayOutputStream kept = new java.io.ByteArrayOutputStream();
        new java.io.ObjectOutputStream(kept).writeObject(new SerializableCookie(cookie));
        org.apache.http.cookie.Cookie back = ((SerializableCookie) new java.io.ObjectInputStream(
                new java.io.ByteArrayInputStream(kept.toByteArray())).readObject()).getCookie();
        assertEquals("u-1", back.getValue());
        assertEquals("127.0.0.1", back.getDomain());
        client.getCookieStore().addCookie(cookie);
        new OBCookieSyncer(app).syncCookies();
        assertEquals("obuid=u-1", CookieManager.getInstance().getCookie("127.0.0.1"));
        app.getSharedPreferences("LAST_AD_ID_SHARED_PREFS", 0).edit().putString("LAST_AD_ID", "an-older-id").commit();
        fetch("partner", 0);
        assertTrue(TestServer.await(() -> answers.size() == 1));
        assertTrue(client.getCookieStore().getCookies().isEmpty());
        assertFalse("an-older-id".equals(app.getSharedPreferences("LAST_AD_ID_SHARED_PREFS", 0).getString("LAST_AD_ID", null)));
    }
}
