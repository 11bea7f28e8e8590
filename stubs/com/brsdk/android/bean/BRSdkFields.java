// Stand-in for the BR channel SDK (sign-in and billing service): the fields of an order or a role,
// printed as {name=value, ...} when the stand-in logs what it is given.
package com.brsdk.android.bean;

import java.util.LinkedHashMap;
import java.util.Map;

abstract class BRSdkFields {
    final Map<String, Object> fields = new LinkedHashMap<>();

    @Override
    public String toString() {
        return fields.toString();
    }
}
