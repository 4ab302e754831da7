/*
 * Runs one side of a two-person card trade: two grids show the local player's offered cards and
 * the other trader's cards, and a handshake of proposal, accept and confirmation messages goes
 * through the trade manager. Both card lists live on the activity (tradeItems and
 * tradeItemsSecondTrader) and are copied into fixed-size slot lists for the grid adapters. The
 * public button methods and the "received" handlers read and update two separate TradeState fields
 * under the fragment's monitor. Cards move between inventories only when a confirmation arrives
 * after the local side has already confirmed. onStop leaves the trade room.
 */
package com.solvenix.dogefut.trades;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.app.PopupCreator;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.Club;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.game.League;
import com.solvenix.dogefut.gridview.TwoWayGridView;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TradeFragment extends Fragment {

    private static final String TAG = "smok";
    /**
     * Parent view group from onCreateView; every findViewById in this class searches it rather
     * than mainView.
     */
    private ViewGroup container;
    private LayoutInflater inflater;
    /**
     * Slot list behind the second trader's grid: MAX_TRADE_ITEMS entries, null for an empty slot,
     * rebuilt by showTradeScreen.
     */
    private List<InventoryCard> targetTradeItems;
    private TwoWayGridView gridview;
    private TwoWayGridView gridview2;
    private AppManager appManager;
    private CardService cardService;
    private MainActivity mainActivity;
    private ViewGroup mainView;

    /**
     * Handshake steps, tracked once for the local side and once for the other trader, so each side
     * can be at a different step.
     */
    private enum TradeState {
        ADDING_SKINS, PROPOSAL_SENT, ACCEPT_SENT, CONFIRM_SENT, TRADE_COMPLETE
    }

    private TradeManager tradeManager;
    /**
     * Slot list behind the local grid, padded with nulls the same way as targetTradeItems.
     */
    private List<InventoryCard> sourceTradeItems = new ArrayList<>();

    /**
     * Slot count on each grid and the item limit handed to the ItemSelector.
     */
    public static final int MAX_TRADE_ITEMS = 10;
    /**
     * Moved forward by local actions and by incoming confirmations; reset to ADDING_SKINS on any
     * rejection.
     */
    private TradeState tradeState = TradeState.ADDING_SKINS;
    /**
     * The other trader's step as inferred from received messages.
     */
    private TradeState tradeStateSecondTrader = TradeState.ADDING_SKINS;
    private PopupCreator popupCreator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        this.container = container;
        this.inflater = inflater;
        // Inflated without attaching; the fragment framework adds the returned view to the
        // container.
        mainView = (ViewGroup) inflater.inflate(R.layout.trade_layout, container, false);

        OpenPackApplication application = ((OpenPackApplication) container.getContext().getApplicationContext());
        this.appManager = application.getAppManager();
        this.cardService = appManager.getCardService();
        mainActivity = (MainActivity) getActivity();

        tradeManager = mainActivity.getTradeManager();

        // Filter popups are built over every league id from the league DAO.
        popupCreator = new PopupCreator(mainActivity, mainActivity.getAppManager().getLeagueDao().getLeaguesIds(), null, container);


        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        gridview = (TwoWayGridView) container.findViewById(R.id.gridview);
        gridview2 = (TwoWayGridView) container.findViewById(R.id.gridview2);

        super.onViewCreated(view, savedInstanceState);

        // Only on a fresh start: after a restore, no layout listener is added, so filters and the
        // trade screen are not set up here.
        if(savedInstanceState == null) {
            mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Removing the listener first makes the setup run once, on the first layout
                    // pass, when the views have their sizes.
                    ActivityUtils.removeGlobalLayoutListener(mainView, this);
                    setupFilters();
                    showTradeScreen();

                }
            });
        }
    }

    public void showTradeScreen() {
        container.findViewById(R.id.screen_item_selection).setVisibility(View.GONE);
        container.findViewById(R.id.screen_trade).setVisibility(View.VISIBLE);

        // The proposal button is shown only when at least one card is offered.
        container.findViewById(R.id.send_proposal).setVisibility(mainActivity.tradeItems.size() > 0 ?  View.VISIBLE : View.GONE);

        // Both sides always show a fixed number of slots, empty ones are null
        sourceTradeItems = new ArrayList<>();
        for(int i=0; i<MAX_TRADE_ITEMS; i++) {
            // Example: with 3 offered cards, slots 0 to 2 hold them and slots 3 to 9 stay null;
            // cards past the tenth are not shown.
            if(mainActivity.tradeItems.size() <= i) {
                sourceTradeItems.add(null);
            } else {
                sourceTradeItems.add(mainActivity.tradeItems.get(i));
            }
        }

        targetTradeItems = new ArrayList<>();
        for(int i=0; i< MAX_TRADE_ITEMS; i++) {
            if(mainActivity.tradeItemsSecondTrader.size() <= i) {
                targetTradeItems.add(null);
            } else {
                targetTradeItems.add(mainActivity.tradeItemsSecondTrader.get(i));
            }
        }

        setupGrid();

        // Labels are computed from the unpadded activity lists, not from the slot lists.
        setSkinInfo(tradeManager.getMyName());
        setSkinInfoSecondTrader(tradeManager.getSecondTraderName());
    }

    public void clearSecondTraderSkins() {
        // Replacing the activity list makes the label below show a total of 0 and a count of (0).
        mainActivity.tradeItemsSecondTrader = new ArrayList<>();

        // Blanks each slot in place so the rebuilt adapter shows empty cells.
        for(int i = 0; i< MAX_TRADE_ITEMS; i++) {
            targetTradeItems.set(i, null);
        }
        setSkinInfoSecondTrader( tradeManager.getSecondTraderName());
        setupSecondTraderAdapter();
    }

    public void setupSecondTraderAdapter() {
        // A new adapter is built each time, so the grid redraws from the current slot list.
        gridview2.setAdapter(new TradeTargetAdapter(targetTradeItems, mainActivity,  inflater, gridview2, cardService));
    }

    public void setupGrid() {
        gridview.setAdapter(new TradeTargetAdapter(sourceTradeItems, mainActivity, inflater, gridview, cardService));
        setupSecondTraderAdapter();
    }


    private void setupFilters() {
        // Each filter choice is stored on the activity's tradeFilters, so it outlives this
        // fragment, and the selection grid is rebuilt.
        popupCreator.setupFilters(new PopupCreator.FilterCallBack() {
            @Override
            public void onChangePosition(String newPosition) {
                mainActivity.tradeFilters.positionFilter = newPosition;
                refreshGrid();
            }

            @Override
            public void onChangeLeague(League newLeague, Club newClub) {

                mainActivity.tradeFilters.leagueFilter = newLeague;
                mainActivity.tradeFilters.clubFilter = newClub;

                refreshGrid();
            }
        });
    }

    private void refreshGrid() {

        // Brings the popup labels in line with the stored filters before the selector is built.
        popupCreator.refreshLeague(mainActivity.tradeFilters.leagueFilter, mainActivity.tradeFilters.clubFilter);
        popupCreator.refreshPosition(mainActivity.tradeFilters.positionFilter);

        // The connector hands the selector the activity's own tradeItems list, and MAX_TRADE_ITEMS
        // caps how many cards can be chosen.
        ItemSelector itemSelector = new ItemSelector(new ItemSelector.ItemSelectorConnector() {
            @Override
            public List<InventoryCard> getTradeItems() {
                return mainActivity.tradeItems;
            }
        }, mainActivity, container, inflater, mainActivity.tradeFilters.positionFilter, mainActivity.tradeFilters.leagueFilter, MAX_TRADE_ITEMS, new HashSet<>(), null, null, false);
        itemSelector.showItemSelection();
    }



    /**
     * Sums the card service price of each offered card into an int; for example, cards priced 100
     * and 250 give "name 350 SC (2)".
     */
    private void setSkinInfo(String playerName) {
        int allItemsPrice = 0;
        for (InventoryCard line : mainActivity.tradeItems) {

            allItemsPrice += cardService.getCardPrice(line.card);

        }

        ((TextView) container.findViewById(R.id.skins_info_1)).setText(
                playerName + " " + allItemsPrice + " SC (" + mainActivity.tradeItems.size() + ")");
    }

    /**
     * Same total and count as setSkinInfo, for the other trader's cards, written to the second
     * label.
     */
    private void setSkinInfoSecondTrader(String playerName) {
        int allItemsPrice = 0;
        for (InventoryCard line : mainActivity.tradeItemsSecondTrader) {

            allItemsPrice += cardService.getCardPrice(line.card);

        }

        ((TextView) container.findViewById(R.id.skin_info_2)).setText(
                playerName + " " + allItemsPrice + " SC (" + mainActivity.tradeItemsSecondTrader.size() + ")");
    }


    /**
     * Counts the filled slots; a slot list with 3 cards and 7 nulls gives 3.
     */
    private int getNonEmptyItemCount(List<InventoryCard> inventoryItems) {
        int count = 0;
        for (InventoryCard inventoryItem : inventoryItems) {
            if(inventoryItem != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Acts only from ADDING_SKINS, so repeated taps send one proposal. If the other side has
     * already proposed, accept and reject appear at once; otherwise a spinner waits for their
     * proposal.
     */
    public synchronized void sendProposal() {
        Log.i(TAG, "sendProposal");
        if(tradeState == TradeState.ADDING_SKINS) {
            tradeState = TradeState.PROPOSAL_SENT;
            Log.i(TAG, "sendProposal - inside");
            tradeManager.sendProposal();

            container.findViewById(R.id.send_proposal).setVisibility(View.GONE);
            container.findViewById(R.id.add_skins_button).setVisibility(View.GONE);

            if(tradeStateSecondTrader == TradeState.PROPOSAL_SENT) {
                Log.i(TAG, "can accept");
                showAcceptRejectButtons();
            } else {
                Log.i(TAG, "wait for accept");
                container.findViewById(R.id.progress_bar_button).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Allowed only after the local proposal. It moves to ACCEPT_SENT and waits; confirmations are
     * sent later by acceptReceived or acceptConfirmationReceived.
     */
    public synchronized void acceptTradeProposal() {
        Log.i(TAG, "accptTrade");
        if(tradeState == TradeState.PROPOSAL_SENT) {
            tradeState = TradeState.ACCEPT_SENT;
            Log.i(TAG, "accptTrade -inside");
            tradeManager.sendAcceptTrade();

            hideAcceptRejectButtons();
            container.findViewById(R.id.progress_bar_button).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rejecting resets both sides to ADDING_SKINS, clears the other trader's cards and tells them,
     * then restores the editing buttons. The local offered cards are kept.
     */
    public synchronized void rejectTradeProposal() {
        Log.i(TAG, "rejectTrade");
        if(tradeState == TradeState.PROPOSAL_SENT) {
            tradeState = TradeState.ADDING_SKINS;
            tradeStateSecondTrader = TradeState.ADDING_SKINS;
            clearSecondTraderSkins();
            Log.i(TAG, "accptTrade -inside");

            tradeManager.sendRejectTrade();

            hideAcceptRejectButtons();
            container.findViewById(R.id.send_proposal).setVisibility(View.VISIBLE);
            container.findViewById(R.id.add_skins_button).setVisibility(View.VISIBLE);
        }
    }


    private void hideAcceptRejectButtons() {
        container.findViewById(R.id.accept_trade_button).setVisibility(View.GONE);
        container.findViewById(R.id.reject_trade_button).setVisibility(View.GONE);
    }

    private void showAcceptRejectButtons() {
        container.findViewById(R.id.accept_trade_button).setVisibility(View.VISIBLE);
        container.findViewById(R.id.reject_trade_button).setVisibility(View.VISIBLE);
    }

    /**
     * Taken only while the other side is in ADDING_SKINS, so a second proposal in the same round
     * is ignored until a rejection resets the round.
     */
    public synchronized void secondTraderProposalReceived(List<InventoryCard> messageSkins) {
        Log.i(TAG, "secondTraderProposalReceived");
        if(tradeStateSecondTrader == TradeState.ADDING_SKINS) {
            tradeStateSecondTrader = TradeState.PROPOSAL_SENT;

            // The received list itself becomes the activity's list, so price labels and
            // completeTrade use it directly.
            mainActivity.tradeItemsSecondTrader = messageSkins;

            setSkinInfoSecondTrader(tradeManager.getSecondTraderName());
            Log.i(TAG, "secondTraderProposalReceived - inside, skins count: " + messageSkins.size());

            // Overwrites slots in place and appends any card past the current slot count.
            for(int i = 0; i< messageSkins.size(); i++) {
                if (i < targetTradeItems.size()) {
                    targetTradeItems.set(i, messageSkins.get(i));
                } else {
                    targetTradeItems.add(messageSkins.get(i));
                }
            }
            setupSecondTraderAdapter();

            container.findViewById(R.id.progress_bar_button).setVisibility(View.GONE);

            // Accept and reject need both proposals. If the local proposal has not gone out yet,
            // sendProposal shows the buttons later.
            if(tradeState == TradeState.PROPOSAL_SENT) {
                Log.i(TAG, "secondTraderProposalReceived - accept visible");
                showAcceptRejectButtons();
            }
        }
    }

    /**
     * Records the other side's accept. If the local side has already accepted, this side sends the
     * first confirmation and marks the other side CONFIRM_SENT. Otherwise the other side sends it
     * when our accept reaches them.
     */
    public synchronized void acceptReceived(final List<InventoryCard> messageSkins) {
        Log.i(TAG, "accept reseiced");

        if(tradeStateSecondTrader == TradeState.PROPOSAL_SENT) {
            tradeStateSecondTrader = TradeState.ACCEPT_SENT;
            Log.i(TAG, "accept reseiced - inside");

            // tradeState stays ACCEPT_SENT here; it moves on only in acceptConfirmationReceived.
            if (tradeState == TradeState.ACCEPT_SENT) {
                tradeStateSecondTrader = TradeState.CONFIRM_SENT;
                tradeManager.sendTradeConfirmation();
            }
        }
    }

    /**
     * Honoured only while the other side has proposed or accepted. Both sides go back to adding
     * cards and the other trader's cards are cleared.
     */
    public synchronized void rejectReceived(final List<InventoryCard> messageSkins) {
        Log.i(TAG, "reject reseiced");

        if(tradeStateSecondTrader == TradeState.PROPOSAL_SENT || tradeStateSecondTrader == TradeState.ACCEPT_SENT) {
            tradeStateSecondTrader = TradeState.ADDING_SKINS;
            tradeState = TradeState.ADDING_SKINS;
            Log.i(TAG, "reject reseiced - inside");

            Toast.makeText(mainActivity.getApplicationContext(), R.string.proposal_has_been_rejected,
                    Toast.LENGTH_SHORT).show();

            clearSecondTraderSkins();

            container.findViewById(R.id.progress_bar_button).setVisibility(View.GONE);
            container.findViewById(R.id.send_proposal).setVisibility(View.VISIBLE);
            container.findViewById(R.id.add_skins_button).setVisibility(View.VISIBLE);

            hideAcceptRejectButtons();
        }
    }

    /**
     * Confirmation ping-pong, with A getting B's accept last: A sends a confirmation. B goes from
     * ACCEPT_SENT to CONFIRM_SENT and replies. A does the same and replies. B, now at
     * CONFIRM_SENT, completes and replies. A completes and replies. B is at TRADE_COMPLETE,
     * matches neither branch, and the exchange stops.
     */
    public synchronized void acceptConfirmationReceived(final List<InventoryCard> messageSkins) {
        Log.i(TAG, "accept confirm received");

        if(tradeState == TradeState.ACCEPT_SENT) {
            tradeState = TradeState.CONFIRM_SENT;
            tradeStateSecondTrader = TradeState.CONFIRM_SENT;

            tradeManager.sendTradeConfirmation();
        } else if(tradeState == TradeState.CONFIRM_SENT) {
            tradeState = TradeState.TRADE_COMPLETE;
            tradeStateSecondTrader = TradeState.TRADE_COMPLETE;

            // The inventory swap runs before the last confirmation is sent.
            completeTrade();
            tradeManager.sendTradeConfirmation();
        }
    }

    /**
     * Removes each offered card, adds all received cards, submits the score and shows a dialog
     * whose OK button only dismisses it.
     */
    private void completeTrade() {
        Log.i(TAG, "tradeAccepted");
        CardService inventoryService = appManager.getCardService();

        for (InventoryCard inventoryItem : mainActivity.tradeItems) {
            inventoryService.removeFromInventory(inventoryItem);
        }
        inventoryService.addInventoryCards(mainActivity.tradeItemsSecondTrader);

        mainActivity.submitScoreTop12();

        container.findViewById(R.id.progress_bar_button).setVisibility(View.GONE);

        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(mainActivity);
        dlgAlert.setIcon(R.drawable.ic_action_about);
        dlgAlert.setTitle(R.string.success);
        dlgAlert.setMessage(R.string.deal_finish);
        dlgAlert.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {}
                });
        AlertDialog alertDialog = dlgAlert.create();
        alertDialog.show();
    }

    public void secondTraderDisconnectedFromRoom() {
        // A disconnect after completion is ignored; before that, the player is told and sent to
        // the inventory screen.
        if(tradeState != TradeState.TRADE_COMPLETE) {
            Toast.makeText(mainActivity.getApplicationContext(), R.string.player_disconnected,
                    Toast.LENGTH_SHORT).show();
            mainActivity.gotoInventory();
        }
    }

    /**
     * Swaps to the selection screen and builds the selector from the stored filters.
     */
    public void showItemSelection() {
        container.findViewById(R.id.screen_item_selection).setVisibility(View.VISIBLE);
        container.findViewById(R.id.screen_trade).setVisibility(View.GONE);

        refreshGrid();
    }

    @Override
    public void onStop() {
        ActivityUtils.unbindDrawables(mainView);
        // Stopping the fragment, for example when the app goes to the background, leaves the trade
        // room.
        tradeManager.leaveTradeRoom();
        super.onStop();
    }
}
