/*
 * Holds one round on a 25-field board: a set of bomb positions, the fields uncovered safely, and a
 * running stake that grows with each safe pick and is lost on a bomb.
 */
package com.solvenix.dogefut.minesweeper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class Minesweeper {
    private Set<Integer> bombs = new HashSet<>();
    private Set<Integer> checked = new HashSet<>();

    private long stake;
    private int bombCount;

    public Minesweeper(int bombCount, int stake, Random rand) {
        this.bombCount = bombCount;
        this.stake = stake;
        bombs = getBombs(bombCount);
    }

    /**
     * Shuffles indices 0 to 24 and keeps the first bombCount, so bombs are distinct; a bombCount
     * above 25 or below 0 makes subList throw.
     */
    public Set<Integer> getBombs(int bombCount) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < 25; i++) {
            list.add(i);
        }
        Collections.shuffle(list);
        return new HashSet<Integer>(list.subList(0, bombCount));
    }

    public long checkField(int field) {
        long winCoins;
        // A bomb returns the negated stake and zeroes it, so later nextReward calls give 0.
        if (bombs.contains(field)) {
            winCoins = -stake;
            stake = 0;
        } else {
            winCoins = nextReward();
            stake += winCoins;
            checked.add(field);
        }

        return winCoins;
    }

    public Set<Integer> getBombs() {
        return bombs;
    }

    public long nextReward() {
        int rest = numberOfEmptyFields();
        // Integer division of stake times bombs by safe fields left: for stake 100 and 3 bombs on
        // a fresh board, 300 / 22 = 13, and after that pick 339 / 21 = 16.
        long nextReward = rest == 0 ? 0 : stake * bombCount / rest;
        return nextReward;
    }

    public long getTotalStake() {
        return stake;
    }

    public boolean wasChecked(int fieldNum) {
        return checked.contains(fieldNum);
    }

    public int numberOfEmptyFields() {
        return 25 - checked.size() - bombCount;
    }
}
