package com.solvenix.dogefut.utils;

public class BytesUtils {

    /**
     * Reads four bytes as a big-endian int, the order the jackpot messages are written in.
     */
    public static int fromByteArray(byte[] bytes) {
        // Needs at least four bytes; any after the fourth are ignored. {0, 0, 1, 2} gives 258.
        return (bytes[0] & 0xff) << 24 | (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8 | (bytes[3] & 0xff);
    }
}
