/*
 * Converts the raw text of the asset files into model objects. JSON arrays become formations,
 * clubs, leagues, packs and a price table, and the comma-separated player file becomes Card
 * objects with a derived card type. Every method is static and keeps no state. The JSON parsers
 * wrap any failure, including a missing required key, in a RuntimeException, so a caller such as
 * AppManager sees one unchecked error per bad file. Pack parsing also checks that the drop chances
 * of box-type packs add up to 1000, and player parsing derives bronze, silver or gold tiers from
 * the overall rating. cardToSBCard turns a loaded Card into a squad-builder card using club and
 * league lookups.
 */
package com.solvenix.dogefut.app;

import com.solvenix.dogefut.cases.Case;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.game.Club;
import com.solvenix.dogefut.game.ClubDao;
import com.solvenix.dogefut.game.League;
import com.solvenix.dogefut.game.LeagueDao;
import com.solvenix.dogefut.squadbuilder.SBCard;
import com.solvenix.dogefut.squadbuilder.SBCardImpl;
import com.solvenix.dogefut.squadbuilder.SBFormation;
import com.solvenix.dogefut.squadbuilder.SBPosition;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppManagerHelper {

    /**
     * Returns formations keyed by name; a later entry with the same name replaces the earlier one.
     */
    public static Map<String, SBFormation> parseFormationsJsonData(String jsonData) {
        Map<String, SBFormation> res = new HashMap<String, SBFormation>();
        try {
            JSONArray array = new JSONArray(jsonData);
            for(int i=0; i<array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                SBFormation formation = new SBFormation();
                formation.name = obj.getString("name");

                List<String> positonList = new ArrayList<String>();
                JSONArray positions = obj.getJSONArray("positions");
                for(int j=0; j<positions.length(); j++) {
                    String pos = positions.getString(j);
                    positonList.add(pos);
                }
                // positionsNames keeps every name from the array, even names beyond the eleven
                // used below.
                formation.positionsNames = positonList;
                List<SBPosition> positionsList = new ArrayList<SBPosition>();

                JSONObject links = obj.getJSONObject("links");
                // Exactly 11 positions are built, however many names the positions array holds.
                // Fewer than 11 names make positonList.get throw IndexOutOfBoundsException, which
                // the catch rethrows as a RuntimeException. Extra names get no SBPosition.
                for(int j=0; j<11; j++) {
                    SBPosition position = new SBPosition();
                    List<Integer> positionLinks = new ArrayList<Integer>();
                    position.positionNum = j+1;
                    position.positionName = positonList.get(j);

                    // Links are looked up by the 1-based position number as a string key, so index
                    // 0 reads links["1"]. A missing key throws, and each integer in that array is
                    // copied into position.links.
                    JSONArray linksEnds = links.getJSONArray(String.valueOf(j+1));
                    for(int k = 0; k<linksEnds.length(); k++) {
                        int linkEnd = linksEnds.getInt(k);
                        positionLinks.add(linkEnd);
                    }

                    position.links = positionLinks;
                    positionsList.add(position);
                }

                formation.positions = positionsList;

                res.put(formation.name, formation);
            }

            return res;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * code, id and leagueId are all required. The list keeps file order and does not check for
     * duplicate ids.
     */
    public static List<Club> parseClubsJsonData(String jsonData) {
        List<Club> res = new ArrayList<Club>();
        try {
            JSONArray array = new JSONArray(jsonData);
            for(int i=0; i<array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Club club = new Club();
                club.code = obj.getString("code");
                club.id = obj.getInt("id");
                club.leagueId = obj.getInt("leagueId");
                res.add(club);
            }

            return res;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static List<League> parseLeaguesJsonData(String jsonData) {
        List<League> res = new ArrayList<League>();
        try {
            JSONArray array = new JSONArray(jsonData);
            for(int i=0; i<array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                League league = new League();
                league.code = obj.getString("code");
                league.id = obj.getInt("id");
                league.flagId = obj.getInt("flagId");
                // hidden is stored as an integer and is still required: only 1 means hidden, while
                // 0 or any other number means visible.
                league.hidden = obj.getInt("hidden") == 1;
                res.add(league);
            }

            return res;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

	public static List<Case> parsePacksJsonData(String jsonData) {
		List<Case> res = new ArrayList<Case>();
		try {
			JSONArray array = new JSONArray(jsonData);
			for(int i=0; i<array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Case pack = new Case();
                // The pack code is read from the JSON "id" key, not from a "code" key.
                pack.code = obj.getString("id");
				pack.name = obj.getString("name");
				pack.textColor = obj.getString("text_color");
                pack.fileName = obj.getString("file_name");

                String type = obj.getString("type");
                // Only "case" and "scratch" are accepted; any other type string aborts the whole
                // file.
                switch (type) {
                    case "case":
                        pack.caseType = Case.CaseType.CASE;
                        break;
                    case "scratch":
                        pack.caseType = Case.CaseType.SCRATCH;
                        break;
                    default:
                        throw new RuntimeException("Wrong case type: " + pack.caseType);
                }

                // Each optional chance and guarantee key below is read only when present. An
                // absent key leaves the Case field at its initial value, and a present but
                // non-integer value throws.
                if (obj.has("bronze")) {
                    pack.bronzeChance = obj.getInt("bronze");
                }
                if (obj.has("gold")) {
                    pack.goldChance = obj.getInt("gold");
                }
                if (obj.has("silver")) {
                    pack.silverChance = obj.getInt("silver");
                }
                if (obj.has("totw")) {
                    pack.totwChance = obj.getInt("totw");
                }
                if (obj.has("toty")) {
                    pack.totyChance = obj.getInt("toty");
                }
                if (obj.has("tots")) {
                    pack.totsChance = obj.getInt("tots");
                }
                if (obj.has("otw")) {
                    pack.otwChance = obj.getInt("otw");
                }
                if (obj.has("legend")) {
                    pack.legendChance = obj.getInt("legend");
                }

                if (obj.has("midfielder_guarantee")) {
                    pack.midfielderGuarantee = obj.getInt("midfielder_guarantee");
                }
                if (obj.has("forward_guarantee")) {
                    pack.forwardGuarantee = obj.getInt("forward_guarantee");
                }
                if (obj.has("goalkeeper_guarantee")) {
                    pack.goalkeeperGuarantee = obj.getInt("goalkeeper_guarantee");
                }
                if (obj.has("defender_guarantee")) {
                    pack.defenderGuarantee = obj.getInt("defender_guarantee");
                }
                if (obj.has("ratings_refresh_guarantee")) {
                    pack.ratingsRefreshGuarantee = obj.getInt("ratings_refresh_guarantee");
                }
                if (obj.has("last_totw_guarantee")) {
                    pack.lastTotwGuarantee = obj.getInt("last_totw_guarantee");
                }
                if (obj.has("tots_guarantee")) {
                    pack.totsGuarantee = obj.getInt("tots_guarantee");
                }
                if (obj.has("bir_guarantee")) {
                    pack.birGuarantee = obj.getInt("bir_guarantee");
                }
                if (obj.has("totks_guarantee")) {
                    pack.totksGuarantee = obj.getInt("totks_guarantee");
                }
                if (obj.has("rank_guarantee")) {
                    pack.rankGuarantee = obj.getInt("rank_guarantee");
                }
                if (obj.has("summer_transfer")) {
                    pack.summerTransfer = obj.getInt("summer_transfer");
                }

                if (obj.has("bronze_guarantee")) {
                    pack.bronzeGuarantee = obj.getInt("bronze_guarantee");
                }
                if (obj.has("red_guarantee")) {
                    pack.redGuarantee = obj.getInt("red_guarantee");
                }
                if (obj.has("toty_guarantee")) {
                    pack.totyGuarantee = obj.getInt("toty_guarantee");
                }
                if (obj.has("green_guarantee")) {
                    pack.greenGuarantee = obj.getInt("green_guarantee");
                }
                if (obj.has("silver_guarantee")) {
                    pack.silverGuarantee = obj.getInt("silver_guarantee");
                }
                if (obj.has("gold_guarantee")) {
                    pack.goldGuarantee = obj.getInt("gold_guarantee");
                }
                if (obj.has("chl_guarantee")) {
                    pack.chlGuarantee = obj.getInt("chl_guarantee");
                }
                if (obj.has("totw_guarantee")) {
                    pack.totwGuarantee = obj.getInt("totw_guarantee");
                }

                if (obj.has("totw_84_guarantee")) {
                    pack.totw84Guarantee = obj.getInt("totw_84_guarantee");
                }

                if (obj.has("motm_guarantee")) {
                    pack.motmGuarantee = obj.getInt("motm_guarantee");
                }
                if (obj.has("otw_guarantee")) {
                    pack.otwGuarantee = obj.getInt("otw_guarantee");
                }

                if (obj.has("hidden")) {
                    // Unlike the numeric fields, hidden is read as a JSON boolean.
                    pack.hidden = obj.getBoolean("hidden");
                }

                if (obj.has("legend_guarantee")) {
                    pack.legendGuarantee = obj.getInt("legend_guarantee");
                }



                if (obj.has("nationId")) {
                    pack.nationId = obj.getInt("nationId");
                }
                if (obj.has("leagueId")) {
                    pack.leagueId = obj.getInt("leagueId");
                }


				// Only CASE packs are validated: the eight chance fields must total exactly 1000.
				// For example, gold 150 + silver 350 + bronze 500 with the other five at 0 gives
				// 1000 and passes, while a total of 999 throws. SCRATCH packs skip this check.
				if(pack.caseType == Case.CaseType.CASE) {
                    int chances = pack.goldChance + pack.silverChance +
                        pack.bronzeChance + pack.legendChance + pack.totwChance + pack.otwChance
                        + pack.totyChance + pack.totsChance;
                    if (chances != 1000) {
                        throw new RuntimeException("chances shoud count to 1000, current: " + chances);
                    }
                }



				// price is mandatory, and a missing key fails the file. It is handed to
				// setAntiHackPrice rather than assigned to a field.
				pack.setAntiHackPrice(obj.getInt("price"));

				res.add(pack);
			}

			return res;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

    /**
     * A club or league id with no match yields an empty code string instead of failing, so the
     * card is still built when a lookup misses. shortNames is passed straight to
     * Card.getShortName.
     */
    public static SBCard cardToSBCard(ClubDao clubDao, LeagueDao leagueDao, Card card, int inventoryId, boolean shortNames) {

        Club club = clubDao.findById(card.clubId);
        League league = leagueDao.findById(card.leagueId);

        return new SBCardImpl(card.id, inventoryId,
            card.playerId, card.nationId, card.leagueId,
            card.overall, card.position, card.clubId, card.getShortName(shortNames),
            card.cardType, club == null ? "" : club.code, league == null ? "" : league.code);
    }

    /**
     * Each line is one card with 16 comma-separated columns: id, name stored reversed, position,
     * overall, six attribute values, a card type code, an ignored column, then playerId, nationId,
     * clubId and leagueId. A line with too few columns throws ArrayIndexOutOfBoundsException, and
     * a non-numeric field throws NumberFormatException; neither is wrapped. IOException propagates
     * to the caller unchanged.
     */
    public static List<Card> readCards(InputStream file) throws IOException {
        List<Card> cards = new ArrayList<Card>();

        BufferedReader br = new BufferedReader(new InputStreamReader(file));

        String line;
        int checkSum = 0;

        while ((line = br.readLine()) != null) {
            // split keeps empty fields between commas, so an empty card type column reaches the
            // switch as "". Only trailing empty fields are dropped, and the id columns at the end
            // of the line keep that from affecting the type column.
            String attrs[] = line.split(",");

            Card player = new Card();
            player.id = Integer.valueOf(attrs[0]);
            // Names are stored reversed in the file, so a stored "cba" becomes "abc".
            player.name = new StringBuilder(attrs[1]).reverse().toString();
            player.position = attrs[2];
            player.overall = Integer.valueOf(attrs[3]);

            // The six attribute columns fill Card.attributes in the order 0, 2, 4, 1, 3, 5. The
            // fifth column of the line fills attribute 0, the sixth fills attribute 2, and so on,
            // so changing the file layout or Card.attributes means updating this mapping.
            int attrIndex = 4;
            player.vals = new HashMap<>();
            player.vals.put(Card.attributes.get(0), Integer.valueOf(attrs[attrIndex++]));
            player.vals.put(Card.attributes.get(2), Integer.valueOf(attrs[attrIndex++]));
            player.vals.put(Card.attributes.get(4), Integer.valueOf(attrs[attrIndex++]));
            player.vals.put(Card.attributes.get(1), Integer.valueOf(attrs[attrIndex++]));
            player.vals.put(Card.attributes.get(3), Integer.valueOf(attrs[attrIndex++]));
            player.vals.put(Card.attributes.get(5), Integer.valueOf(attrs[attrIndex++]));

            // After the six attribute reads attrIndex is 10, so the card type code is the eleventh
            // column.
            String card = attrs[attrIndex++];
            // the column after the card type is not used
            attrIndex++;


            // An empty code and the codes NR, IF, RED and TOTS pick a tier from overall: below 65
            // is bronze, 65 to 74 silver, 75 and up gold. So overall 74 gives silver and 75 gives
            // gold. Every other known code maps to one fixed type whatever the rating, and an
            // unknown code aborts parsing.
            switch (card) {
                case "":
                    if (player.overall < 65) {
                        player.cardType = CardType.RARE_BRONZE;
                    } else if (player.overall < 75) {
                        player.cardType = CardType.RARE_SILVER;
                    } else {
                        player.cardType = CardType.RARE_GOLD;
                    }

                    break;
                case "NR":
                    if (player.overall < 65) {
                        player.cardType = CardType.NONRARE_BRONZE;
                    } else if (player.overall < 75) {
                        player.cardType = CardType.NONRARE_SILVER;
                    } else {
                        player.cardType = CardType.NONRARE_GOLD;
                    }

                    break;
                case "IF":
                    if (player.overall < 65) {
                        player.cardType = CardType.TOTW_BRONZE;
                    } else if (player.overall < 75) {
                        player.cardType = CardType.TOTW_SILVER;
                    } else {
                        player.cardType = CardType.TOTW_GOLD;
                    }

                    break;
                case "OTW":
                    player.cardType = CardType.OTW;
                    break;
                case "LG":
                    player.cardType = CardType.LEGEND;
                    break;
                case "MOTM":
                    player.cardType = CardType.MOTM;
                    break;
                case "IMOTM":
                    player.cardType = CardType.IMOTM;
                    break;
                case "ORANGE":
                    player.cardType = CardType.ORANGE;
                    break;
                case "SCREAM":
                    player.cardType = CardType.SCREAM;
                    break;
                case "POTM":
                    player.cardType = CardType.POTM;
                    break;
                case "MOVE":
                    player.cardType = CardType.MOVEMBER;
                    break;
                case "TOTGS":
                    player.cardType = CardType.TOTGS;
                    break;
                case "RED":
                    if (player.overall < 65) {
                        player.cardType = CardType.RED_BRONZE;
                    } else if (player.overall < 75) {
                        player.cardType = CardType.RED_SILVER;
                    } else {
                        player.cardType = CardType.RED_GOLD;
                    }

                    break;
                case "TOTS":
                    if (player.overall < 65) {
                        player.cardType = CardType.TOTS_BRONZE;
                    } else if (player.overall < 75) {
                        player.cardType = CardType.TOTS_SILVER;
                    } else {
                        player.cardType = CardType.TOTS_GOLD;
                    }

                    break;
                case "HERO":
                    player.cardType = CardType.HERO;
                    break;
                case "SP":
                    player.cardType = CardType.GREEN;
                    break;
                case "TOTY":
                    player.cardType = CardType.TOTY;
                    break;
                case "BIR":
                    player.cardType = CardType.BIR;
                    break;
                case "RB":
                    player.cardType = CardType.RB;
                    break;
                // PRO, SBC, SBCP, FUTTIE and PINK also set old to true; no other code in this
                // method sets it.
                case "PRO":
                    player.cardType = CardType.PRO;
                    player.old = true;
                    break;
                case "SBC":
                    player.cardType = CardType.SBC;
                    player.old = true;
                    break;
                case "SBCP":
                    player.cardType = CardType.SBC_PREMIUM;
                    player.old = true;
                    break;
                case "FUTTIE":
                    player.cardType = CardType.FUTTIE;
                    player.old = true;
                    break;
                case "PINK":
                    player.cardType = CardType.PINK;
                    player.old = true;
                    break;

                default:
                    throw new RuntimeException("Wrong card type: " + card);
            }

            // These ids follow the ignored column, so attrIndex is 12 at this point and the last
            // id read is column 15.
            player.playerId = Integer.valueOf(attrs[attrIndex++]);
            player.nationId = Integer.valueOf(attrs[attrIndex++]);
            player.clubId = Integer.valueOf(attrs[attrIndex++]);
            player.leagueId = Integer.valueOf(attrs[attrIndex++]);

            cards.add(player);

            checkSum += checkSum * 31 + player.overall;
        }

        br.close();

        return cards;
    }

    /**
     * Maps rank to price, keeping the stored price minus 123456; for example, a stored 123556
     * yields 100. A repeated rank keeps its last value, and a missing rank or price fails the
     * whole file.
     */
    public static Map<Integer, Integer> parsePriceJsonData(String jsonData) {
        Map<Integer, Integer> res = new HashMap<Integer, Integer>();
        try {
            JSONArray array = new JSONArray(jsonData);
            for(int i=0; i<array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                res.put(obj.getInt("rank"), obj.getInt("price") - 123456);
            }

            return res;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


}
