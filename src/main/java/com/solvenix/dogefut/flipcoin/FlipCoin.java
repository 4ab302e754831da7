/*
 * Decides one coin flip: go picks a round count from 2 to 7 and takes its parity as the winning
 * side, where 0 pays the Dogecoin amount and 1 the cat amount. It then fills the bet, net win and
 * gross win fields that the getters return.
 */
package com.solvenix.dogefut.flipcoin;

import java.util.Random;

public class FlipCoin {
    private Random random;
    private int roundCount;
    private int indexWin;
    private int bet;
    private int valueWinNetto;
    private int valueWinBrutto;

    public FlipCoin() {
        this.random = new Random();
    }

    public void go(int amountOnDogecoin, int amountOnCat) {
        roundCount = random.nextInt(6) + 2;
        indexWin = roundCount % 2;
        bet = amountOnDogecoin + amountOnCat;
        // Only the winning side's stake counts. go(100, 0) with an even round count gives net 100
        // and gross 200; with an odd count it gives net -100 and gross 0.
        if (indexWin == 0 && amountOnDogecoin > 0) {
            valueWinNetto = amountOnDogecoin;
            valueWinBrutto = amountOnDogecoin*2;
        } else if (indexWin == 1 && amountOnCat > 0) {
            valueWinNetto = amountOnCat;
            valueWinBrutto = amountOnCat*2;
        } else {
            valueWinNetto = -bet;
            valueWinBrutto = 0;
        }
    }

    public int getIndexWin() {
        return indexWin;
    }

    public int getRoundCount() {
        return roundCount;
    }

    public int getBet() {
        return bet;
    }

    public int getValueWinNetto() {
        return valueWinNetto;
    }

    public int getValueWinBrutto() {
        return valueWinBrutto;
    }
}
