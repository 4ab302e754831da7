// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting): the chart's description.
package com.github.mikephil.charting.components;

public class Description {

    /** The stand-in chart draws no description, so there is nothing to switch on or off. */
    public void setEnabled(boolean enabled) {
    }
}
