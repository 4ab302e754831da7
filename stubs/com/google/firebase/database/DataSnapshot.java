// Stand-in for Firebase Realtime Database's DataSnapshot: an immutable value read at one path.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(ValueMapper.fromTree(value, valueType));
    }

    /** Children in the database's key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> res = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                res.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return res;
    }
}
