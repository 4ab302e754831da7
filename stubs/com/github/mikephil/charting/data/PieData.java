// Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting): a pie data set and its value text.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

public class PieData {

    private final PieDataSet dataSet;
    private IValueFormatter valueFormatter;
    private float valueTextSize = 12f;
    private int valueTextColor = 0xFF000000;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setValueFormatter(IValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /** The value as text, through the formatter when one is set. */
    public String format(float value, Entry entry) {
        // The formatter gets data set index 0 and a null ViewPortHandler, unlike MPAndroidChart,
        // which passes the real index and the chart's handler.
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, entry, 0, null) : String.valueOf(value);
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
