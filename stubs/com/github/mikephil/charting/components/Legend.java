// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting): the chart's legend.
package com.github.mikephil.charting.components;

public class Legend {

    /** The stand-in chart draws no legend, so there is nothing to switch on or off. */
    public void setEnabled(boolean enabled) {
    }
}
