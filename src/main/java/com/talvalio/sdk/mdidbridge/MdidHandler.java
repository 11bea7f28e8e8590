/*
 * Always returns null, so callers must cope with having no OAID.
 */
package com.talvalio.sdk.mdidbridge;

/**
 * The OAID that the device's identifier service gives. This build has no such service.
 */
public class MdidHandler {

    public static String getOaid() {
        return null;
    }
}
