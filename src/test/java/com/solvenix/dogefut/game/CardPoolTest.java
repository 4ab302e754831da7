/*
 * Plain JUnit tests of card-pool rules. Building a CardDao marks as old the cards a player holds
 * at a club he has since left. DrawCardService fills a full pack even from a nation with fewer
 * cards than the pack holds.
 */
package com.solvenix.dogefut.game;

import com.solvenix.dogefut.cases.Case;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pool the packs draw from: which cards are current, and packs from a pool smaller than the pack. */
public class CardPoolTest {

    /**
     * Builds a card with fixed overall, position and nation 1, so only id, player, club and type
     * vary between cards.
     */
    private static Card card(int id, int playerId, int clubId, CardType type) {
        Card card = new Card();
        card.id = id;
        card.playerId = playerId;
        card.clubId = clubId;
        card.cardType = type;
        card.overall = 70;
        card.position = "ST";
        card.nationId = 1;
        return card;
    }

    @Test
    public void aTransferMakesEveryCardAtTheOldClubOld() {
        Card first = card(1, 7, 10, CardType.TOTW_GOLD);
        Card second = card(2, 7, 10, CardType.TOTW_GOLD);
        Card transfer = card(3, 7, 20, CardType.TOTW_GOLD);
        // Construction alone sets the flags: the third card, at club 20, stays current, while both
        // cards at club 10 become old.
        new CardDao(new ArrayList<>(Arrays.asList(first, second, transfer)));
        assertTrue(first.old);
        assertTrue(second.old);
        assertFalse(transfer.old);
    }

    /**
     * The timeout turns a draw that never completes into a failure.
     */
    @Test(timeout = 10000)
    public void aNationPackOpensWhenTheNationHasFewerCardsThanThePack() {
        List<Card> cards = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            cards.add(card(id, id, 10, CardType.RARE_GOLD));
        }
        Case pack = new Case();
        pack.nationId = 1;
        pack.goldChance = 1000;
        List<Card> drawn = new DrawCardService(new Random(1), pack, cards).generatePack();
        // Twelve cards come from a pool of three, so cards repeat, and all three must appear.
        assertEquals(12, drawn.size());
        assertTrue(drawn.containsAll(cards));
    }
}
