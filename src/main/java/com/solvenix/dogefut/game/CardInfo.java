/*
 * Pairs a Card with an optional InventoryCard; isInventory, isFavoirte and isOnSale all return
 * false when inventoryCard is null.
 */
package com.solvenix.dogefut.game;

public class CardInfo {
    public InventoryCard inventoryCard;
    public Card card;
    public boolean isNew;

    public boolean isInventory() {
        return inventoryCard != null;
    }

    public boolean isFavoirte() {
        return inventoryCard != null && inventoryCard.favorite;
    }
    public boolean isOnSale() {
        return inventoryCard != null && inventoryCard.onSale;
    }
}
