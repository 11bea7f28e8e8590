/*
 * Exercises the login report end to end. A login through Game.call makes LoginEventHandler send a
 * signed query to the config's base URL, and the tests check its parameters, the retry timing, the
 * release of activeEventHandler and the report switch. Simulated main-looper time drives callbacks
 * and timers, while short real sleeps let the network threads finish.
 */
package com.talvalio.sdk.event;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.talvalio.sdk.config.Configurationer;
import com.talvalio.sdk.manager.ChannelSdkManager;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.cocos2dx.cpp.Game;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import reportserver.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class LoginReportTest {

    @Before
    public void noReportPending() {
        // activeEventHandler is static, so it is cleared before each test to keep one test's
        // pending report out of the next.
        LoginEventHandler.activeEventHandler = null;
    }

    private static String login() throws Exception {
        Game.call("GN_accountLogin", "{}");
        // Advances the main looper two simulated seconds so that posted login callbacks run before
        // the uid is read.
        ShadowLooper.idleMainLooper(2, SECONDS);
        return ChannelSdkManager.getInstance().getPlugin().getLoginData().getString("uid");
    }

    private static List<String> of(String account, List<String> queries) {
        // The trailing & keeps one uid from matching another uid that begins with it.
        return queries.stream().filter(query -> query.contains("account=" + account + "&")).collect(Collectors.toList());
    }

    @Test
    public void loginSendsOneSortedSignedReportAndSuccessReleasesIt() throws Exception {
        Game.start();
        ReportServer server = new ReportServer(Configurationer.getInstance().getBase_url());
        try {
            String uid = login();
            // Waits for exactly one report for this uid and a cleared handler, which shows that a
            // successful reply released it.
            Game.waitFor(() -> of(uid, server.reports).size() == 1 && LoginEventHandler.activeEventHandler == null);
            List<String> reports = of(uid, server.reports);

            String query = reports.get(0);
            // The signature follows the last "&sign="; 6 is that marker's length. The part before
            // the marker is what was hashed together with the app key the test expects in the
            // config.
            int sign = query.lastIndexOf("&sign=");
            String sorted = query.substring(0, sign);
            byte[] md5 = MessageDigest.getInstance("MD5").digest((sorted + "YOUR_SDK_APP_KEY").getBytes(StandardCharsets.UTF_8));
            assertEquals(String.format("%032x", new BigInteger(1, md5)), query.substring(sign + 6));
            // LinkedHashMap keeps the pairs in the order they were sent, so comparing the keys
            // with a sorted copy checks the sort. Case counts, so APIVersion comes before account.
            Map<String, String> params = new LinkedHashMap<>();
            for (String pair : sorted.split("&")) {
                params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            List<String> keys = new ArrayList<>(params.keySet());
            assertEquals(keys.stream().sorted().collect(Collectors.toList()), keys);
            assertEquals(uid, params.get("account"));
            assertEquals("YOUR_GAME_APPID", params.get("game_appid"));
            assertEquals("brsdk", params.get("sdk_channel"));
            assertEquals("Android", params.get("device"));
            assertEquals("0.6.0", params.get("APIVersion"));
            assertTrue(Long.parseLong(params.get("time")) > 0);

            // released: the next login builds its report anew, with its own account
            String next = login();
            Game.waitFor(() -> of(next, server.reports).size() == 1);
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedReportIsSentAgainOnceAfterFiveSeconds() throws Exception {
        Game.start();
        List<String> queries = new CopyOnWriteArrayList<>();
        // The server must listen on the base URL's port so that the report reaches it.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1",
                URI.create(Configurationer.getInstance().getBase_url()).getPort()), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            // Every request fails with 500 and no body (length -1), so each report takes the
            // failure path.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            String uid = login();
            Game.waitFor(() -> of(uid, queries).size() == 1);
            Thread.sleep(300);
            ShadowLooper.idleMainLooper(); // the failure reaches the handler
            // 4.9 simulated seconds after the failure has been handled, no retry has been sent
            // yet.
            ShadowLooper.idleMainLooper(4900, MILLISECONDS);
            Thread.sleep(300);
            assertEquals(1, of(uid, queries).size());
            // Reaching 5 seconds sends the single retry.
            ShadowLooper.idleMainLooper(100, MILLISECONDS);
            Game.waitFor(() -> of(uid, queries).size() == 2);
            Thread.sleep(300);
            // A further 30 seconds brings no third try, so the retry happens only once.
            ShadowLooper.idleMainLooper(30, SECONDS);
            Thread.sleep(300);
            assertEquals(2, of(uid, queries).size());

            // after both fail, the next login reports its own account
            ShadowLooper.idleMainLooper();
            String next = login();
            Game.waitFor(() -> of(next, queries).size() == 1);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void nothingIsSentWithReportOff() throws Exception {
        Game.start();
        Field field = Configurationer.class.getDeclaredField("config");
        field.setAccessible(true);
        // The private config field is the live JSONObject that isReport reads, so the change takes
        // effect at once. The finally block restores it for later tests.
        JSONObject config = (JSONObject) field.get(Configurationer.getInstance());
        ReportServer server = new ReportServer(Configurationer.getInstance().getBase_url());
        config.put("report", false);
        try {
            login();
            // With reporting off, no handler is made and, after 300 ms, no request has arrived.
            assertNull(LoginEventHandler.activeEventHandler);
            Thread.sleep(300);
            assertTrue(server.reports.isEmpty());
        } finally {
            config.put("report", true);
            server.stop();
        }
    }
}
