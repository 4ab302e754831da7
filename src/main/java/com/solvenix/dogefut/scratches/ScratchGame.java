/*
 * Turns one case's scratch draw into a nine-card board of three matching triples, plus a separate
 * guaranteed item that getGuarenteeItem returns after draw has run.
 */
package com.solvenix.dogefut.scratches;

import com.solvenix.dogefut.cases.Case;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardDao;
import com.solvenix.dogefut.game.DrawCardService;
import com.solvenix.dogefut.game.InventoryCard;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ScratchGame {
    private Case aCase;
    private InventoryCard guarenteeItem;

    public ScratchGame(Case aCase) {
        this.aCase = aCase;
    }

    public InventoryCard getGuarenteeItem() {
        return guarenteeItem;
    }

    public List<InventoryCard> draw(CardDao cardDao, Random rand) {

        final DrawCardService drawCardService = new DrawCardService(rand, aCase, cardDao.getList());

        List<Card> scratchItemsIds = drawCardService.generateScratch();

        List<InventoryCard> scratchInventoryItems = new ArrayList<InventoryCard>();

        for (Card card : scratchItemsIds) {
            InventoryCard inventoryItem = new InventoryCard();
            inventoryItem.card = card;
            scratchInventoryItems.add(inventoryItem);
        }

        // Needs at least four drawn cards; the fourth is kept aside and never placed on the board.
        guarenteeItem = scratchInventoryItems.get(3);


        // Starts with three copies of the first card, then inserts each later copy at a random
        // index from zero to the current size, so the board always ends with nine entries, three
        // per card. For example, nextInt(4) returning 0 puts the second card first.
        List<InventoryCard> res = new ArrayList<InventoryCard>();
        res.add(scratchInventoryItems.get(0));
        res.add(scratchInventoryItems.get(0));
        res.add(scratchInventoryItems.get(0));

        res.add(rand.nextInt(4), scratchInventoryItems.get(1));
        res.add(rand.nextInt(5), scratchInventoryItems.get(1));
        res.add(rand.nextInt(6), scratchInventoryItems.get(1));

        res.add(rand.nextInt(7), scratchInventoryItems.get(2));
        res.add(rand.nextInt(8), scratchInventoryItems.get(2));
        res.add(rand.nextInt(9), scratchInventoryItems.get(2));


        return res;
    }
}
