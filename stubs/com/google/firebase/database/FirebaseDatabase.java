// Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-memory database in this process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The data is a tree of TreeMaps (children in key order) with String, Long, Double and Boolean
 * leaves. A write replaces the maps along its path, so a map once stored never changes and old
 * and new values can be compared for the listeners. Events are posted to the main looper.
 */
public class FirebaseDatabase {
    /** Keys that read as 32-bit integers come first, in numeric order, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = asInt(a), y = asInt(b);
            if (x != null && y != null) return x.compareTo(y);
            if (x != null || y != null) return x != null ? -1 : 1;
            return a.compareTo(b);
        }
    };
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static FirebaseDatabase instance;

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private final List<String> onDisconnectRemovals = new ArrayList<>();
    private long lastPushTime;
    private long pushCount;

    /**
     * The stub stores .info/serverTimeOffset as 0 in the ordinary tree, so a read or a listener at
     * the root sees an ".info" child, which Firebase keeps out of the root's data.
     */
    private FirebaseDatabase() {
        // Server time and local time are the same clock in this process.
        root = with(null, split(".info/serverTimeOffset"), 0, 0L);
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, join("", path));
    }

    /** Test hook: this client's connection ends, so the server runs its queued onDisconnect writes. */
    public void goOffline() {
        List<String> paths;
        synchronized (this) {
            paths = new ArrayList<>(onDisconnectRemovals);
            onDisconnectRemovals.clear();
        }
        for (String path : paths) {
            getReference(path).removeValue();
        }
    }

    static String join(String path, String child) {
        StringBuilder sb = new StringBuilder(path);
        for (String s : split(child)) {
            sb.append(sb.length() == 0 ? "" : "/").append(s);
        }
        return sb.toString();
    }

    private static String[] split(String path) {
        List<String> res = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) res.add(s);
        }
        return res.toArray(new String[0]);
    }

    private static Integer asInt(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) return null;
        long v = Long.parseLong(key);
        return v == (int) v ? (int) v : null;
    }

    /** 8 characters of time, then a counter, so keys sort in the order they were made. */
    synchronized String pushKey() {
        lastPushTime = Math.max(lastPushTime, System.currentTimeMillis());
        long count = ++pushCount;
        StringBuilder sb = new StringBuilder();
        for (int i = 7; i >= 0; i--) sb.append(PUSH_CHARS.charAt((int) (lastPushTime >>> (6 * i)) & 63));
        // Firebase fills the last 12 characters with random ones; here they are "--" and a
        // 10-character counter, so keys are predictable but still sort in the order they were
        // made.
        sb.append("--");
        for (int i = 9; i >= 0; i--) sb.append(PUSH_CHARS.charAt((int) (count >>> (6 * i)) & 63));
        return sb.toString();
    }

    private static Object get(Object node, String path) {
        for (String s : split(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(s) : null;
        }
        return node;
    }

    /** A copy of node with value at segs[i..]; empty nodes are dropped, as the real database does. */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, String[] segs, int i, Object value) {
        if (i == segs.length) return value;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) map.putAll((Map<String, Object>) node);
        Object child = with(map.get(segs[i]), segs, i + 1, value);
        if (child == null) {
            map.remove(segs[i]);
        } else {
            map.put(segs[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    void write(final DatabaseReference ref, Object value, final DatabaseReference.CompletionListener listener) {
        Object tree = ValueMapper.toTree(value);
        synchronized (this) {
            Object old = root;
            root = with(root, split(ref.path), 0, tree);
            for (Registration r : registrations) {
                r.changed(get(old, r.path), get(root, r.path));
            }
        }
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(null, ref);
                }
            });
        }
    }

    synchronized void listen(String path, Object listener, boolean single) {
        Registration r = new Registration(path, listener, single);
        registrations.add(r);
        r.changed(null, get(root, path));
        if (listener instanceof ValueEventListener && get(root, path) == null) {
            r.post(new Event(0, new DataSnapshot(r.key(), null), null));
        }
    }

    synchronized void unlisten(String path, Object listener) {
        for (Registration r : new ArrayList<>(registrations)) {
            if (r.listener == listener && r.path.equals(path)) {
                r.active = false;
                registrations.remove(r);
            }
        }
    }

    synchronized void onDisconnectRemove(String path) {
        onDisconnectRemovals.add(path);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** kind 0 value, 1 added, 2 changed, 3 removed. */
    private static class Event {
        final int kind;
        final DataSnapshot snapshot;
        final String previous;

        Event(int kind, DataSnapshot snapshot, String previous) {
            this.kind = kind;
            this.snapshot = snapshot;
            this.previous = previous;
        }
    }

    private class Registration {
        final String path;
        final Object listener;
        final boolean single;
        boolean active = true;

        Registration(String path, Object listener, boolean single) {
            this.path = path;
            this.listener = listener;
            this.single = single;
        }

        private String key() {
            return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
        }

        /** Posts the events that turn oldValue into newValue for this listener. */
        void changed(Object oldValue, Object newValue) {
            if (Objects.equals(oldValue, newValue)) return;
            if (listener instanceof ValueEventListener) {
                post(new Event(0, new DataSnapshot(key(), newValue), null));
                return;
            }
            Map<?, ?> before = oldValue instanceof Map ? (Map<?, ?>) oldValue : new TreeMap<String, Object>();
            Map<?, ?> after = newValue instanceof Map ? (Map<?, ?>) newValue : new TreeMap<String, Object>();
            for (Map.Entry<?, ?> e : before.entrySet()) {
                if (!after.containsKey(e.getKey())) post(new Event(3, new DataSnapshot((String) e.getKey(), e.getValue()), null));
            }
            for (int kind = 1; kind <= 2; kind++) {
                String previous = null;
                for (Map.Entry<?, ?> e : after.entrySet()) {
                    Object was = before.get(e.getKey());
                    if (kind == 1 ? was == null : was != null && !was.equals(e.getValue())) {
                        post(new Event(kind, new DataSnapshot((String) e.getKey(), e.getValue()), previous));
                    }
                    previous = (String) e.getKey();
                }
            }
        }

        void post(final Event event) {
            FirebaseDatabase.post(new Runnable() {
                @Override
                public void run() {
                    if (!active) return;
                    if (single) unlisten(path, listener);
                    if (event.kind == 0) {
                        ((ValueEventListener) listener).onDataChange(event.snapshot);
                    } else if (event.kind == 1) {
                        ((ChildEventListener) listener).onChildAdded(event.snapshot, event.previous);
                    } else if (event.kind == 2) {
                        ((ChildEventListener) listener).onChildChanged(event.snapshot, event.previous);
                    } else {
                        ((ChildEventListener) listener).onChildRemoved(event.snapshot);
                    }
                }
            });
        }
    }
}
