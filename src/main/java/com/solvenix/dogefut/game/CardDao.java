/*
 * Indexes cards by id and, in one pass, marks outdated cards old on the shared Card objects. A
 * player's cards at an earlier club become old once a higher-id card shows a new club, and each
 * regular card becomes old once another regular card of that player follows it.
 */
package com.solvenix.dogefut.game;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardDao {

    private Map<Integer, Card> cardIds = new HashMap<Integer, Card>();
    private Map<Integer, Card> cardClubs = new HashMap<Integer, Card>();
    private Map<Integer, Card> lastRegularCards = new HashMap<Integer, Card>();

    private List<Card> cards;

    public CardDao(List<Card> cards) {
        this.cards = cards;

        for (Card card : cards) {
            // put returns the card already stored under this id, so a repeated id stops
            // construction with a RuntimeException.
            Card cardOld = cardIds.put(card.id, card);
            if (cardOld != null) {
                throw new RuntimeException("Duplicate:" + cardOld.id);
            }

            Card cardCurrentClub = cardClubs.get(card.playerId);
            if (cardCurrentClub == null) {
                cardClubs.put(card.playerId, card);
            } else if (card.id > cardCurrentClub.id) {
                if (card.clubId != cardCurrentClub.clubId) {
                    cardClubs.put(card.playerId, card);
                    cardCurrentClub.old = true;
                    for (Card other : cards) {
                        if (other.playerId == card.playerId && other.clubId == cardCurrentClub.clubId
                                && other.id < card.id) {
                            other.old = true;
                        }
                    }
                }
            } else {
                // A card with a lower id than the current one, at another club, is marked old as
                // soon as it is seen.
                if (card.clubId != cardCurrentClub.clubId) {
                    card.old = true;
                }
            }

            // This uses list order, not id order: each regular card marks the previous regular
            // card of the same player old.
            if (card.isRegular()) {
                Card lastRegularCard = lastRegularCards.get(card.playerId);
                if (lastRegularCard != null) {
                    lastRegularCard.old = true;
                }
                lastRegularCards.put(card.playerId, card);
            }

        }
    }

    public List<Card> getList() {
        return cards;
    }

    public Card findById(int id) {
        return cardIds.get(id);
    }

    public List<Card> getScratchesItems(String fileName) {
        return getList();
    }

    public int getCount() {
        return cards.size();
    }
}
