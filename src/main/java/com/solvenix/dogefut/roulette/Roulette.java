/*
 * Simulates one spin of a fifteen-slot roulette strip and settles stakes on black, red and green.
 * go() rotates the strip by a random amount and picks a random number of passes plus a fraction.
 * It reads the slot under the middle of the view and works out the net and gross payout. Every
 * getter reads state left by the last go(), so go() must run first. Numbers and colours rotate by
 * the same amount, so number 0 stays on colour 0.
 */
package com.solvenix.dogefut.roulette;

import java.util.Random;

public class Roulette {

    private Random random;
    private int winner;
    private int valueWinNetto;
    private int valueWinBrutto;
    private int[] imageIndexes;
    private int[] imageColors;
    private int passes;
    /**
     * Inverse of imageIndexes: for each number 0 to 14, its position on the rotated strip.
     */
    private int[] numberPostions = new int[15];
    private float passesFloat;
    private int[] indexesToShow;
    private int bet;


    public Roulette() {
        random = new Random();
    }

    public void go(int rouletteWidth, int boxWidth, int blackBet, int redBet, int greenBet) {
        // Between 30 and 44 whole passes, chosen anew each spin.
        passes = 30 + (random.nextInt(15));

        int cellOnstart = random.nextInt(15);

        imageIndexes = new int[]{0, 11, 5, 10, 6, 9, 7, 8, 1, 14, 2, 13, 3, 12, 4};
        imageIndexes = circularShiftSingle(imageIndexes, cellOnstart);

        int[] imageColorsBegin = new int[]{0,1,2,1,2,1,2,1,2,1,2,1,2,1,2};
        imageColors = circularShiftSingle(imageColorsBegin, cellOnstart);

        for(int i=0;i<15;i++){
            numberPostions[imageIndexes[i]] = i;
        }

        // Entries are strip positions repeating 0 to 14. The length adds a full view plus 10 spare
        // slots, so winnerIndex, which adds only half a view, stays in range.
        indexesToShow = new int[passes + rouletteWidth/boxWidth + 10];
        for(int i=0;i<indexesToShow.length;i++){
            indexesToShow[i]= i % 15;
        }

        // keep the stopping point away from a box border
        float tolerance;
        do {
            passesFloat = passes + random.nextFloat();
            float passWithView = passesFloat + (rouletteWidth/(2f * (float)boxWidth));
            tolerance = passWithView - (float)(int)passWithView;
        } while (tolerance < 0.05 || tolerance > 0.95);

        // Example: width 1000 and box 100 give half a view of 5.0 boxes. passesFloat 35.3 gives
        // index 40, position 40 % 15 = 10, and the winner imageIndexes[10].
        int winnerIndex = (int) (passesFloat + (rouletteWidth/(2f * (float)boxWidth)));


        winner = imageIndexes[indexesToShow[winnerIndex]];

        // bet is the total of all three stakes. Only the stake on the winning colour pays, and
        // the net result takes off the whole bet.
        bet = blackBet + redBet + greenBet;

        int winnerColor = getWinColor();
        boolean won = false;

        if(winnerColor == 1 && blackBet > 0){
            won = true;
            // Example: black 10, red 5, green 0 give bet 15, so a black result pays gross 20, net
            // 5.
            valueWinNetto = blackBet * 2 - bet;
            valueWinBrutto = blackBet * 2;
        }else if(winnerColor == 2 && redBet > 0){
            won = true;
            valueWinNetto = redBet * 2 - bet;
            valueWinBrutto = redBet * 2;
        }else if(winnerColor == 0 && greenBet > 0){
            won = true;
            // Green pays 14 times the stake back, against 2 times for black or red.
            valueWinNetto = greenBet * 14 - bet;
            valueWinBrutto = greenBet * 14;
        }

        if(!won){
            valueWinNetto = -bet;
            valueWinBrutto = 0;
        }
    }

    /**
     * Rotates right by n in place and returns the same array, e.g. {a,b,c,d} with n 1 becomes
     * {d,a,b,c}. n must lie between 0 and the length.
     */
    public int[] circularShiftSingle(int[] array, int n){
        int[] tmp = new int[n];

        for(int i = 0; i<n; i++) {
            tmp[i] = array[array.length- n + i];
        }

        System.arraycopy(array, 0, array, n, array.length - n);

        for(int i = 0; i<n; i++){
            array[i] = tmp[i];
        }
        return array;
    }

    public int getWinColor() {
        return imageColors[numberPostions[winner]];
    }

    public int getImageAt(int pos){
        return imageColors[pos];
    }

    public int getNumberAt(int pos) {
        return imageIndexes[pos];
    }

    public int[] getIndexesToShow(){
        return indexesToShow;
    }

    public float getPassesFloat(){
        return passesFloat;
    }

    public int getWinnerNumber() {
        return winner;
    }

    public int getBet() {
        return bet;
    }

    public int getValueWinNetto() {
        return valueWinNetto;
    }

    public int getValueWinBrutto(){
        return valueWinBrutto;
    }
}
