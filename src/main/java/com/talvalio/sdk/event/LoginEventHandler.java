/*
 * Builds a device and account parameter map once per handler and sends it as a signed GET to the
 * login-report URL. reportActive is the entry point: it returns at once when reporting is disabled
 * in config, otherwise it stores the account id, initializes client info and reports through the
 * single shared handler. Results arrive in a Response subclass chosen by action, and the delayed
 * retry runs through an Android Handler whose message code equals the action.
 */
package com.talvalio.sdk.event;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvalio.sdk.ChannelSdk;
import com.talvalio.sdk.config.Configurationer;
import com.talvalio.sdk.constant.UrlHome;
import com.talvalio.sdk.mdidbridge.MdidHandler;
import com.talvalio.sdk.net.BaseRequestListener;
import com.talvalio.sdk.net.HttpClient;
import com.talvalio.sdk.net.RequestBase;
import com.talvalio.sdk.net.RequestManager;
import com.talvalio.sdk.net.Response;
import com.talvalio.sdk.net.Utils;
import com.talvalio.sdk.net.module.ClientInfoWrapper;
import com.talvalio.sdk.utils.CharUtils;
import com.talvalio.sdk.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one login report. On failure it retries once after 5 s, and a successful reply or a failed
 * retry drops the shared instance.
 */
public class LoginEventHandler {

    /**
     * Each value both selects the response listener and serves as the Message.what of the delayed
     * retry.
     */
    protected static final int ACTION_REPORT = 0, ACTION_RETRY = 1;

    /**
     * Shared instance; while it is non-null, reportActive reuses it together with the param map
     * built when it was created.
     */
    protected static LoginEventHandler activeEventHandler = null;

    private String gameAppid = null, sdkVersion = null, channelId = null, sdkChannel = null, packageId = null;

    private Context context;

    public Map<String, Object> getParam() {
        return param;
    }

    private Map<String, Object> param;

    /**
     * Static so reportActive can set it before the constructor copies it into param under
     * "account".
     */
    private static String userId;

    public LoginEventHandler(Context context) {
        this.context = context;
        initParam();
    }

    protected static LoginEventHandler newInstance(Context context) {
        // Because param is built only in the constructor, a report made while an earlier handler
        // is still held sends that handler's account and time, not the new userId.
        if (activeEventHandler == null) {
            activeEventHandler = new LoginEventHandler(context);
        }
        return activeEventHandler;
    }

    private void initParam() {
        param = new HashMap<>();
        gameAppid = Configurationer.getInstance().getGame_appid();
        sdkVersion = ChannelSdk.getInstance().getSdkVersion();
        channelId = Configurationer.getInstance().getChannel_id();
        sdkChannel = Configurationer.getInstance().getSdkchannel();
        packageId = Configurationer.getInstance().getPackage_id();

        DeviceInfo dinfo = DeviceInfo.instance(context);

        param.put("device_id", dinfo.optDeviceID());
        param.put("imei1", dinfo.getImei());
        param.put("imei2", dinfo.getImei2());
        param.put("meid", dinfo.getMeid());
        param.put("device", "Android");


        param.put("game_appid", gameAppid);
        param.put("sdk_channel", sdkChannel);
        param.put("account", userId);
        param.put("oaid", MdidHandler.getOaid());
        // Captured at construction, so the retry sends the same timestamp as the first request.
        param.put("time", String.valueOf(System.currentTimeMillis()));
        param.put("APIVersion", "0.6.0");
        String adId = Configurationer.getChannelConf().getAd_id();
        // ad_id is added only when config holds a non-empty value.
        if (!CharUtils.isEmpty(adId)) {
            param.put("ad_id", adId);
        }
    }

    /**
     * 统计活跃用户信息，是服务根据激活状态返回
     */
    public static synchronized void reportActive(Context context, String userId) {
        if (!Configurationer.getInstance().isReport()) {
            return;
        }
        LoginEventHandler.userId = userId;
        // 获取应用程序信息(主要是版本号)
        ClientInfoWrapper.init(context);
        newInstance(context).report(ACTION_REPORT);
    }


    protected void report(final int action) {
        RequestBase requestBase = new RequestBase<>();
        requestBase.setParams(Utils.sign(CharUtils.getSortString(getParam())));
        requestBase.setMethod("GET");
        requestBase.setDataType("application/x-www-form-urlencoded;charset=UTF-8");
        requestBase.setUrlString(getUrl());
        requestBase.setTimeOut(10 * 1000);
        requestBase.setReportFailed(false);
        HttpClient client = new HttpClient();
        RequestManager.getInstance().excute(client, requestBase, getListener(action));
    }

    /**
     * Protected, so a subclass can send the same parameters to a different URL.
     */
    protected String getUrl() {
        return UrlHome.LOGIN_REPORT;
    }

    private BaseRequestListener getListener(final int action) {
        if (action == ACTION_REPORT) {
            return new activeResponse() {

                @Override
                void retry() {
                    // The retry request uses ACTION_RETRY, whose listener only releases on failure.
                    // This limits each report to at most one retry.
                    handler.sendEmptyMessageDelayed(ACTION_RETRY, 5 * 1000);
                }
            };
        } else {
            return new activeResponse() {

                @Override
                void retry() {
                    // A failed retry releases the shared instance, so the next reportActive builds
                    // a fresh one with new params.
                    release();
                }
            };
        }
    }

    /**
     * Created with the no-argument constructor when this object is built, so it posts to the
     * constructing thread's Looper, which that thread must have.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_RETRY:
                    // Resends from this same instance and param map, now with the listener that
                    // releases on failure.
                    report(ACTION_RETRY);
                    break;
                default:
                    break;
            }
        }
    };

    public void release() {
        // After this runs, the next reportActive creates a new instance with freshly built params.
        if (context != null) {
            context = null;
        }
        if (activeEventHandler != null) {
            activeEventHandler = null;
        }
    }

    /**
     * 回调返回的数据信息
     */
    abstract class activeResponse extends Response {

        @Override
        public void onSuccess(int code, String message, String returnValue) {
            // Any success, first attempt or retry, drops the shared instance.
            release();
        }

        @Override
        public void onFailure(int status, String message) {
            retry();
        }

        abstract void retry();
    }
}
