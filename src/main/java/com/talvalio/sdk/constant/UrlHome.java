/*
 * The login report URL is built once when the class loads, so Configurationer.init must have run
 * before that.
 */
package com.talvalio.sdk.constant;

import com.talvalio.sdk.config.Configurationer;

/**
 * The report server's URLs, under the config's base URL.
 */
public class UrlHome {

    public static final String LOGIN_REPORT = Configurationer.getInstance().getBase_url() + "sdk/report/login";
}
