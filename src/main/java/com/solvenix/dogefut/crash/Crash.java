/*
 * Draws crash values of 100 divided by a uniform double, redrawing any outside 100 to 1000000.
 */
package com.solvenix.dogefut.crash;

import java.util.Random;

public class Crash {

    Random rand;

    public Crash(Random rand) {
        this.rand = rand;
    }

    public int nextCrash() {
        int crashed;
        do {
            double random = rand.nextDouble();
            if (random < 1.0E-4f) {
                crashed = 0;
            } else {
                // Example: 0.5 gives 200.
                crashed = (int) (1 / random * 100);
            }
        } while (crashed < 100 || crashed > 1000000);
        return crashed;
    }
}
