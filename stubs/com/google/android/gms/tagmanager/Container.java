/* Stand-in for Google Tag Manager's Container: the values of a published container, by key. */
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class Container {
    private final Map<String, String> values;

    public Container(Map<String, String> values) {
        this.values = new HashMap<>(values);
    }

    /** A key the container does not hold gives "". */
    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
