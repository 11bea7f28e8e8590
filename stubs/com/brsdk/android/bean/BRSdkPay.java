// Stand-in for the BR channel SDK (sign-in and billing service): an order.
package com.brsdk.android.bean;

public class BRSdkPay extends BRSdkFields<BRSdkPay> {
    public BRSdkPay setExtInfo(String v) { return put("extInfo", v); }
    public BRSdkPay setProductId(String v) { return put("productId", v); }
    public BRSdkPay setProductName(String v) { return put("productName", v); }
    public BRSdkPay setProductDesc(String v) { return put("productDesc", v); }
    public BRSdkPay setProductCount(String v) { return put("productCount", v); }
    public BRSdkPay setProductPrice(String v) { return put("productPrice", v); }
    public BRSdkPay setCurrencyName(String v) { return put("currencyName", v); }
    public BRSdkPay setExchangeRate(String v) { return put("exchangeRate", v); }
    public BRSdkPay setRoleId(String v) { return put("roleId", v); }
    public BRSdkPay setRoleName(String v) { return put("roleName", v); }
    public BRSdkPay setServerId(String v) { return put("serverId", v); }
    public BRSdkPay setServerName(String v) { return put("serverName", v); }
}
