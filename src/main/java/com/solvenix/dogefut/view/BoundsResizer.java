/*
 * Scales a width-by-height box uniformly to the largest size that fits inside a target box, then
 * reports the fitted size, the centering margins and the factor used to scale other values.
 */
package com.solvenix.dogefut.view;

public class BoundsResizer {

    private float fitRatio;
    private int widthToFit;
    private int heightToFit;
    private int heightFitted;
    private int widthFitted;

    public BoundsResizer(int width, int height, int widthToFit, int heightToFit) {
        this.widthToFit = widthToFit;
        this.heightToFit = heightToFit;
        float ratio = (float) width / height;
        float ratioToFit = (float) widthToFit / heightToFit;

        // A source that is taller relative to the target is limited by height. For example,
        // 400x200 into 300x300 takes the else branch, giving ratio 0.75 and 300x150.
        if (ratio < ratioToFit) {
            fitRatio = (float) heightToFit / height;
            heightFitted = heightToFit;
            widthFitted = Math.round(fitRatio * width);
        } else {
            fitRatio = (float) widthToFit / width;
            widthFitted = widthToFit;
            heightFitted = Math.round(fitRatio * height);
        }
    }

    public int getLeftMargin() {
        return (widthToFit - widthFitted) / 2;
    }

    /**
     * Centers the fitted box vertically; in that example (300-150)/2 gives 75.
     */
    public int getTopMargin() {
        return (heightToFit - heightFitted) / 2;
    }

    public int getHeightFitted() {
        return heightFitted;
    }

    public int getWidthFitted() {
        return widthFitted;
    }

    public float getFitRatio() {
        return fitRatio;
    }

    public int scale(int value) {
        return Math.round(value * getFitRatio());
    }
}
