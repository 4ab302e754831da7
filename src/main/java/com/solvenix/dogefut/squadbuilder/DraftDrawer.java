/*
 * Contract for generating a draft, then reading back the captain options, each slot's card options
 * and the captain slot indices.
 */
package com.solvenix.dogefut.squadbuilder;

import com.solvenix.dogefut.game.Card;

import java.util.List;

public interface DraftDrawer {
    void draw();
    List<Card> getCapitans();
    List<Card> getDrawAtIndex(int index);
    int getCaptainIndex(int index);
}
