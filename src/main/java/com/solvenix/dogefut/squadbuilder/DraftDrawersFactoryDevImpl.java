/*
 * Supplies fixed drawers that ignore the seed and the formation. The draft drawer returns
 * hardcoded card ids, resolved through cardDao each time a list is requested. The formation drawer
 * always returns the same five formations looked up by name. Its output has the same shape as the
 * real implementation's: five captains and slots 0–22 of five cards each.
 */
package com.solvenix.dogefut.squadbuilder;

import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DraftDrawersFactoryDevImpl implements DraftDrawersFactory {

    private CardDao cardDao;
    private FormationDao formationDao;

    public DraftDrawersFactoryDevImpl(CardDao cardDao, FormationDao formationDao) {
        this.cardDao = cardDao;
        this.formationDao = formationDao;
    }

    @Override
    public DraftDrawer createDrawDrawer(int seed, SBFormation formation) {
        return new DraftDrawer() {

            @Override
            public void draw() {

            }

            @Override
            public List<Card> getCapitans() {
                // Five ids, matching the five captains the real drawer produces.
                return idsToCardList(20000,30447,24,16197,25);
            }

            @Override
            public List<Card> getDrawAtIndex(int index) {
                // Cases 0–22 match the 23 draft slots. Any other index falls through to null.
                switch(index) {
                    case 0:
                        return idsToCardList(16743,14599,16617,16162,180);
                    case 1:
                        return idsToCardList(16794,30079,30,16188,16018);
                    case 2:
                        return idsToCardList(5797,1623,16920,16257,16041);
                    case 3:
                        return idsToCardList(16926,16333,16402,16514,169);
                    case 4:
                        return idsToCardList(30105,20004,16063,16718,30129);
                    case 5:
                        return idsToCardList(16643,30106,16666,14600,30092);
                    case 6:
                        return idsToCardList(70,16398,16469,14895,16711);
                    case 7:
                        return idsToCardList(17588,30080,4557,183,412);
                    case 8:
                        return idsToCardList(30063,16415,16760,15952,18151);
                    case 9:
                        return idsToCardList(955,1489,994,16355,1352);
                    case 10:
                        return idsToCardList(16102,16061,16877,30514,16613);
                    case 11:
                        return idsToCardList(16184,13483,20008,13508,14857);
                    case 12:
                        return idsToCardList(953,967,971,985,986);
                    case 13:
                        return idsToCardList(4425,16421,17537,4808,14596);
                    case 14:
                        return idsToCardList(16533,30478,16218,18172,86);
                    case 15:
                        return idsToCardList(16122,1075,1188,1563,16843);
                    case 16:
                        return idsToCardList(215,16450,30452,30316,185);
                    case 17:
                        return idsToCardList(375,131,16591,20002,30108);
                    case 18:
                        return idsToCardList(16029,253,231,301,30495);
                    case 19:
                        return idsToCardList(30449,14887,16933,220,305);
                    case 20:
                        return idsToCardList(16763,18459,203,49,20006);
                    case 21:
                        return idsToCardList(194,16731,16831,18464,157);
                    case 22:
                        return idsToCardList(538,20001,5211,30282,466);

                }
                return null;
            }

            @Override
            public int getCaptainIndex(int index) {
                // Every captain reports formation slot 3, regardless of which captain is asked
                // for.
                return 3;
            }

            // Keeps the argument order and adds whatever findById returns for each id without
            // checking it.
            private List<Card> idsToCardList(int... cards) {
                List<Card> res = new ArrayList<>();
                for(int cardId : cards) {
                    res.add(cardDao.findById(cardId));
                }
                return res;
            }
        };
    }

    @Override
    public FormationDrawer createFormationDrawer(int seed) {
        return new FormationDrawer() {
            @Override
            public List<SBFormation> drawFormations() {
                // The same five formations come back in this order on every call. Each is looked
                // up again by name each time.
                return Arrays.asList(formationDao.get("3-4-2-1"), formationDao.get("3-5-2"),
                        formationDao.get("4-2-3-1"), formationDao.get("4-4-2"), formationDao.get("4-4-1-1"));
            }
        };
    }
}
