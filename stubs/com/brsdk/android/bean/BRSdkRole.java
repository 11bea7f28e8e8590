// Stand-in for the BR channel SDK (sign-in and billing service): a role report.
package com.brsdk.android.bean;

public class BRSdkRole extends BRSdkFields<BRSdkRole> {
    public enum Event { create, levelUp, online }

    public enum Gender { male }

    public BRSdkRole setRoleId(String v) { return put("roleId", v); }
    public BRSdkRole setRoleName(String v) { return put("roleName", v); }
    public BRSdkRole setRoleLevel(String v) { return put("roleLevel", v); }
    public BRSdkRole setServerId(String v) { return put("serverId", v); }
    public BRSdkRole setServerName(String v) { return put("serverName", v); }
    public BRSdkRole setBalance(String v) { return put("balance", v); }
    public BRSdkRole setCreateTime(String v) { return put("createTime", v); }
    public BRSdkRole setPartyId(String v) { return put("partyId", v); }
    public BRSdkRole setPartyName(String v) { return put("partyName", v); }
    public BRSdkRole setVipLevel(String v) { return put("vipLevel", v); }
    public BRSdkRole setRolePower(String v) { return put("rolePower", v); }
    public BRSdkRole setRoleEvent(Event v) { return put("roleEvent", v); }
    public BRSdkRole setReincarnation(String v) { return put("reincarnation", v); }
    public BRSdkRole setProfession(String v) { return put("profession", v); }
    public BRSdkRole setGender(Gender v) { return put("gender", v); }
}
