/*
 * One of the user's cards listed for sale, with its price and state.
 */
package com.solvenix.dogefut.market;

import com.solvenix.dogefut.game.Card;

public class MyItemOnSale {
    public Card card;
    public int price;
    public String guid;
    public Integer inventoryId;
    public boolean sold;

}
