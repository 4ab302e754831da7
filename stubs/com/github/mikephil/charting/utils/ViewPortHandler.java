// Stand-in for MPAndroidChart's ViewPortHandler (com.github.mikephil.charting): a type only here.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
