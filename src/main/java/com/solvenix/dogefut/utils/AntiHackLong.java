package com.solvenix.dogefut.utils;

/**
 * A long kept in storage as a text bound to a key: the value masked by the key, then a check
 * over key and value. A text that does not decode under this key gives -1.
 */
public class AntiHackLong {

    private final String key;
    private long value;

    public AntiHackLong(String key) {
        // A null key becomes the text "null".
        this.key = String.valueOf(key);
    }

    public void setValue(long value) {
        this.value = value;
    }

    public void setValue(String encrypted) {
        this.value = decode(encrypted);
    }

    public long getTrueValue() {
        return value;
    }

    public String getEncryptedValue() {
        // Stored as masked value and check in base 36, joined by ':'.
        return Long.toString(value ^ mask(), 36) + ":" + Integer.toString(check(value), 36);
    }

    private long mask() {
        // Hash of the key, multiplying by 31 for each char; overflow wraps.
        long h = 1125899906842597L;
        for (int i = 0; i < key.length(); i++) {
            h = 31 * h + key.charAt(i);
        }
        return h;
    }

    private int check(long v) {
        return (v + "/" + key).hashCode();
    }

    private long decode(String encrypted) {
        try {
            // Without ':' the substring throws and the text decodes to -1.
            int sep = encrypted.indexOf(':');
            long v = Long.parseLong(encrypted.substring(0, sep), 36) ^ mask();
            if (Integer.parseInt(encrypted.substring(sep + 1), 36) == check(v)) {
                return v;
            }
        } catch (RuntimeException e) {
            // not a value of this key
        }
        return -1;
    }
}
