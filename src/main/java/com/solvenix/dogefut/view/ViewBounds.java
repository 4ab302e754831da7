package com.solvenix.dogefut.view;

/**
 * Position (x, y: offsets inside the parent) and size of a view built in code, in pixels.
 */
public class ViewBounds {

    public int x;
    public int y;
    public int width;
    public int height;

    public ViewBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * New bounds with all four values multiplied and rounded: (152, 62, 240, 240) x 0.5 gives
     * (76, 31, 120, 120).
     */
    public ViewBounds scale(float ratio) {
        // Math.round rounds halves upwards: 3 × 0.5 = 1.5 gives 2, and -3 × 0.5 gives -1.
        return new ViewBounds(Math.round(x * ratio), Math.round(y * ratio),
                Math.round(width * ratio), Math.round(height * ratio));
    }
}
