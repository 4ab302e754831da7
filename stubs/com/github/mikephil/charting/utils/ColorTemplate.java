// Stand-in for MPAndroidChart's ColorTemplate (com.github.mikephil.charting): ready colour sets.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** Material design colours: green, red, blue, amber. */
    public static final int[] MATERIAL_COLORS = {0xFF4CAF50, 0xFFF44336, 0xFF2196F3, 0xFFFFC107};
}
