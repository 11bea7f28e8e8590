/*
 * Adapts the BRSdk channel SDK to the game framework's PluginProtocol. initActivity stores the
 * activity used for toasts, registers one event listener and starts the agreement step. Accepting
 * the agreement starts SDK init, and a successful init sets the flag that login checks. Login,
 * pay, role upload, logout and exit are sent through BRSdkApi, and their outcomes come back
 * asynchronously through that listener. The listener reports login and logout results to the
 * framework's managers and otherwise only shows toasts, while the login token and uid are kept in
 * fields and handed back by getLoginData.
 */
package com.talvalio.dingdingmao;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.core.BRSdkApi;
import com.brsdk.android.event.BREventListener;
import com.talvalio.sdk.callback.ExitListener;
import com.talvalio.sdk.callback.RealNameCallBack;
import com.talvalio.sdk.config.Configurationer;
import com.talvalio.sdk.manager.ChannelSdkManager;
import com.talvalio.sdk.plugin.PluginProtocol;
import com.talvalio.sdk.wrapper.ChannelListenerContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoSdkEnginePlugin implements PluginProtocol {
    private static String TAG = "SdkEnginePlugin";
    /**
     * Set only when BRSdk reports a successful init; login reports failure while it is still
     * false, so login has to come after both the agreement and init callbacks.
     */
    private boolean isInitsuccess = false;
    /**
     * Static, so every instance shares the last activity passed to initActivity; all toasts in the
     * listener use it, so it must be set before any BRSdk callback fires.
     */
    private static Activity sActivity;
    /**
     * Filled by a successful login callback and read by getLoginData; both stay null until then.
     */
    private String token, uid;
    /**
     * Last role values stored by uploadRole and used to build the reported role; pay uses locals
     * with the same names, so paying does not change these fields.
     */
    private String gameRoleId;
    private String gameRoleName;
    private String gameRoleGrade;
    private String roleServiceID;
    private String roleServiceName;
    /**
     * Read from the same "level" key as gameRoleGrade and sent as the VIP level.
     */
    private String level;


    @Override
    public void initApplication(Context applicationContext) {
        // A JSONException from reading the channel config is only printed, so application init
        // carries on.
        try {
            Log.e("opposdk", "SDKinit" + Configurationer.getChannelConf().getValue("appkey").toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initActivity(Context activity) {
        // The cast throws ClassCastException if the context passed in is not an Activity.
        sActivity = (Activity) activity;
        // Registering the listener first means the agreement result triggered by onProtocol
        // already has a receiver.
        onConfigBrsdk();
        // Starts the agreement step; its result arrives in onProtocolEnd, which is what starts SDK
        // init.
        BRSdkApi.getInstance().onProtocol();

    }

    private void onConfigBrsdk() {
        // One listener receives every BRSdk result and shares the plugin's fields with the methods
        // that start each request.
        BRSdkApi.getInstance().setEventListener(new BREventListener() {
            @Override
            public void onProtocolEnd(BRSdkState brSdkState) {
                // 协议完成回调
                // brSdkState 协议状态，状态分为Code.success 和 Code.cancel 代表玩家同意和取消
                if (brSdkState.getCode() == BRSdkState.Code.success) {
                    // 开启初始化
                    BRSdkApi.getInstance().onInit();
                    Log.d(TAG, "BRSdkState" + "success");
                } else {
                    // If the player declines, init never starts, so isInitsuccess stays false and
                    // every later login call reports failure at once.
                    Log.d(TAG, "BRSdkState" + "cancel");
                }
            }

            @Override
            public void onInitFinished(BRSdkState brSdkState) {
                // 初始化回调
                // brSdkState 初始化结果，状态分为Code.success 和 Code.failed 代表成功和失败

                if (brSdkState.getCode() == BRSdkState.Code.success) {
                    // The only place the flag is set; nothing in this class sets it back to false.
                    isInitsuccess = true;
                } else {
                    // A failed init is not reported to the framework; only this toast is shown.
                    Toast.makeText(sActivity, "初始化失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoginFinished(BRSdkState brSdkState, BRSdkUser brSdkUser) {
                // 登录回调
                // brSdkState 登录结果，状态分为Code.success 和 Code.failed 代表成功和失败
                // brSdkUser 登录成功后的户信息

                if (brSdkState.getCode() == BRSdkState.Code.success) {
                    // Both values are kept for getLoginData; a later successful login overwrites
                    // them.
                    token = brSdkUser.getToken();
                    uid = brSdkUser.getUid();
                    // Code 1 signals success and code 2 failure to ChannelSdkManager; no data is
                    // passed with it, and the token and uid are read back through getLoginData.
                    ChannelSdkManager.getInstance().onChannelLogined(1, "login success", null);
                } else {
                    Toast.makeText(sActivity, "登录失败", Toast.LENGTH_SHORT).show();
                    ChannelSdkManager.getInstance().onChannelLogined(2, "login Failure", null);
                }
            }

            @Override
            public void onPayFinished(BRSdkState brSdkState, BRSdkPay brSdkPay) {
                // 支付回调
                // brSdkState 支付结果，状态分为Code.success Code.cancel 和 Code.failed 代表成功,取消和失败
                // brSdkPay 支付信息，里面包含订单号和订单信息

                if (brSdkState.getCode() == BRSdkState.Code.success) {
                    // Each payment outcome only produces a toast here; no pay result is passed on
                    // to the framework from this listener.
                    Toast.makeText(sActivity, "支付成功", Toast.LENGTH_SHORT).show();

                } else if (brSdkState.getCode() == BRSdkState.Code.cancel) {
                    Toast.makeText(sActivity, "支付取消", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(sActivity, "支付失败", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onUpRoleFinished(BRSdkState brSdkState, BRSdkRole brSdkRole) {
                // 数据提交回调
                // brSdkState 数据上报 状态分为Code.success 和 Code.failed 代表是否成功
                // brSdkRole 数据上报提交的数据

                brSdkState.getCode();
            }

            @Override
            public void onLogoutFinished(BRSdkState sdkState) {//注销
                // A successful logout sends code 7 through ChannelListenerContainer rather than
                // ChannelSdkManager, which login uses; a failed logout only shows a toast.
                if (sdkState.getCode() == BRSdkState.Code.success) {
                    Toast.makeText(sActivity, "注销成功", Toast.LENGTH_SHORT).show();
                    ChannelListenerContainer.getInstance().onResult(7, "LOGOUT SUCCESS", null);
                } else {
                    Toast.makeText(sActivity, "注销失败", Toast.LENGTH_SHORT).show();
                }
            }

            // Each of the three exit outcomes only shows a matching toast.
            @Override
            public void onExitFinished(BRSdkState brSdkState) {
                // 退出接口回调
                // brSdkState 退出接口结果，状态分为Code.success Code.cancel 和 Code.failed 代表成功,取消和失败
                if (brSdkState.getCode() == BRSdkState.Code.success) {
                    Toast.makeText(sActivity, "退出成功", Toast.LENGTH_SHORT).show();

                } else if (brSdkState.getCode() == BRSdkState.Code.cancel) {
                    Toast.makeText(sActivity, "退出取消", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(sActivity, "退出失败", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    @Override
    public void accountSwitch(Context context) {

    }

    @Override
    public void login(Context context) {
        Log.d(TAG, "onInitResult" + isInitsuccess);
        // Without a successful init the login request is never sent and failure code 2 is reported
        // immediately.
        if (isInitsuccess) {
            // new Handler() binds to the calling thread's Looper, so login must be called on a
            // thread that has one; onLogin runs 2000 ms later and its result arrives in
            // onLoginFinished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BRSdkApi.getInstance().onLogin();
                }
            }, 2000);

        } else {
            ChannelSdkManager.getInstance().onChannelLogined(2, "login Failure", null);
        }

    }

    @Override
    public void logout() {
        // Only starts logout; the outcome arrives in onLogoutFinished.
        BRSdkApi.getInstance().onLogout();
    }

    @Override
    public boolean isLogined() {
        return false;
    }

    @Override
    public void onDestory(Context activity) {

    }

    @Override
    public HashMap<String, Object> getLoginExt() {
        // Same contents as getPayExt: the channel SDK version from config, or an empty map if
        // reading it throws JSONException.
        HashMap<String, Object> map = new HashMap<>();
        try {
            map.put("channel_sdk_version", Configurationer.getChannelConf().getValue("channel_sdk_version").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public HashMap<String, Object> getLoginResult() {
        return null;
    }

    @Override
    public void loginDataCallback(JSONObject channelData) {

    }

    @Override
    public void uploadRole(Map role) {
        // Each key must be present: role.get returns null for a missing key and toString then
        // throws NullPointerException, leaving the fields assigned before it already overwritten.
        gameRoleId = role.get("role_id").toString();

        gameRoleName = role.get("role_name").toString();

        gameRoleGrade = role.get("level").toString();

        roleServiceID = role.get("server_id").toString();

        roleServiceName = role.get("server_name").toString();

        // type selects the event: "create", "upgrade" and "start" map to Event.create, levelUp and
        // online; matching is case-sensitive and any other value stores the fields but sends
        // nothing.
        String type = role.get("type").toString();
        level = role.get("level").toString();
        Log.e("uploadRole", "gameRoleId" + gameRoleId);
        Log.e("uploadRole", "gameRoleName" + gameRoleName);
        Log.e("uploadRole", "gameRoleGrade" + gameRoleGrade);
        Log.e("uploadRole", "roleServiceID" + roleServiceID);
        Log.e("uploadRole", "roleServiceName" + roleServiceName);
        if (type.equals("create")) {
            // Only id, name, level, server and VIP level come from the game; balance, party,
            // power, reincarnation, profession and gender are fixed, and create time is the
            // current time in whole seconds, e.g. 12345 ms gives "12".
            BRSdkRole pRole = new BRSdkRole()
                    .setRoleId(gameRoleId)//角色id
                    .setRoleName(gameRoleName)//角色名
                    .setRoleLevel(gameRoleGrade)//角色等级
                    .setServerId(roleServiceID)//角色区服ID
                    .setServerName(roleServiceName)//角色区服名
                    .setBalance("1")//角色游戏中元宝，钻石数量
                    .setCreateTime(System.currentTimeMillis() / 1000 + "")//角色创建时间
                    .setPartyId("1")//派id
                    .setPartyName("帮派")//帮派名称
                    .setVipLevel(level)//VIP等级
                    .setRolePower("1")//战力
                    .setRoleEvent(BRSdkRole.Event.create)//事件常量
                    .setReincarnation("1")//转生
                    .setProfession("法师")//角色职业
                    .setGender(BRSdkRole.Gender.male);//游戏中性别常量

            BRSdkApi.getInstance().onUpRole(pRole);
        }
        if (type.equals("upgrade")) {
            // Same role as the create branch, reported with the levelUp event.
            BRSdkRole pRole = new BRSdkRole()
                    .setRoleId(gameRoleId)//角色id
                    .setRoleName(gameRoleName)//角色名
                    .setRoleLevel(gameRoleGrade)//角色等级
                    .setServerId(roleServiceID)//角色区服ID
                    .setServerName(roleServiceName)//角色区服名
                    .setBalance("1")//角色游戏中元宝，钻石数量
                    .setCreateTime(System.currentTimeMillis() / 1000 + "")//角色创建时间
                    .setPartyId("1")//派id
                    .setPartyName("帮派")//帮派名称
                    .setVipLevel(level)//VIP等级
                    .setRolePower("1")//战力
                    .setRoleEvent(BRSdkRole.Event.levelUp)//事件常量
                    .setReincarnation("1")//转生
                    .setProfession("法师")//角色职业
                    .setGender(BRSdkRole.Gender.male);//游戏中性别常量

            BRSdkApi.getInstance().onUpRole(pRole);
        }
        if (type.equals("start")) {
            // Same role again, reported with the online event.
            BRSdkRole pRole = new BRSdkRole()
                    .setRoleId(gameRoleId)//角色id
                    .setRoleName(gameRoleName)//角色名
                    .setRoleLevel(gameRoleGrade)//角色等级
                    .setServerId(roleServiceID)//角色区服ID
                    .setServerName(roleServiceName)//角色区服名
                    .setBalance("1")//角色游戏中元宝，钻石数量
                    .setCreateTime(System.currentTimeMillis() / 1000 + "")//角色创建时间
                    .setPartyId("1")//派id
                    .setPartyName("帮派")//帮派名称
                    .setVipLevel(level)//VIP等级
                    .setRolePower("1")//战力
                    .setRoleEvent(BRSdkRole.Event.online)//事件常量
                    .setReincarnation("1")//转生
                    .setProfession("法师")//角色职业
                    .setGender(BRSdkRole.Gender.male);//游戏中性别常量

            BRSdkApi.getInstance().onUpRole(pRole);
        }


    }

    @Override
    public void pay(JSONObject payData) throws JSONException {
        // Any exception while reading payData, including the JSONException that JSONObject.get
        // throws for a missing key, is printed and no payment is started.
        try {
            // These locals shadow the role fields, so pay leaves the values stored by uploadRole
            // untouched.
            String gameRoleId = payData.get("role_id").toString();
            String gameRoleName = payData.get("role_name").toString();
            String itemId = payData.get("product_id").toString();
            String itemPrice = payData.get("amount").toString();
            String itemName = payData.get("product_name").toString();

            String serviceName = payData.get("server_name").toString();
            String serviceId = payData.get("server_id").toString();

            String bizTN = payData.get("extend").toString();
            // The price is built by appending the text "00" to amount, so "6" is sent as "600";
            // the exchange rate is fixed at 100 and the product name also serves as description
            // and currency name.
            BRSdkPay pPay = new BRSdkPay().setExtInfo(bizTN)
                    // 订单透传参数
                    .setProductId(itemId).setProductName(itemName).setProductDesc(itemName)
                    .setProductCount(1 + "").setProductPrice(itemPrice + "00")
                    // 价格单位为分，所以*100
                    .setCurrencyName(itemName).setExchangeRate("100")
                    .setRoleId(gameRoleId).setRoleName(gameRoleName)
                    .setServerId(serviceId).setServerName(serviceName);
            // Only starts payment; the outcome arrives in onPayFinished.
            BRSdkApi.getInstance().onPay(pPay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getPayData() {
        return null;
    }

    @Override
    public HashMap<String, Object> getPayExt() {
        HashMap<String, Object> map = new HashMap<>();
        try {
            map.put("channel_sdk_version", Configurationer.getChannelConf().getValue("channel_sdk_version").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public HashMap<String, Object> geyPayResult() {
        return null;
    }

    @Override
    public void ownLogined(JSONObject p) {

    }

    @Override
    public void verifyRealName(RealNameCallBack callBack) {

    }

    @Override
    public void splashAction(Context activity) {

    }

    @Override
    public JSONObject getLoginData() {
        // org.json's put removes a key whose value is null, so before a successful login the
        // returned object has neither token nor uid.
        JSONObject loginData = new JSONObject();
        try {
            loginData.put("token", token);
            loginData.put("uid", uid);
            Log.e("opposdkmem_id", "uid" + uid);

            return loginData;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when put throws JSONException.
        return null;
    }

    @Override
    public void onExit(ExitListener listener) {
        // Only asks BRSdk to exit; the outcome arrives in onExitFinished.
        BRSdkApi.getInstance().onExit();
    }

}
