package org.cocos2dx.cpp;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.core.BRSdkApi;
import com.talvalio.dingdingmao.OppoSdkEnginePlugin;
import com.talvalio.sdk.manager.ChannelSdkManager;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {
	/**
	 * The pay test expects amount "6" to reach the channel as productPrice=600 with
	 * productCount=1, and extend "order-42" as extInfo.
	 */
	private static final String ORDER = "{\"role_id\":\"r1\",\"role_name\":\"Hero\",\"product_id\":\"p6\",\"amount\":\"6\","
			+ "\"product_name\":\"60元宝\",\"server_id\":\"s1\",\"server_name\":\"一区\",\"extend\":\"order-42\"}";
	/**
	 * The role test expects level "12" in both roleLevel and vipLevel of the report.
	 */
	private static final String ROLE = "{\"role_id\":\"r1\",\"role_name\":\"Hero\",\"level\":\"12\",\"server_id\":\"s1\",\"server_name\":\"一区\"}";

	private static OppoSdkEnginePlugin plugin() {
		// Casts whatever plugin the manager holds, so a plugin of another class throws
		// ClassCastException here.
		return (OppoSdkEnginePlugin) ChannelSdkManager.getInstance().getPlugin();
	}

	private static String lastChannelCall() {
		// Reads the newest line logged under tag BRSdkApi; with none logged, get(-1) throws
		// IndexOutOfBoundsException.
		List<String> calls = Game.logs("BRSdkApi");
		return calls.get(calls.size() - 1);
	}

	private static void login() throws Exception {
		Game.call("GN_accountLogin", "{}");
		// Two seconds of main-looper time let the delayed login answer arrive; the login test
		// shows that nothing has come at 1999 ms.
		ShadowLooper.idleMainLooper(2000, MILLISECONDS);
	}

	@Test
	public void startLoadsThePluginWhichRunsProtocolAndInit() {
		Game.start();
		assertTrue(ChannelSdkManager.getInstance().getPlugin() instanceof OppoSdkEnginePlugin);
		// Exactly one line is logged under opposdk (the init line with the app key), and the
		// protocol call comes before init.
		assertEquals(List.of("SDKinitYOUR_CHANNEL_APPKEY"), Game.logs("opposdk"));
		assertEquals(List.of("onProtocol", "onInit"), Game.logs("BRSdkApi"));
	}

	@Test
	public void loginTwoSecondsLaterGivesTheGameItsAccount() throws Exception {
		MainActivity main = Game.start();
		// a plug-in whose init has not succeeded answers code 2 at once
		new OppoSdkEnginePlugin().login(main);
		// last() must find the plugin's immediate reply here, and that reply carries no account.
		assertFalse(Game.last("NG_recvDevDesc").has("userName"));
		assertNull(SDKUtil.loginMsg);

		Game.call("GN_accountLogin", "{}");
		// NG_WifiMacRecv is answered at once, before any account exists.
		assertEquals(1, Game.received("NG_WifiMacRecv").size());
		// The account lands at exactly 2000 ms: after 1999 ms loginMsg is still null, and one more
		// millisecond sets it.
		ShadowLooper.idleMainLooper(1999, MILLISECONDS);
		assertNull(SDKUtil.loginMsg);
		ShadowLooper.idleMainLooper(1, MILLISECONDS);
		JSONObject login = plugin().getLoginData();
		assertEquals(login.get("uid"), SDKUtil.loginMsg.get("userName"));
		assertEquals(login.get("token"), SDKUtil.loginMsg.get("sessionId"));
		JSONObject device = Game.last("NG_recvDevDesc");
		assertEquals(login.get("uid"), device.get("userName"));
		assertEquals(login.get("token"), device.get("sessionId"));
		Game.call("GN_appLaunchNotify", "{}");
		assertEquals(login.get("uid"), Game.last("NG_recvData").get("userName"));
		assertEquals(login.get("token"), Game.last("NG_recvData").get("sessionId"));

		// a failed sign-in is answered too
		BRSdkApi.getInstance().setLoginResult(BRSdkState.Code.failed);
		try {
			Game.call("GN_accountLogin", "{}");
			// The count is taken before the looper runs, so the +1 below proves the failed login
			// gets exactly one more NG_recvDevDesc.
			int answers = Game.received("NG_recvDevDesc").size();
			ShadowLooper.idleMainLooper(2000, MILLISECONDS);
			assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
			assertEquals(answers + 1, Game.received("NG_recvDevDesc").size());
		} finally {
			BRSdkApi.getInstance().setLoginResult(BRSdkState.Code.success);
		}
	}

	@Test
	public void logoutClearsTheAccount() throws Exception {
		Game.start();
		login();
		Game.call("GN_accountLogout", "{}");
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertNull(SDKUtil.loginMsg);
		assertFalse(Game.last("NG_recvDevDesc").has("userName"));
	}

	@Test
	public void payHandsTheOrderToTheChannel() throws Exception {
		Game.start();
		Game.call("GN_buyItemWithYB", ORDER);
		String order = lastChannelCall();
		assertTrue(order, order.contains("productPrice=600") && order.contains("productCount=1")
				&& order.contains("extInfo=order-42") && order.endsWith("-> failed"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// Map.of has no fixed iteration order, which does not matter here because each pass checks
		// only the toast from its own call.
		Map<BRSdkState.Code, String> toasts = Map.of(BRSdkState.Code.success, "支付成功", BRSdkState.Code.cancel, "支付取消");
		try {
			for (Map.Entry<BRSdkState.Code, String> result : toasts.entrySet()) {
				BRSdkApi.getInstance().setPayResult(result.getKey());
				Game.call("GN_buyItemWithYB", ORDER);
				assertEquals(result.getValue(), ShadowToast.getTextOfLatestToast());
			}
		} finally {
			BRSdkApi.getInstance().setPayResult(BRSdkState.Code.failed);
		}

		int calls = Game.logs("BRSdkApi").size();
		// An order with only role_id and amount never reaches the channel, since the log count
		// stays the same.
		Game.call("GN_buyItemWithYB", "{\"role_id\":\"r1\",\"amount\":\"6\"}");
		assertEquals(calls, Game.logs("BRSdkApi").size());
	}

	@Test
	public void roleReportsReachTheChannelWithTheirEvents() throws Exception {
		Game.start();
		Game.call("GN_onNewRole", ROLE);
		// Each report has its own event: a new role gives create, entering the game gives online,
		// and a level change gives levelUp.
		assertTrue(lastChannelCall().contains("roleEvent=create"));
		Game.call("GN_onEnterGame", ROLE);
		assertTrue(lastChannelCall().contains("roleEvent=online"));
		Game.call("GN_onLevelChanged", ROLE);
		String role = lastChannelCall();
		assertTrue(role, role.contains("roleEvent=levelUp") && role.contains("roleId=r1") && role.contains("roleLevel=12")
				&& role.contains("vipLevel=12") && role.contains("serverName=一区"));
	}

	@Test
	public void backKeyExitsThroughTheChannel() {
		MainActivity main = Game.start();
		main.onBackPressed();
		assertEquals("onExit", lastChannelCall());
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
	}

	@Test
	public void pluginGivesConfigVersionAndNoLoginDataBeforeLogin() {
		Game.start();
		// Login and pay extras carry the same channel_sdk_version from the plugin.
		assertEquals("1.0.0", plugin().getLoginExt().get("channel_sdk_version"));
		assertEquals("1.0.0", plugin().getPayExt().get("channel_sdk_version"));
		assertEquals(0, plugin().getLoginData().length()); // after login: see the login test
	}
}
