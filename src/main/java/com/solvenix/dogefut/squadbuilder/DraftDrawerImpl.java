/*
 * Generates a squad-builder draft from a seeded Random. The constructor indexes every card not
 * marked old by position and then by overall rating. draw() first picks five captain cards, each
 * for a random slot among the formation's first eleven positions. It then fills 23 slots with five
 * cards apiece, each slot using its own rating band and position set. Every pick goes through
 * drawCard, which records card ids and player ids in shared sets, so no card or player appears
 * twice. These sets are never cleared, so a second draw() also excludes everything picked before.
 * The same seed, card list and formation reproduce the same draft.
 */
package com.solvenix.dogefut.squadbuilder;

import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class DraftDrawerImpl implements DraftDrawer {

    /**
     * Slot layout set by draw(): 0–10 follow formation.positions, 11 is the goalkeeper, 12–13 are
     * defenders, 14–15 midfielders, 16–17 forwards, and 18–22 any formation position.
     */
    private List<Card>[] draft = new List[23];
    private List<Card> capitans = new ArrayList<>();
    /**
     * Parallel to capitans: entry k is the formation slot (0–10) that captain k was drawn for.
     */
    private List<Integer> capitansIndexex = new ArrayList<>();
    private Random random;
    private Set<Integer> usedCards = new HashSet<>();
    private Set<Integer> usedPlayers = new HashSet<>();
    /**
     * Lookup table from position name to overall rating to the cards with that pair.
     */
    private Map<String, Map<Integer, List<Card>>> cards = new HashMap<>();
    private SBFormation formation;
    private int seed;
    private FormationDao formationDao;

    public DraftDrawerImpl(int seed, CardDao cardDao, SBFormation formation, FormationDao formationDao) {
        this.formationDao = formationDao;

        this.seed = seed;
        this.formation = formation;
        random = new Random(seed);
        List<Card> all = cardDao.getList();
        for (Card card : all) {
            // Cards flagged old are left out of the index, so no draw can return them.
            if (!card.old) {
                Map<Integer, List<Card>> map = cards.get(card.position);
                if (map == null) {
                    map = new HashMap<>();
                    cards.put(card.position, map);
                }
                List<Card> list = map.get(card.overall);
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(card.overall, list);
                }
                list.add(card);
            }
        }
    }


    @Override
    public void draw() {
        capitansIndexex = new ArrayList<>();
        capitans = new ArrayList<>();
        for (int j = 0; j < 5; j++) {
            // nextInt(11) yields 0–10, which covers the eleven outfield and formation slots.
            int capitanIndex = random.nextInt(11);
            // Captains never allow legends and start in the 82–99 band. The occasional bump in
            // drawCard can still reach 100–104.
            Card cap = drawCard(82, 99, formation.positions.get(capitanIndex).positionName, false);
            capitans.add(cap);
            capitansIndexex.add(capitanIndex);
        }
        int i = 0;
        for (; i < draft.length; i++) {
            // Slots 0–10 roll 0–22. Slot 11 and later roll only 0–19, so they never reach the
            // 70–74 band, and only 19 of their 20 rolls land in 84–99. For example, an early slot
            // has a 1/23 chance of the 70–74 band, while slot 11 and later have none.
            int drawType = random.nextInt(i > 10 ? 20 : 23);

            int startOvr;
            int lastOvr;
            if (drawType < 6) {
                startOvr = 80;
                lastOvr = 86;
            } else if (drawType < 12) {
                startOvr = 82;
                lastOvr = 88;
            } else if (drawType < 15) {
                startOvr = 78;
                lastOvr = 82;
            } else if (drawType < 17) {
                startOvr = 75;
                lastOvr = 80;
            } else if (drawType < 19) {
                startOvr = 83;
                lastOvr = 99;
            } else if (drawType < 22) {
                startOvr = 84;
                lastOvr = 99;
            } else {
                startOvr = 70;
                lastOvr = 74;
            }
            List<Card> draw;
            // Slot 11 is always the goalkeeper, whatever the formation lists.
            if (i <= 11) {
                String positionName = "GK";
                if (i != 11) {
                    positionName = formation.positions.get(i).positionName;
                }
                draw = createOneDraw(startOvr, lastOvr, positionName);
            } else if (i == 12 || i == 13) {
                // Each grouped slot needs at least one matching name in the formation, because
                // createOneDraw picks with nextInt(size), which rejects zero.
                draw = createOneDraw(startOvr, lastOvr, getDefenders(formation.positionsNames));
            } else if (i == 14 || i == 15) {
                draw = createOneDraw(startOvr, lastOvr, getMidfielders(formation.positionsNames));
            } else if (i == 16 || i == 17) {
                draw = createOneDraw(startOvr, lastOvr, getForwards(formation.positionsNames));
            } else {
                draw = createOneDraw(startOvr, lastOvr, formation.positionsNames);
            }
            draft[i] = draw;
        }
    }

    private List<String> getDefenders(List<String> positionsNames) {
        List<String> res = new ArrayList<>();
        for (String s : positionsNames) {
            if (SquadBuilder.isDefender(s)) {
                res.add(s);
            }
        }
        return res;
    }

    private List<String> getMidfielders(List<String> positionsNames) {
        List<String> res = new ArrayList<>();
        for (String s : positionsNames) {
            if (SquadBuilder.isMidfielder(s)) {
                res.add(s);
            }
        }
        return res;
    }

    private List<String> getForwards(List<String> positionsNames) {
        List<String> res = new ArrayList<>();
        for (String s : positionsNames) {
            if (SquadBuilder.isForward(s)) {
                res.add(s);
            }
        }
        return res;
    }

    private List<Card> createOneDraw(int startOvr, int lastOvr, List<String> positionsNames) {
        List<Card> res = new ArrayList<>();
        for (int j = 0; j < 5; j++) {
            // Roughly one pick in three allows legend cards.
            boolean withLegend = random.nextInt(3) == 0;
            // Each of the five picks chooses its position independently, so a name listed twice in
            // the formation is twice as likely.
            int r = random.nextInt(positionsNames.size());
            Card card = drawCard(startOvr, lastOvr, positionsNames.get(r), withLegend);
            res.add(card);
        }
        return res;
    }

    private List<Card> createOneDraw(int startOvr, int lastOvr, String onePosition) {
        List<Card> res = new ArrayList<>();
        for (int j = 0; j < 5; j++) {
            boolean withLegend = random.nextInt(3) == 0;
            Card card = drawCard(startOvr, lastOvr, onePosition, withLegend);
            res.add(card);
        }
        return res;
    }

    private Card drawCard(int startOvr, int lastOvr, String position, boolean withLegend) {
        Card card;
        // A rejected candidate rerolls both the rating and the card. There is no attempt limit, so
        // the loop ends only once an unused card exists at some reachable rating.
        while (true) {
            int ovr;
            // mostly within the range, occasionally a few points above it
            if (random.nextInt(9) != 0) {
                ovr = startOvr + random.nextInt(lastOvr - startOvr + 1);
            } else {
                // One roll in nine goes just above the band. For example, the 80–86 band then
                // gives 87–91.
                ovr = lastOvr + 1 + random.nextInt(5);
            }
            card = getRandomCardWithOverall(ovr, position, withLegend);
            if (card != null) {
                if (usedCards.contains(card.id) || usedPlayers.contains(card.playerId)) {
                    continue;
                }
                break;
            }
        }
        // Recording both ids keeps later picks from repeating this card or another card of the
        // same player.
        usedCards.add(card.id);
        usedPlayers.add(card.playerId);
        return card;
    }

    private Card getRandomCardWithOverall(int ovr, String position, boolean withLegend) {
        List<Card> res = new ArrayList<>();
        Map<Integer, List<Card>> map = cards.get(position);
        if (map != null) {
            List<Card> list = map.get(ovr);
            if (list != null) {
                for (Card card : list) {
                    // A card is kept unless legends are disallowed and the card is a legend.
                    if (!(!withLegend && card.isLegend())) {
                        res.add(card);
                    }
                }
            }
        }
        // The nextInt(5) roll happens only when exact matches exist, because of short-circuiting,
        // and this affects the seeded sequence. Alternate-position cards are added to the exact
        // matches rather than replacing them.
        if (res.isEmpty() || random.nextInt(5) == 0) {
            List<String> altPositions = SquadBuilder.getAlternatePositions(position);
            for (String altPosition : altPositions) {
                map = cards.get(altPosition);
                if (map != null) {
                    List<Card> list = map.get(ovr);
                    if (list != null) {
                        for (Card card : list) {
                            if (!(!withLegend && card.isLegend())) {
                                res.add(card);
                            }
                        }
                    }
                }
            }
        }
        if (res.isEmpty()) {
            // A null result makes drawCard roll a new rating.
            return null;
        } else {
            int index = random.nextInt(res.size());
            return res.get(index);
        }
    }

    @Override
    public List<Card> getCapitans() {
        return capitans;
    }

    @Override
    public List<Card> getDrawAtIndex(int index) {
        // The element is null until draw() has filled that slot.
        return draft[index];
    }

    @Override
    public int getCaptainIndex(int index) {
        // Takes a captain number 0–4 and returns that captain's formation slot.
        return capitansIndexex.get(index);
    }
}
