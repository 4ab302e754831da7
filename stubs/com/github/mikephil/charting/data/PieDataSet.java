// Stand-in for MPAndroidChart's PieDataSet (com.github.mikephil.charting): the slices and their look.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    private float sliceSpace;
    private float selectionShift = 10f;
    private int[] colors = {0xFF9E9E9E};

    /**
     * The label argument is ignored here; MPAndroidChart's PieDataSet keeps it as the data set's
     * label.
     */
    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
