/*
 * Tests the APK update flow against a local HTTP server. GN_checkApkUpdate fetches a version JSON
 * from apkVerUrl and, for a newer version code, downloads update_url and starts the installer,
 * offering a retry dialog when the download fails. The server records every requested path so that
 * tests can count fetches.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdateTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final List<String> requests = new CopyOnWriteArrayList<>();
	private HttpServer server;

	@Before
	public void serve() throws Exception {
		// Port 0 picks a free port, which url() reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(path);
			byte[] body = files.get(path);
			// Unknown paths get 404 with no body, which the failed-download test relies on.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/**
	 * Serves a version file that points at apkPath, then starts the game and asks it to check that
	 * file.
	 */
	private void offer(int versionCode, String apkPath) throws Exception {
		files.put("/version.json", ("{\"update_ver_code\":" + versionCode + ",\"update_ver_name\":\"1.0.5\",\"update_url\":\""
				+ url(apkPath) + "\",\"update_content\":\"fixes\"}").getBytes());
		Game.start();
		Game.call("GN_checkApkUpdate", "{\"apkVerUrl\":\"" + url("/version.json") + "\"}");
	}

	@Test
	public void newerVersionIsDownloadedWholeAndInstalled() throws Exception {
		byte[] apk = new byte[100_000];
		// A fixed seed gives the same 100000 bytes on each run, and the byte-for-byte check proves
		// the whole file was saved.
		new Random(11).nextBytes(apk);
		files.put("/game.apk", apk);
		offer(11, "/game.apk");
		Game.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		// The installer is an ACTION_VIEW intent typed as an APK and pointing at the saved file.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void installedVersionOrNoUrlDownloadsNothing() throws Exception {
		files.put("/game.apk", new byte[10]);
		// The test treats version 10 as the installed one, so only the version file is fetched.
		offer(10, "/game.apk");
		Game.waitFor(() -> requests.contains("/version.json"));
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		// Without apkVerUrl, nothing is requested at all.
		Game.call("GN_checkApkUpdate", "{}");
		Thread.sleep(300);
		assertEquals(List.of("/version.json"), requests);
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void failedDownloadOffersARetry() throws Exception {
		offer(11, "/missing.apk");
		// The download gets a 404, so the retry dialog appears. Clicking it starts over from the
		// version file, which gives two requests for each path.
		Game.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "网络连接异常，请重试！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("重试", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertFalse(requests.isEmpty());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Game.waitFor(() -> requests.stream().filter("/missing.apk"::equals).count() == 2);
		assertEquals(2, requests.stream().filter("/version.json"::equals).count());
	}
}
