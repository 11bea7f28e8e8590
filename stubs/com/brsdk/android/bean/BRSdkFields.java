// Stand-in for the BR channel SDK (sign-in and billing service): the fields of an order or a role,
// printed as {name=value, ...} when the stand-in logs what it is given.
package com.brsdk.android.bean;

import java.util.LinkedHashMap;
import java.util.Map;

abstract class BRSdkFields<T extends BRSdkFields<T>> {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    T put(String name, Object value) {
        fields.put(name, value);
        return (T) this;
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
