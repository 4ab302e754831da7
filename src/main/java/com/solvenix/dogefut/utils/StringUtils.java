package com.solvenix.dogefut.utils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    /**
     * Splits on the literal separator; empty parts are kept, so the list is never empty.
     */
    public static List<String> splitBySep(String text, String sep) {
        List<String> res = new ArrayList<String>();
        int start = 0;
        int idx;
        while ((idx = text.indexOf(sep, start)) != -1) {
            res.add(text.substring(start, idx));
            // Search resumes after the whole separator: "a,,b" on "," gives "a", "", "b", and "a,"
            // gives "a", "".
            start = idx + sep.length();
        }
        res.add(text.substring(start));
        return res;
    }

    /**
     * Drops diacritics: "Müller" gives "Muller".
     */
    public static String deAccent(String text) {
        String nfd = Normalizer.normalize(text, Normalizer.Form.NFD);
        // Removes the marks NFD split off. Letters with no decomposition, such as ø, stay as they
        // are.
        return nfd.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }
}
