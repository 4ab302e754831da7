package com.solvenix.dogefut.utils;

import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

/**
 * Weighted pick: each item's chance is its weight over the total. Items with a weight of 0 or
 * less are never picked. One next() draws exactly one double from the Random.
 */
public class RandomCollection<E> {

    private final NavigableMap<Double, E> map = new TreeMap<Double, E>();
    private final Random random;
    private double total = 0;

    public RandomCollection(Random random) {
        this.random = random;
    }

    public void add(double weight, E item) {
        if (weight <= 0) {
            return;
        }
        total += weight;
        // Keys are running totals, so weights 1 and 3 give keys 1.0 and 4.0.
        map.put(total, item);
    }

    public E next() {
        double value = random.nextDouble() * total;
        // value is in [0, total), so a strictly higher key always exists. With keys 1.0 and 4.0,
        // values below 1.0 pick the first item (25%).
        return map.higherEntry(value).getValue();
    }
}
