package com.solvenix.dogefut.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonUtils {

    /**
     * Returns the asset's whole text exactly as stored (UTF-8, line endings kept), since callers
     * hash it.
     */
    public static String jsonToStringFromAssetFolder(String fileName, Context context) throws IOException {
        // Opening before the try means a missing asset throws here and there is nothing to close.
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at end of stream; a short read just loops again.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
