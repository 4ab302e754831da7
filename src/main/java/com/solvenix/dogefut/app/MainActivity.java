/*
 * MainActivity drives the app's main menu and swaps every feature screen in and out of one
 * fragment slot, with at most one fragment open at a time. Each goto stores its inputs in public
 * fields, then opens the fragment, and the fragment reads those fields back. onBackPressed maps
 * the open fragment's type to the screen that led to it. The class also runs the roulette screen
 * as a three-state bet-and-roll cycle and books casino wins and stakes into StateService. The
 * options menu toggles sound and night mode and redeems codes.
 */
package com.solvenix.dogefut.app;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.cards.BestPackFragment;
import com.solvenix.dogefut.cards.CardTypesFragment;
import com.solvenix.dogefut.cards.ChooseFlagFragment;
import com.solvenix.dogefut.cards.ChooseRankFragment;
import com.solvenix.dogefut.cards.CollectionFragment;
import com.solvenix.dogefut.cards.CountriesFragment;
import com.solvenix.dogefut.cards.LatestCardsFragment;
import com.solvenix.dogefut.cards.MultiSellFragment;
import com.solvenix.dogefut.cards.MyCardsFragment;
import com.solvenix.dogefut.cards.RecordsFragment;
import com.solvenix.dogefut.cards.Top12Fragment;
import com.solvenix.dogefut.cases.Case;
import com.solvenix.dogefut.champions.ChampionsFragment;
import com.solvenix.dogefut.codes.CodesUtils;
import com.solvenix.dogefut.crash.CrashFragment;
import com.solvenix.dogefut.dogemaster.ActiveTournamentsFragment;
import com.solvenix.dogefut.dogemaster.FirebaseTournamentDao;
import com.solvenix.dogefut.dogemaster.TournamentFragment;
import com.solvenix.dogefut.dogemaster.TournamentTrophyFragment;
import com.solvenix.dogefut.flipcoin.FlipCoinFragment;
import com.solvenix.dogefut.game.CardTypeInfo;
import com.solvenix.dogefut.game.Club;
import com.solvenix.dogefut.game.CountryInfo;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.game.League;
import com.solvenix.dogefut.game.RankInfo;
import com.solvenix.dogefut.inventory.InventoryFragment;
import com.solvenix.dogefut.jackpot.MultiplayerGameActivity;
import com.solvenix.dogefut.jackpotfirebase.FirebaseActivity;
import com.solvenix.dogefut.market.MarketFragment;
import com.solvenix.dogefut.market.MarketTradeFragment;
import com.solvenix.dogefut.market.MySaleFragment;
import com.solvenix.dogefut.match.MatchFragment;
import com.solvenix.dogefut.match.MatchSquad;
import com.solvenix.dogefut.minesweeper.MinesweeperBetFragment;
import com.solvenix.dogefut.minesweeper.MinesweeperFragment;
import com.solvenix.dogefut.missions.MissionFragment;
import com.solvenix.dogefut.mycases.MyPacksFragment;
import com.solvenix.dogefut.roulette.Roulette;
import com.solvenix.dogefut.roulette.RouletteViewer;
import com.solvenix.dogefut.sbc.SBCFragment;
import com.solvenix.dogefut.sbc.SquadBuilderChallange;
import com.solvenix.dogefut.scratches.ScratchesFragment;
import com.solvenix.dogefut.squadbuilder.DraftFragment;
import com.solvenix.dogefut.squadbuilder.DraftMenuFragment;
import com.solvenix.dogefut.squadbuilder.DraftPrizeProgressFragment;
import com.solvenix.dogefut.squadbuilder.SquadBuilderFragment;
import com.solvenix.dogefut.trades.TradeFragment;
import com.solvenix.dogefut.upgrader.CardUpgraderFragment;
import com.solvenix.dogefut.upgrader.UpgraderDrawFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The main menu (screen_main) and the host of every fragment. Fragments take no arguments: each
 * goto sets the fields the fragment reads back, then replaces it into fragment_container.
 */
public class MainActivity extends MultiplayerGameActivity {

    /**
     * onBackPressed reads this after a match to pick the way back: DOGE_CHAMPIONS goes to the
     * tournament, DRAFT to draft prize progress, FUT_CHALLENGE to champions, and anything else,
     * null included, to the free squad builder.
     */
    public enum SimulationKind {SQUAD_BUILDER, FUT_CHALLENGE, DRAFT, DOGE_CHAMPIONS}

    /**
     * Filter choices of a card picker, kept here so they outlive its fragment.
     */
    public static class Filters {
        public String positionFilter;
        public League leagueFilter;
        public Club clubFilter;
    }

    /**
     * READY takes colour bets and a roll. While ROLLING, both the roll and colour buttons do
     * nothing. ROLLED turns the roll button into OK, whose press clears the bets and returns to
     * READY.
     */
    private enum RouletteState {READY, ROLLING, ROLLED}

    public Random rand = new Random();
    /**
     * This is null while no fragment is open. switchToScreen uses it to redirect the main screen
     * to the container, and onBackPressed and the button forwarders switch on or cast its type.
     */
    public Fragment currentFragment;
    public SimulationKind currentSimulationKind;
    public MatchSquad matchSquad;
    public MatchSquad matchSquad2;
    /**
     * The DAO is built during construction, so it receives this activity before onCreate has run.
     */
    public FirebaseTournamentDao firebaseTournamentDao = new FirebaseTournamentDao(this);
    /**
     * A null challenge means the free squad, which getSBCPrefix keys on.
     */
    public SquadBuilderChallange sbcChallange;
    /**
     * When this is set, back from SBCFragment clears it and reopens the SBC list instead of going
     * to the main screen; onClickSBC also clears it.
     */
    public SquadBuilderChallange parentSBC;
    public Integer myCaseId;
    /**
     * resetNextBonusValue keeps this in 15..24.
     */
    public int nextBonus;
    public int howManyBombs = 3;
    public int minesweeperStake;
    /**
     * gotoPacks forces PACKS before opening the inventory, while gotoInventory opens whatever tab
     * is stored here.
     */
    public InventoryFragment.InventoryState inventoryState = InventoryFragment.InventoryState.PACKS;
    public InventoryCard upgraderItem;
    /**
     * Each picker gets its own Filters, so upgrader and trade choices never overwrite each other.
     */
    public final Filters upgraderFilters = new Filters();
    public final Filters tradeFilters = new Filters();
    /**
     * startTrade replaces both lists with empty ones, so items from an earlier trade never carry
     * into a new one.
     */
    public List<InventoryCard> tradeItems = new ArrayList<>();
    public List<InventoryCard> tradeItemsSecondTrader = new ArrayList<>();
    public RouletteViewer rouletteViewer = new RouletteViewer(this);

    /**
     * switchToScreen shows exactly one of these and hides the rest; an id missing from this array
     * leaves all of them hidden.
     */
    private final int[] screens = {R.id.screen_main, R.id.screen_wait, R.id.screen_casino, R.id.screen_jackpot_menu,
            R.id.screen_bot_levels, R.id.screen_game, R.id.screen_roulette, R.id.fragment_container};

    /**
     * My-cards filters live here rather than in MyCardsFragment, so they survive the trip through
     * the country, rank and card-type pickers, which each rebuild MyCardsFragment on back. The
     * clear buttons reset them to null or false.
     */
    private Case aCase;
    private CountryInfo countryInfo;
    private RankInfo rankInfo;
    private CardTypeInfo cardTypeInfo;
    private League leagueFilter;
    private Club clubFilter;
    private String positionFilter;
    private boolean favoritiesFilterOn;
    private boolean duplicatesOnlyFilter;
    /**
     * gotoMyCards(true, slot) sets this pick mode and setSquadBuilderChoosenCard consumes it; the
     * slot index is meaningful only while the flag is true.
     */
    private boolean myCardsInvokedBySquadBuilder;
    private int squadSlotIndex;

    /**
     * This stays null until onCreateOptionsMenu runs, so updateCoinsMenuItem checks for it.
     */
    private MenuItem coinsMenuItem;
    /**
     * This is nulled in onDestroy, so the sound methods, which may be called from the render
     * thread, check it before use.
     */
    private SoundPool soundPool;
    private int reelSound;
    private int tickSound;
    /**
     * A value of 0 means no reel stream is playing; SoundPool.play also returns 0 when it fails.
     */
    private int reelStream;

    /**
     * This is the stake the next colour press places. redBet, greenBet and blackBet hold what
     * currently sits on each colour.
     */
    private int rouletteBet = 100;
    private int redBet;
    private int greenBet;
    private int blackBet;
    private RouletteState rouletteState = RouletteState.READY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fragments read their inputs from this activity and skip their setup when restored, so
        // none is restored: a recreated activity starts on the main screen.
        super.onCreate(null);
        // The bonus threshold must be set before any fragment reads nextBonus.
        resetNextBonusValue();
        // The pool plays at most 4 streams at once on the music stream.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        // SoundPool loads asynchronously, so a play right after startup can return 0 and stay
        // silent.
        reelSound = soundPool.load(this, R.raw.reel, 1);
        tickSound = soundPool.load(this, R.raw.tick, 1);
        // Paints the background for the night mode setting.
        finishBooster();
        // The room radio buttons carry their room number as a string tag; findViewWithTag returns
        // null when no button matches the stored room, so nothing is checked then.
        RadioButton room = (RadioButton) findViewById(R.id.screen_jackpot_menu).findViewWithTag(String.valueOf(getStateService().getRoom()));
        if (room != null) {
            room.setChecked(true);
        }
        // The base class leaves this as an empty method.
        setupAdv();
    }

    @Override
    protected void onDestroy() {
        // After release the pool is nulled, so a late tick call from the render thread becomes a
        // no-op instead of touching a released pool.
        soundPool.release();
        soundPool = null;
        super.onDestroy();
    }

    public AppManager getAppManager() {
        return application.getAppManager();
    }

    public StateService getStateService() {
        return getAppManager().getStateService();
    }

    // ---- screens and fragments

    /**
     * Shows one screen and hides the others. While a fragment is open the main screen is its
     * container, so a trip to another activity (sign-in, waiting room) comes back to it.
     */
    @Override
    public void switchToScreen(int screenId) {
        // For example, gotoMainScreen from another screen while a fragment is open lands on
        // fragment_container.
        if (screenId == R.id.screen_main && currentFragment != null) {
            screenId = R.id.fragment_container;
        }
        for (int id : screens) {
            findViewById(id).setVisibility(id == screenId ? View.VISIBLE : View.GONE);
        }
        // The redirected id is stored, and onBackPressed compares it against fragment_container.
        mCurScreen = screenId;
        showInvitationIfNeeded();
    }

    private void showFragment(Fragment fragment) {
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
        // onSaveInstanceState. The transaction runs later, while currentFragment points at the new
        // fragment at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        currentFragment = fragment;
        switchToScreen(R.id.fragment_container);
    }

    private void closeFragment(int screenId) {
        if (currentFragment != null) {
            // The removal is done with the same state-loss tolerance as showFragment.
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
            // currentFragment must be null before switchToScreen runs, or a request for
            // screen_main would redirect to the now empty container.
            currentFragment = null;
        }
        switchToScreen(screenId);
        // The fragment just closed may have changed the balance, so the coins title is refreshed.
        updateCoinsMenuItem();
    }

    public void showToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    public void gotoMainScreen() {
        closeFragment(R.id.screen_main);
    }

    @Override
    public void onBackPressed() {
        // Outside the fragment container, back defers to the superclass.
        if (mCurScreen != R.id.fragment_container) {
            super.onBackPressed();
        } else if (currentFragment instanceof CollectionFragment) {
            CollectionFragment collectionFragment = (CollectionFragment) currentFragment;
            // While the collection reports it can't be backed out of, back does nothing. Otherwise
            // it returns to my packs or the shop, depending on where the pack came from.
            if (collectionFragment.getCanBeBackPressed()) {
                if (collectionFragment.isMyPack()) {
                    gotoMyPacks();
                } else {
                    gotoPacks();
                }
            }
        } else if (currentFragment instanceof DraftFragment) {
            ((DraftFragment) currentFragment).onBackPressed();
        } else if (currentFragment instanceof SBCFragment && parentSBC != null) {
            // The parent is cleared first so the reopened SBC list is the top level.
            parentSBC = null;
            gotoSBC();
        } else if (currentFragment instanceof CountriesFragment || currentFragment instanceof ChooseRankFragment
                || currentFragment instanceof CardTypesFragment) {
            // The three filter pickers return to my cards, whose filters are kept on this
            // activity.
            gotoMyCards();
        } else if (currentFragment instanceof MyCardsFragment && myCardsInvokedBySquadBuilder) {
            // Passing the current challenge keeps the same squad, and gotoSquadBuilder also leaves
            // pick mode.
            gotoSquadBuilder(sbcChallange);
        } else if (currentFragment instanceof UpgraderDrawFragment) {
            // The click handlers ignore their View, so null is passed.
            onClickUpgrader(null);
        } else if (currentFragment instanceof TournamentFragment || currentFragment instanceof TournamentTrophyFragment) {
            gotoActiveTournaments();
        } else if (currentFragment instanceof MarketFragment || currentFragment instanceof MySaleFragment
                || currentFragment instanceof TradeFragment) {
            onClickMarketTrade(null);
        } else if (currentFragment instanceof LatestCardsFragment || currentFragment instanceof DraftPrizeProgressFragment) {
            onClickDraftMenu(null);
        } else if (currentFragment instanceof MatchFragment) {
            if (currentSimulationKind == SimulationKind.DOGE_CHAMPIONS) {
                gotoTournament();
            } else if (currentSimulationKind == SimulationKind.DRAFT) {
                gotoDraftPrizeProgress();
            } else if (currentSimulationKind == SimulationKind.FUT_CHALLENGE) {
                gotoDogeChampions();
            } else {
                gotoSquadBuilder(null);
            }
        } else if (currentFragment instanceof CrashFragment || currentFragment instanceof FlipCoinFragment
                || currentFragment instanceof MinesweeperBetFragment || currentFragment instanceof MinesweeperFragment) {
            // The casino games return to the casino screen, not the main one.
            closeFragment(R.id.screen_casino);
        } else {
            // Any other fragment, and pick-mode-free my cards among them, returns to the main
            // screen.
            gotoMainScreen();
        }
    }

    public void gotoOpenPack(Integer myCaseId) {
        // CollectionFragment reads the id back from this field, which may be null.
        this.myCaseId = myCaseId;
        showFragment(new CollectionFragment());
    }

    public void gotoPacks() {
        // The shop always opens on the packs tab.
        inventoryState = InventoryFragment.InventoryState.PACKS;
        gotoInventory();
    }

    public void gotoInventory() {
        showFragment(new InventoryFragment());
    }

    public void gotoScratches() {
        showFragment(new ScratchesFragment());
    }

    public void gotoMyPacks() {
        showFragment(new MyPacksFragment());
    }

    /**
     * Keeps the squad builder's pick mode, so choosing a filter while picking a slot card goes on
     * picking.
     */
    public void gotoMyCards() {
        showFragment(new MyCardsFragment());
    }

    public void gotoMyCards(boolean invokedBySquadBuilder, int squadSlotIndex) {
        // Both values must be set before the fragment opens, because it reads them on creation
        // through isMyCardsInvokedBySquadBuilder.
        myCardsInvokedBySquadBuilder = invokedBySquadBuilder;
        this.squadSlotIndex = squadSlotIndex;
        gotoMyCards();
    }

    /**
     * The ad stand-in shows no interstitial before my cards, so this is my cards out of pick mode.
     */
    public void gotoMyCardsNoPopup() {
        gotoMyCards(false, 0);
    }

    public void gotoSquadBuilder(SquadBuilderChallange challange) {
        // A null challenge selects the free squad. Pick mode is reset so a later back press from
        // my cards does not return here.
        sbcChallange = challange;
        myCardsInvokedBySquadBuilder = false;
        showFragment(new SquadBuilderFragment());
    }

    public void gotoSBC() {
        showFragment(new SBCFragment());
    }

    public void gotoDraft() {
        showFragment(new DraftFragment());
    }

    public void gotoDraftPrizeProgress() {
        showFragment(new DraftPrizeProgressFragment());
    }

    public void showLatestCards() {
        showFragment(new LatestCardsFragment());
    }

    public void gotoSimulation() {
        showFragment(new MatchFragment());
    }

    public void onClickSimulation(View v) {
        // This is the click entry for opening the match simulation.
        gotoSimulation();
    }

    public void gotoDogeChampions() {
        showFragment(new ChampionsFragment());
    }

    public void gotoActiveTournaments() {
        showFragment(new ActiveTournamentsFragment());
    }

    public void gotoChooseFlag() {
        showFragment(new ChooseFlagFragment());
    }

    public void gotoTournament() {
        showFragment(new TournamentFragment());
    }

    public void gotoTournamentThropy() {
        showFragment(new TournamentTrophyFragment());
    }

    public void gotoUpgraderDraw() {
        showFragment(new UpgraderDrawFragment());
    }

    public void gotoMineSweeper() {
        showFragment(new MinesweeperFragment());
    }

    public void gotoMinesweeperBet() {
        showFragment(new MinesweeperBetFragment());
    }

    public void startTrade(View v) {
        // Fresh lists are built before the fragment opens, because TradeFragment shares these
        // lists with the activity.
        tradeItems = new ArrayList<>();
        tradeItemsSecondTrader = new ArrayList<>();
        showFragment(new TradeFragment());
    }

    public void secondTraderDisconnectedFromRoom() {
        // A disconnect that arrives after the trade is closed is ignored.
        if (currentFragment instanceof TradeFragment) {
            ((TradeFragment) currentFragment).secondTraderDisconnectedFromRoom();
        }
    }

    public void onClickBuyOnMarket(View v) {
        showFragment(new MarketFragment());
    }

    public void onClickMyCardsOnSale(View v) {
        showFragment(new MySaleFragment());
    }

    // ---- main screen and casino buttons

    public void onClickShop(View v) {
        gotoPacks();
    }

    public void onClickMyPacks(View v) {
        gotoMyPacks();
    }

    public void onClickMyCards(View v) {
        gotoMyCardsNoPopup();
    }

    public void onClickMultiSell(View v) {
        showFragment(new MultiSellFragment());
    }

    public void onClickRecords(View v) {
        showFragment(new RecordsFragment());
    }

    public void onClickTop12(View v) {
        showFragment(new Top12Fragment());
    }

    public void onClickBestPack(View v) {
        showFragment(new BestPackFragment());
    }

    /**
     * A null challenge opens the free squad.
     */
    public void onClickSquadBuilder(View v) {
        gotoSquadBuilder(null);
    }

    public void onClickSBC(View v) {
        // Entering from the menu always starts at the top-level SBC list.
        parentSBC = null;
        gotoSBC();
    }

    public void onClickDraftMenu(View v) {
        showFragment(new DraftMenuFragment());
    }

    public void onClickChampions(View v) {
        gotoDogeChampions();
    }

    /**
     * Tournaments are keyed on the Play Games player id, so they need a sign-in; an unset flag is
     * chosen first.
     */
    public void onClickTournaments(View v) {
        // Without a sign-in, the Play Games connect dialog is shown instead.
        if (!isSignInToGoogleGame()) {
            showGooglePlayConnectDialog();
        } else if (getStateService().getFlag() == 0) {
            gotoChooseFlag();
        } else {
            gotoActiveTournaments();
        }
    }

    public void onClickUpgrader(View v) {
        showFragment(new CardUpgraderFragment());
    }

    public void onClickMarketTrade(View v) {
        showFragment(new MarketTradeFragment());
    }

    public void onClickMissions(View v) {
        showFragment(new MissionFragment());
    }

    public void onClickAchievements(View v) {
        showAchievements();
    }

    public void onClickCrash(View v) {
        showFragment(new CrashFragment());
    }

    public void onClickFlipCoin(View v) {
        showFragment(new FlipCoinFragment());
    }

    public void onClickMinesweeper(View v) {
        gotoMinesweeperBet();
    }

    /**
     * The card jackpot rooms are keyed on the Play Games player id. FirebaseActivity comes back
     * with a new MainActivity, so this one finishes.
     */
    public void onClickCardJackpot(View v) {
        if (!isSignInToGoogleGame()) {
            showGooglePlayConnectDialog();
        } else {
            startActivity(new Intent(this, FirebaseActivity.class));
            finish();
        }
    }

    /**
     * Retry of the tournament list after a failed login.
     */
    public void onClickRefreshTournaments(View v) {
        ((ActiveTournamentsFragment) currentFragment).refreshTournaments();
    }

    public void onClickRoom(View v) {
        // The tag must hold an integer string, as the room buttons used in onCreate do;
        // Integer.parseInt throws otherwise.
        getStateService().setRoom(Integer.parseInt((String) v.getTag()));
    }

    // ---- my cards filters

    public void onClickChooseCountry(View v) {
        // The picker replaces my cards, and back from it rebuilds my cards with the filters kept
        // here.
        showFragment(new CountriesFragment());
    }

    /**
     * Each clear button casts currentFragment to MyCardsFragment, so it assumes my cards is on
     * screen. It resets the field, redraws that filter's label, then refreshes the grid.
     */
    public void onClickClearCountry(View v) {
        setCountryInfo(null);
        ((MyCardsFragment) currentFragment).refreshCountry(null);
        ((MyCardsFragment) currentFragment).refreshGrid();
    }

    public void onClickChooseRank(View v) {
        showFragment(new ChooseRankFragment());
    }

    public void onClickClearRank(View v) {
        setRankInfo(null);
        ((MyCardsFragment) currentFragment).refreshRank(null);
        ((MyCardsFragment) currentFragment).refreshGrid();
    }

    public void onClickChooseCardType(View v) {
        showFragment(new CardTypesFragment());
    }

    public void onClickClearCardType(View v) {
        setCardTypeInfo(null);
        ((MyCardsFragment) currentFragment).refreshCardType(null);
        ((MyCardsFragment) currentFragment).refreshGrid();
    }

    public void onClickClearDuplicates(View v) {
        setDuplicatesOnlyFilterOn(false);
        ((MyCardsFragment) currentFragment).refreshDuplicatesOnly(false);
        ((MyCardsFragment) currentFragment).refreshGrid();
    }

    public Case getCase() {
        return aCase;
    }

    public void setCase(Case aCase) {
        this.aCase = aCase;
    }

    public CountryInfo getCountryInfo() {
        return countryInfo;
    }

    public void setCountryInfo(CountryInfo countryInfo) {
        this.countryInfo = countryInfo;
    }

    public RankInfo getRankInfo() {
        return rankInfo;
    }

    public void setRankInfo(RankInfo rankInfo) {
        this.rankInfo = rankInfo;
    }

    public CardTypeInfo getCardTypeInfo() {
        return cardTypeInfo;
    }

    public void setCardTypeInfo(CardTypeInfo cardTypeInfo) {
        this.cardTypeInfo = cardTypeInfo;
    }

    public League getLeagueFilter() {
        return leagueFilter;
    }

    public void setLeagueFilter(League leagueFilter) {
        this.leagueFilter = leagueFilter;
    }

    public Club getClubFilter() {
        return clubFilter;
    }

    public void setClubFilter(Club clubFilter) {
        this.clubFilter = clubFilter;
    }

    public String getPositionFilter() {
        return positionFilter;
    }

    public void setPositionFilter(String positionFilter) {
        this.positionFilter = positionFilter;
    }

    /**
     * My cards opened for a squad slot shows the slot's position.
     */
    public void setSquadBuilderPositionFilter(String position) {
        positionFilter = position;
    }

    public boolean getFavoritiesFilterOn() {
        return favoritiesFilterOn;
    }

    public void setFavoritiesFilterOn(boolean favoritiesFilterOn) {
        this.favoritiesFilterOn = favoritiesFilterOn;
    }

    public boolean getDuplicatesOnlyFilter() {
        return duplicatesOnlyFilter;
    }

    public void setDuplicatesOnlyFilterOn(boolean duplicatesOnlyFilter) {
        this.duplicatesOnlyFilter = duplicatesOnlyFilter;
    }

    public boolean isMyCardsInvokedBySquadBuilder() {
        return myCardsInvokedBySquadBuilder;
    }

    /**
     * Puts the picked card into the slot remembered by gotoMyCards(true, slot) and leaves pick mode.
     */
    public void setSquadBuilderChoosenCard(int inventoryId) {
        // The card is stored under the current challenge's prefix at the slot remembered from
        // gotoMyCards. With no challenge it goes to the free squad's slot.
        getStateService().setMySquadCard(getSBCPrefix(), squadSlotIndex, inventoryId);
        myCardsInvokedBySquadBuilder = false;
    }

    /**
     * Each challenge keeps its own squad; "" is the free squad.
     */
    public String getSBCPrefix() {
        return sbcChallange == null ? "" : sbcChallange.code;
    }

    // ---- flip coin and trade buttons, forwarded to the fragment on screen

    /**
     * The four add buttons carry their amount in android:tag.
     */
    public void flipcoinAddBet(View v) {
        ((FlipCoinFragment) currentFragment).flipcoinAddBet(Integer.parseInt((String) v.getTag()));
    }

    /**
     * Like the other flip coin and trade forwarders, this casts currentFragment and so needs that
     * fragment on screen; the cast throws for any other.
     */
    public void flipcoinClear(View v) {
        ((FlipCoinFragment) currentFragment).flipcoinClear();
    }

    public void flipcoinMax(View v) {
        ((FlipCoinFragment) currentFragment).flipcoinMax();
    }

    public void flipcoinx2(View v) {
        ((FlipCoinFragment) currentFragment).flipcoinx2();
    }

    public void flipcoin1on2(View v) {
        ((FlipCoinFragment) currentFragment).flipcoin1on2();
    }

    public void flipcoinBetDoge(View v) {
        ((FlipCoinFragment) currentFragment).flipcoinBetDoge();
    }

    public void flipcoinBetCat(View v) {
        ((FlipCoinFragment) currentFragment).flipcoinBetCat();
    }

    public void startDrawFlipcoin(View v) {
        ((FlipCoinFragment) currentFragment).startDrawFlipcoin();
    }

    public void sendProposal(View v) {
        ((TradeFragment) currentFragment).sendProposal();
    }

    public void acceptTradeProposal(View v) {
        ((TradeFragment) currentFragment).acceptTradeProposal();
    }

    public void rejectTradeProposal(View v) {
        ((TradeFragment) currentFragment).rejectTradeProposal();
    }

    public void showItemSelection(View v) {
        ((TradeFragment) currentFragment).showItemSelection();
    }

    /**
     * The confirm button of the trade's card selection goes back to the trade.
     */
    public void addSelectedSkins(View v) {
        // Unlike the other trade forwarders, this one checks the fragment type, so a press with
        // another fragment open does nothing.
        if (currentFragment instanceof TradeFragment) {
            ((TradeFragment) currentFragment).showTradeScreen();
        }
    }

    /**
     * The match's draft button, when the lost draft match gives it no listener.
     */
    public void onClickDraftPrizeProgress(View v) {
        gotoDraftPrizeProgress();
    }

    // ---- coins, achievements, leaderboards

    public void updateCoinsMenuItem() {
        if (coinsMenuItem != null) {
            // getCoins comes from the base class, and the title is formatted through the
            // main_coins string.
            coinsMenuItem.setTitle(getString(R.string.main_coins, getCoins()));
        }
    }

    /**
     * Runs on worker threads too, so it touches no view.
     */
    public void addCoins(long coins) {
        getStateService().addCoins(coins);
    }

    /**
     * Coin jackpot: a negative amount is a stake, a positive one a win.
     */
    public void addCoinsWithStatistic(int money) {
        // For example, -500 books a 500 stake and takes 500 coins, while +800 books an 800 win,
        // checks the high-roller achievement and adds 800. An input of 0 books nothing and adds 0.
        StateService stateService = getStateService();
        if (money < 0) {
            stateService.addBetCoins(-money);
        } else if (money > 0) {
            stateService.addWinCoins(money);
            checkCasinoAchivements();
        }
        stateService.addCoins(money);
    }

    /**
     * Books a spin like the other casino games: the stake, the gross return of a win, then the net.
     */
    public void addRouletteCoins(int bet, int winNetto) {
        StateService stateService = getStateService();
        // For example, a 100 bet won at 1:1 gives winNetto 100, booking a 100 stake, a 200 gross
        // win and +100 coins. A lost 100 bet gives winNetto -100, so no win is booked and 100
        // coins are taken.
        if (bet > 0) {
            stateService.addRouletteBetCoins(bet);
        }
        if (winNetto + bet > 0) {
            stateService.addRouletteWinCoins(winNetto + bet);
            checkCasinoAchivements();
        }
        stateService.addCoins(winNetto);
    }

    public void resetNextBonusValue() {
        // nextInt(10) gives 0..9, so the bonus is between 15 and 24 inclusive.
        nextBonus = 15 + rand.nextInt(10);
    }

    public void checkAchivements() {
        // The collector achievement unlocks at 1000 players in the collection.
        if (getAppManager().getCardService().getPlayersCount() >= 1000) {
            unlockAchievements(R.string.achievement_collector);
        }
    }

    public void checkCasinoAchivements() {
        StateService stateService = getStateService();
        // Winnings from the coin jackpot, roulette, crash and flip coin are added together, and
        // the high-roller achievement needs a total of 1,000,000.
        long won = stateService.getWinCoins() + stateService.getRouletteWinCoins()
                + stateService.getCrashWinCoins() + stateService.getFlipcoinWinCoins();
        if (won >= 1000000) {
            unlockAchievements(R.string.achievement_high_roller);
        }
    }

    public void showTop12Leaderboard() {
        showLeaderboard(R.string.leaderboard_best_top_12_players);
    }

    public void showBestPackLeaderboard() {
        showLeaderboard(R.string.leaderboard_best_pack);
    }

    public void showBestDraftLeaderboard() {
        showLeaderboard(R.string.leaderboard_best_draft);
    }

    public void showBestSquadLeaderboard() {
        showLeaderboard(R.string.leaderboard_best_squad);
    }

    public void showBestSquadWithoutLegendsLeaderboard() {
        showLeaderboard(R.string.leaderboard_best_squad_without_legends);
    }

    private void showLeaderboard(int id) {
        // Leaderboards need a Play Games sign-in; without one, the connect dialog is shown.
        if (isSignInToGoogleGame()) {
            showLeaderboards(id);
        } else {
            showGooglePlayConnectDialog();
        }
    }

    // ---- sounds

    public void startPlaying() {
        // With sound off or the pool released, nothing plays and reelStream keeps its last value.
        if (soundPool != null && getStateService().isSoundOn()) {
            // The reel sound lasts a second; 6 repeats cover the 7 s draw.
            reelStream = soundPool.play(reelSound, 1, 1, 1, 6, 1);
        }
    }

    /**
     * Called from the GameView render thread.
     */
    public void startPlayingTick() {
        if (soundPool != null && getStateService().isSoundOn()) {
            // Priority 0 sits below the reel's 1, so when all 4 streams are busy a tick gives way
            // before the reel does.
            soundPool.play(tickSound, 1, 1, 0, 0, 1);
        }
    }

    public void stopPlaying() {
        // Only a live stream is stopped, and the id is reset either way so a second call does
        // nothing.
        if (soundPool != null && reelStream != 0) {
            soundPool.stop(reelStream);
        }
        reelStream = 0;
    }

    // ---- roulette screen

    public void animateValue(int from, int to, final TextView textView) {
        // The colour is set to black each time, matching the colour setRouletteStateRoll sets
        // without animation.
        textView.setTextColor(getResources().getColor(R.color.black));
        // The count runs from one integer to the other over 300 ms, and each frame writes the
        // current Integer as text.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }

    public void rouletteAddBet(View v) {
        // The add button's tag holds the amount; rouletteUpdateBet then caps the total at the
        // balance.
        rouletteBet += Integer.parseInt((String) v.getTag());
        rouletteUpdateBet();
    }

    public void rouletteClear(View v) {
        rouletteBet = 0;
        rouletteUpdateBet();
    }

    private void rouletteUpdateBet() {
        // For example, a 700 stake with 500 coins shows the toast and lowers the stake to 500.
        long coins = getCoins();
        if (rouletteBet > coins) {
            Toast.makeText(getApplicationContext(), R.string.not_enough_coins, Toast.LENGTH_SHORT).show();
            rouletteBet = (int) coins;
        }
        ((TextView) findViewById(R.id.roulette_bet)).setText(String.valueOf(rouletteBet));
    }

    /**
     * Puts the stake on the pressed colour; the other colours keep theirs (a stake of 0 takes a
     * colour off).
     */
    public void rouletteBetColor(View v) {
        if (rouletteState == RouletteState.READY) {
            // The stake is capped again before placing, since the balance may have dropped since
            // it was last added to.
            rouletteUpdateBet();
            int id = v.getId();
            // For example, pressing green with a 300 stake while red holds 100 gives red 100,
            // green 300 and black unchanged.
            updateRouletteBets(id == R.id.roulette_bet_red ? rouletteBet : redBet, id == R.id.roulette_bet_green ? rouletteBet : greenBet,
                    id == R.id.roulette_bet_black ? rouletteBet : blackBet, true);
        }
    }

    private void updateRouletteBets(int red, int green, int black, boolean animation) {
        // The start values are read before the fields are overwritten at the end, so the animation
        // runs from the old amounts.
        int[] from = {redBet, greenBet, blackBet};
        int[] to = {red, green, black};
        int[] views = {R.id.redBet, R.id.greenBet, R.id.blackBet};
        for (int i = 0; i < 3; i++) {
            TextView textView = (TextView) findViewById(views[i]);
            if (animation) {
                animateValue(from[i], to[i], textView);
            } else {
                textView.setText(String.valueOf(to[i]));
                textView.setTextColor(getResources().getColor(R.color.black));
            }
        }
        redBet = red;
        greenBet = green;
        blackBet = black;
    }

    public void rouletteRoll(View v) {
        // In ROLLED the button acts as OK and clears the table. In ROLLING nothing happens.
        if (rouletteState == RouletteState.ROLLED) {
            setRouletteStateRoll();
        } else if (rouletteState == RouletteState.READY) {
            if (redBet + greenBet + blackBet == 0) {
                Toast.makeText(getApplicationContext(), R.string.main_choose_color, Toast.LENGTH_SHORT).show();
            } else if (redBet + greenBet + blackBet > getCoins()) {
                Toast.makeText(getApplicationContext(), R.string.not_enough_coins, Toast.LENGTH_SHORT).show();
            } else {
                // The state changes before the draw starts, so repeated presses during the spin
                // are ignored.
                rouletteState = RouletteState.ROLLING;
                ((Button) findViewById(R.id.roulette_roll)).setText(R.string.wait);
                // Each spin gets a new Roulette, and the viewer receives the three colour amounts.
                rouletteViewer.startDrawRoulette(new Roulette(), redBet, greenBet, blackBet);
            }
        }
    }

    public void setRouletteStateRoll() {
        // The bets are zeroed without animation, but the stake itself is kept and shown again for
        // the next round.
        updateRouletteBets(0, 0, 0, false);
        ((Button) findViewById(R.id.roulette_roll)).setText(R.string.roll);
        ((TextView) findViewById(R.id.roulette_bet)).setText(String.valueOf(rouletteBet));
        rouletteState = RouletteState.READY;
    }

    public void setRouletteStateRolled() {
        ((Button) findViewById(R.id.roulette_roll)).setText(R.string.ok);
        rouletteState = RouletteState.ROLLED;
    }

    // ---- options menu and redeem codes

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The coins item is captured before updateCoinsMenuItem, which skips its work while the
        // item is null.
        coinsMenuItem = menu.findItem(R.id.action_coins);
        menu.findItem(R.id.action_sound).setChecked(getStateService().isSoundOn());
        menu.findItem(R.id.action_night_mode).setChecked(getStateService().isNightMode());
        updateCoinsMenuItem();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        StateService stateService = getStateService();
        int id = item.getItemId();
        if (id == R.id.action_sound) {
            stateService.setSoundOn(!stateService.isSoundOn());
            item.setChecked(stateService.isSoundOn());
            // stopPlaying runs on either toggle, so turning sound off cuts a reel sound that is
            // already playing.
            stopPlaying();
        } else if (id == R.id.action_night_mode) {
            stateService.setNightMode(!stateService.isNightMode());
            item.setChecked(stateService.isNightMode());
            // The background is repainted at once for the new night-mode setting.
            finishBooster();
        } else if (id == R.id.action_redeem_code) {
            showRedeemCodeDialog();
        } else {
            // Unhandled items go to the superclass, and its result is returned.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void showRedeemCodeDialog() {
        final EditText codeView = new EditText(this);
        codeView.setId(android.R.id.edit);
        codeView.setHint(R.string.main_enter_code);
        new AlertDialog.Builder(this)
                .setTitle(R.string.main_redeem_code)
                .setView(codeView)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Surrounding spaces are trimmed before the code is checked.
                        redeemCode(codeView.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * A good code gives its reward once and is stored under its upper-case short code, the key
     * the readers of wasCodeUsed ask for. Unlocking codes give nothing more than that mark.
     */
    private void redeemCode(String code) {
        StateService stateService = getStateService();
        // The check takes the install number too; null means the code is not valid.
        CodesUtils.GameCode gameCode = CodesUtils.checkCode(code, stateService.getInstallNumber());
        String message;
        if (gameCode == null) {
            message = getString(R.string.main_code_wrong);
        } else if (stateService.wasCodeUsed(gameCode.code)) {
            message = getString(R.string.main_code_used);
        } else {
            // The code is marked used before the reward is given.
            stateService.useCode(gameCode.code);
            if (gameCode.gameCodeKind == CodesUtils.GameCodeKind.SC) {
                addCoins(gameCode.value);
                // addCoins touches no view, so the coins title is refreshed here.
                updateCoinsMenuItem();
                message = getString(R.string.you_have_recived, gameCode.value);
            } else if (gameCode.gameCodeKind == CodesUtils.GameCodeKind.PACK || gameCode.gameCodeKind == CodesUtils.GameCodeKind.SCRATCH
                    || gameCode.gameCodeKind == CodesUtils.GameCodeKind.SPECIAL) {
                // Pack, scratch and special codes each add one case, named by the code's string
                // value, to my packs.
                getAppManager().getMyCardsDao(this).insertCase(gameCode.valueStr);
                message = getString(R.string.main_code_pack);
            } else {
                message = getString(R.string.main_code_ok);
            }
        }
        // The result shows as a long toast on the application context.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
