package com.talvalio.sdk.callback;

/**
 * Handed to a plug-in's verifyRealName.
 */
public interface RealNameCallBack {
}
