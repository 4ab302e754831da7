/*
 * Inventory entry; MultiSellService skips entries marked favorite or on sale.
 */
package com.solvenix.dogefut.game;

public class InventoryCard {
    public Card card;
    public String guid;
    public boolean favorite;
    public boolean onSale;
    public int inventoryId;
}
