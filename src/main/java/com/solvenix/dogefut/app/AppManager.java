/*
 * Loads the game's static data from asset files into DAO objects at startup, then wires those DAOs
 * into the case, card and state services that the rest of the app fetches through getters.
 * initialize must run before any getter is used, because every DAO and service field stays null
 * until then. The packs and prices files must hash to fixed values or loading stops. Any read or
 * parse error is rethrown unchecked, so a bad asset fails startup rather than leaving partial
 * data. Besides loading, the class lazily caches the doge drawables and offers a logging check
 * that each card's nation has a name resource and a flag image.
 */
package com.solvenix.dogefut.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.solvenix.dogefut.cases.CaseDao;
import com.solvenix.dogefut.cases.CaseService;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardDao;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.game.ClubDao;
import com.solvenix.dogefut.game.LeagueDao;
import com.solvenix.dogefut.game.Nation;
import com.solvenix.dogefut.game.NationDao;
import com.solvenix.dogefut.game.PriceDao;
import com.solvenix.dogefut.inventory.InventoryDao;
import com.solvenix.dogefut.mycases.MyPacksDao;
import com.solvenix.dogefut.squadbuilder.FormationDao;
import com.solvenix.dogefut.utils.ActivityUtils;
import com.solvenix.dogefut.utils.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppManager {
	private CaseDao caseDao;
	private CardDao cardDao;
	private NationDao nationDao;
    private ClubDao clubDao;
	private CaseService caseService;
	private CardService cardService;
	private Context context;
	/**
	 * Filled on first use by getStdDogeImage and then reused; dogeImageMove below works the same
	 * way through getDogeImageMove.
	 */
	private Drawable dogeImage;
    private Drawable dogeImageMove;
	private InventoryDao inventoryDao;
    private StateService stateService;
    private FormationDao formationDao;
    private LeagueDao leagueDao;
    private PriceDao priceDao;

	/**
	 * Order matters: state is read first, then every asset DAO is built, and only then are the
	 * services created. CaseService, InventoryDao and CardService take the DAOs as constructor
	 * arguments and would receive null if they were built earlier. A second call rebuilds
	 * everything from the assets and replaces the previous objects.
	 */
	public void initialize(Context context) {
		this.context = context;

        stateService = new StateService(context);
        // The persisted state is loaded here, before CardService receives the same StateService
        // instance.
        stateService.readState();

		readPacks(context);
		readPlayers(context);

        readNations(context);
        readPrices(context);
        readClubs(context);
        readLeagues(context);

        readFormations(context);



		caseService = new CaseService(caseDao);
		// InventoryDao takes cardDao, so readPlayers must already have run.
		inventoryDao = new InventoryDao(context, cardDao);

        cardService = new CardService(new Random(), cardDao, stateService, nationDao, inventoryDao, priceDao, clubDao);

	}

    public FormationDao getFormationDao() {
        return formationDao;
    }

    public StateService getStateService() {
        return stateService;
    }

    public CaseService getCaseService() {
        return caseService;
    }

	/**
	 * obj.getString throws if the key is absent. An empty string gives null rather than a number,
	 * and non-numeric text makes Integer.valueOf throw NumberFormatException.
	 */
	private Integer getInteger(JSONObject obj, String name) throws JSONException {
		String str = obj.getString(name);
		if(str != null && !str.isEmpty()) {
			return Integer.valueOf(str);
		} else {
			return null;
		}
	}

	private void readPacks(Context context) {
		String jsondata;
		try {
			jsondata = JsonUtils.jsonToStringFromAssetFolder("packs.json", context);
            // The whole file text must hash to exactly this one value. Any change to packs.json,
            // even whitespace, changes String.hashCode, and the default branch then aborts startup
            // with the hash and the content in the message.
            switch (jsondata.hashCode()) {
                case -433436670:
                    break;
                default:
                    throw new RuntimeException("Hack: " + jsondata.hashCode()+jsondata);
            }
        } catch (IOException e) {
			throw new RuntimeException(e);
		}
		// Parsing sits outside the try, so parse failures arrive as the RuntimeException thrown by
		// AppManagerHelper, not through the IOException path.
		caseDao = new CaseDao(AppManagerHelper.parsePacksJsonData(jsondata));
	}


    private void readClubs(Context context) {
        String jsondata;
        try {
            // Unlike packs and prices, clubs.json and leagues.json are not hash-checked; only read
            // or parse errors stop loading.
            jsondata = JsonUtils.jsonToStringFromAssetFolder("clubs.json", context);

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        clubDao = new ClubDao(AppManagerHelper.parseClubsJsonData(jsondata));
    }

    private void readLeagues(Context context) {
        String jsondata;
        try {
            jsondata = JsonUtils.jsonToStringFromAssetFolder("leagues.json", context);

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        leagueDao = new LeagueDao(AppManagerHelper.parseLeaguesJsonData(jsondata));
    }

	public CardService getCardService() {
		return cardService;
	}


    public void checkForResources(Activity activity) {
        Map<Integer,String> nations = new HashMap<Integer,String>();
        Set<String> clubs = new HashSet<String>();

        // Collapses the cards to one entry per nation. When several cards share a nation, the flag
        // file name of the last card in the list wins.
        for(Card c : cardDao.getList()) {
            nations.put(c.nationId, c.getFlagFileName());
        }

        for(Map.Entry<Integer, String> e : nations.entrySet()) {
            ActivityUtils activityUtils = new ActivityUtils(activity);
            int nationId = e.getKey();
            String fileName = e.getValue();

            // Nations are keyed by the string form of the id, so nation 14 is looked up as "14".
            Nation nation = nationDao.findByKey(String.valueOf(nationId));
            if(nation == null) {
                Log.e("smok", "Brak nationId: "+nationId);
            } else if(activityUtils.getStringResourceId(nation.name)==0) {
                Log.e("smok", "Brak resource dla nationId: "+nation.name+" <string teamName = '"+nation.name+"'>"+nation.name+"</string>");
            }

            // Both a null result and an exception count as a missing flag. The method only logs
            // and never throws, so it reports gaps without changing any state.
            try {
                if(activityUtils.getPngFlag(fileName) == null) {
                    Log.e("smok", "Brak flag dla: "+fileName);
                }
            } catch (Exception ex) {
                Log.e("smok", "Brak flag dla: "+fileName);
            }
        }
    }

	private void readPlayers(Context context) {

		AssetManager assetManager = context.getAssets();
		List<Card> cards;

        try {
            // players.json is opened as a raw stream, not read into a string, because
            // AppManagerHelper.readCards parses it line by line and closes the reader after the
            // last line.
            InputStream is = assetManager.open("players.json");
            cards = AppManagerHelper.readCards(is);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

		cardDao = new CardDao(cards);
	}

    private void readNations(Context context) {
        String jsondata;
        try {
            jsondata = JsonUtils.jsonToStringFromAssetFolder("nations.json", context);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        nationDao = new NationDao(parseNationJsonData(jsondata));
    }

    private void readPrices(Context context) {
        String jsondata;
        try {
            jsondata = JsonUtils.jsonToStringFromAssetFolder("prices.json", context);
            // Same single-hash rule as packs.json: any other content of prices.json throws before
            // the price table is built.
            switch (jsondata.hashCode()) {
                case 1323180389:
                    break;
                default:
                    throw new RuntimeException("Prices hack: " + jsondata.hashCode()+jsondata);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        priceDao = new PriceDao(AppManagerHelper.parsePriceJsonData(jsondata));
    }



    /**
     * Every element must carry the string fields code, name and cup. A missing one raises a
     * JSONException that is rethrown as a RuntimeException, so one bad entry fails the whole load.
     * The list keeps the array order.
     */
    private List<Nation> parseNationJsonData(String jsonData) {
        List<Nation> res = new ArrayList<Nation>();
        try {
            JSONArray array = new JSONArray(jsonData);
            for(int i=0; i<array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Nation nation = new Nation();
                nation.code = obj.getString("code");
                nation.name = obj.getString("name");
                nation.cup = obj.getString("cup");

                res.add(nation);
            }

            return res;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }




	public CardDao getCardDao() {
		return cardDao;
	}

	public CaseDao getCaseDao() {
		return caseDao;
	}

	public Drawable getDogeImage(Activity activity, CardType cardType) {
	    // Only MOVEMBER cards get the moving variant. Every other type, including null, falls
	    // through to the standard image.
	    if(cardType == CardType.MOVEMBER) {
	        return getDogeImageMove(activity);
        } else {
            return getStdDogeImage(activity);
        }
    }

    public Drawable getStdDogeImage(Activity activity) {
        // Loaded once from the players asset folder and cached. Later calls return the same
        // Drawable even when a different activity is passed.
        if(dogeImage == null) {
            dogeImage = new ActivityUtils(activity).getPngImageFromAsset("players", "doge");
        }
        return dogeImage;
    }

	public Drawable getDogeImageMove(Activity activity) {
	    if(dogeImageMove == null) {
            dogeImageMove = new ActivityUtils(activity).getPngImageFromAsset("players", "doge_move");
        }
        return dogeImageMove;
    }

    public LeagueDao getLeagueDao() {
        return leagueDao;
    }

    private void readFormations(Context context) {
        String jsondata;
        try {
            jsondata = JsonUtils.jsonToStringFromAssetFolder("sb.json", context);

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        formationDao = new FormationDao(AppManagerHelper.parseFormationsJsonData(jsondata));
    }

    public ClubDao getClubDao() {
        return clubDao;
    }

    public NationDao getNationDao() {
        return nationDao;
    }

    public PriceDao getPriceDao() {
        return priceDao;
    }

    public MyPacksDao getMyCardsDao(Activity activity) {
        // Builds a new MyPacksDao on every call, backed by the shared caseDao, so it depends on
        // initialize having run.
        return new MyPacksDao(activity, getCaseDao());
    }
}
