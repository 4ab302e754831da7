/*
 * Picks a winner by weighted random draw, each player's chance being their bet over the sum of all
 * bets. The constructor sums the bets, stores one draw for each position from startIndex to
 * maxImage minus one, and takes the winner from the draw three positions before the end.
 */
package com.solvenix.dogefut.jackpot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Jackpot {

    private static int startIndex = 10;

    private List<Integer> draw = new ArrayList<Integer>();
    private List<Integer> playersBet;
    private int sum;
    private Random deterministicRandom;
    private int winIndex;
    private int maxImage;

    public Jackpot(Random deterministicRandom, List<Integer> playersBet, int maxImage) {
        this.deterministicRandom = deterministicRandom;
        this.playersBet = playersBet;
        this.maxImage = maxImage;
        sum = 0;
        for(Integer value : playersBet) {
            sum += value;
        }
        for(int i=startIndex; i<maxImage;i++) {
            draw.add(getPlayerIndexFromRandomValue());
        }
        // maxImage must be at least 13 or this position is negative; for example, maxImage 20
        // gives 10 draws and reads position 7.
        winIndex = draw.get(getWinIndexIndex(maxImage));
    }

    private int getWinIndexIndex(int maxImage) {
        return maxImage-3-startIndex;
    }

    public int getWinIndex() {
        return winIndex;
    }

    public void setWinIndex(int winIndex) {
        this.winIndex = winIndex;
        draw.set(getWinIndexIndex(maxImage) ,winIndex);
    }

    public int getPlayerIndexFromRandomValue(int num) {
        // num counts from startIndex, so 10 reads the first draw.
        return draw.get(num-startIndex);
    }

    public int getPlayerIndexFromRandomValue() {
        int scoreSum = 0;
        int index = 0;
        // This throws if the bets sum to zero. With bets [1,3], a value of 0 picks player 0 and
        // values 1 to 3 pick player 1.
        int randomValue = deterministicRandom.nextInt(sum);
        for(Integer bet : playersBet) {
            scoreSum += bet;
            if(scoreSum > randomValue) {
                return index;
            }
            index++;
        }
        return 0;
    }

}
