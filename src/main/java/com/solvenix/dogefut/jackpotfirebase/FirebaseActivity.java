/*
 * Runs the online jackpot game on a Firebase Realtime Database. The player picks a room from the
 * room list, asks to join by writing the room name under their lobby entry, and waits for an ok or
 * ko reply on that same entry. Inside a room the activity waits for the room's collection value,
 * then listens to the room's skins child. Each incoming skin goes into a JackpotSkinBag and
 * updates the counters, chance bar and countdown, until a victor entry hands the bag and seed to
 * JackpotOnlineGame for the draw. The player's own items are pushed to the room's transaction
 * child, and every listener and delayed task is kept so removeListeners can cancel them together
 * on back navigation and on pause.
 */
package com.solvenix.dogefut.jackpotfirebase;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AdvertisementActivity;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.app.PopupCreator;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardDao;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.Club;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.game.League;
import com.solvenix.dogefut.trades.ItemSelector;
import com.solvenix.dogefut.utils.ActivityUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * onCreate loads the room list, onPause drops every listener and signs out of Firebase, and
 * onResume sends a signed-out player to the anonymous sign-in activity, so a pause always ends a
 * room session.
 */
public class FirebaseActivity extends AdvertisementActivity {

    /**
     * Shared version number; the database path keys below end in the same 35.
     */
    public static final int JACKPOT_VERSION = 35;
    /**
     * Root of per-player lobby entries at LOBBY/uid, used for the join handshake in tryToEnterRoom
     * and waitForRoom and deleted when the player leaves a room by back press.
     */
    public static final String LOBBY = "p35";
    /**
     * Child under a room whose first non-null value lets hookOnCollection start a new round.
     */
    public static final String COLLECTION = "c35";
    /**
     * Child under a room that receives every skin of the round, including the victor entry that
     * ends it.
     */
    public static final String SKINS_CHILD = "s35";
    /**
     * Root listing the rooms, read once per refreshRooms call.
     */
    public static final String ROOMS_REF = "r35";
    /**
     * Child under a room where addMySkins pushes this player's own skins.
     */
    public static final String SKINS_TRANSACTION_CHILD = "t35";
    private static final String TAG = "Jackpot";
    /**
     * Seconds waitForRoom waits for the lobby answer before showing the server timeout dialog.
     */
    private static final int WAIT_TIMEOUT = 12;

    private GoogleApiClient mGoogleApiClient;

    private String displayName;
    private String uid;
    private String photoUrl;
    private View jackpotCircleView;
    private TextView skinsCountView;
    private TextView playersCountView;
    private TextView myItemsInfoView;
    private TextView totalSCView;
    private TextView chanceViewBackground;
    private TextView chanceViewText;
    private TextView chanceView;
    private CardDao cardDao;
    private View roomProgressBarLayout;
    private ProgressBar progressBarItems;
    private Handler refreshHandler;
    private ImageView refreshButton;
    private GridView roomsGridView;
    private PopupCreator popupCreator;
    private League leagueFilter;
    private String positionFilter;
    private Club clubFilter;
    private List<InventoryCard> selectedItems;
    private Handler countDownHandler;
    private TextView countDownView;
    private int remainingSecond;
    private CardService cardService;
    private JackpotSkinBag jackpotSkinBag;
    private Button mSendButton;
    /**
     * True only from startNewGame until the victor arrives or resetGame runs; setupSendButton
     * shows the add button only while it holds.
     */
    private boolean canAddSkins = false;
    /**
     * Milliseconds between the local and the server clock, filled asynchronously by
     * requestServerTimeOffset and added to the local time in startTimer.
     */
    private Long serverOffset;
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;
    private ProgressBar mProgressBar;
    private JackpotRoom jackpotRoom;
    /**
     * Holds every Firebase listener this activity registers, so removeListeners can detach them
     * all in one call.
     */
    private FirebaseListenerManager firebaseListenerManager = new FirebaseListenerManager();
    /**
     * Draw of the last round that had enough players; it stays set afterwards, so back presses and
     * removeListeners call leaveRoom on it.
     */
    private JackpotOnlineGame jackpot = null;
    /**
     * Screen last chosen by showScreen; onBackPressed picks its destination from it.
     */
    private int activeScreen = R.id.screen_rooms;
    /**
     * Every screen toggled by showScreen; an id missing from this array is never shown or hidden
     * by it.
     */
    private int[] screens = {R.id.jackpot_main, R.id.screen_jackpot_view_items, R.id.screen_item_selection, R.id.screen_winning_skins, R.id.screen_rooms};
    /**
     * Kept so removeListeners can cancel the join timeout.
     */
    private Handler waitForRoomHandler=null;
    /**
     * Kept so removeListeners can cancel a join request still waiting for its 500 ms delay.
     */
    private Handler delayEnterRoomHandler=null;
    /**
     * Set when the victor arrives; it keeps startTimer from starting a countdown and the countdown
     * tick from writing the waiting text.
     */
    private boolean finished = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jackpot);

        // A recreated instance does not restore its state; it returns to MainActivity instead.
        if (savedInstanceState != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            Log.i(TAG, "on create");

            setupAdv();
            OpenPackApplication application = (OpenPackApplication) getApplicationContext();
            cardDao = application.getAppManager().getCardDao();
            cardService = application.getAppManager().getCardService();

            mFirebaseAuth = FirebaseAuth.getInstance();
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

            mFirebaseUser = mFirebaseAuth.getCurrentUser();
            if (mFirebaseUser == null) {
                // Not signed in, launch login dialog
                startActivity(new Intent(this, SignInActivityAnonymous.class));
                finish();
            } else {
                // The league ids come from the app's league DAO; filters picked in this popup
                // reach refreshGrid through setupFilters.
                popupCreator = new PopupCreator(this, application.getAppManager().getLeagueDao().getLeaguesIds(), null, (ViewGroup) findViewById(R.id.main_view));
                setupFilters();

                mProgressBar.setVisibility(View.GONE);

                StateService stateService = application.getAppManager().getStateService();
                displayName = stateService.getDisplayPlayerName();
                photoUrl = stateService.getImageIconUrl();
                Log.i(TAG, "Photo url " + photoUrl);
                // Name, photo and uid come from the app's state service, not from the Firebase
                // user; uid keys the lobby entry and identifies this player's skins in the bag.
                uid = stateService.getPlayerId();
                // An auto-managed client follows the activity lifecycle; a connection failure only
                // shows a toast.
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .enableAutoManage(this /* FragmentActivity */,
                                new GoogleApiClient.OnConnectionFailedListener() {
                                    @Override
                                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                                        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
                                        // be available.
                                        Log.d(TAG, "onConnectionFailed:" + connectionResult);
                                        Toast.makeText(FirebaseActivity.this, "Google Play Services error.", Toast.LENGTH_SHORT).show();
                                    }
                                } /* OnConnectionFailedListener */)
                        .addApi(Auth.GOOGLE_SIGN_IN_API)
                        .build();

                // The view fields must be bound before the listeners and refreshRooms below touch
                // them.
                createViewVars();
                refreshButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A manual refresh waits 500 ms before reading the rooms, while the first
                        // load at start reads immediately.
                        refreshRooms(500);
                    }
                });

                refreshRooms(0);

                setupViewItem();

                setupAddItemButton();
            }
        }

    }

    /**
     * Builds the items grid adapter only when the player opens the list and no draw is running;
     * the skins listener refreshes the adapter only while it is set.
     */
    private void setupViewItem() {
        findViewById(R.id.view_items).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GridView gridView = (GridView) findViewById(R.id.jackpot_items);
                if (!drawingInProgress) {
                    gridView.setAdapter(new JackpotPlayerAdapter(FirebaseActivity.this, jackpotSkinBag, cardService));
                    showScreen(R.id.screen_jackpot_view_items);
                }
            }
        });
    }

    /**
     * Opens the item selection screen; ignored while a draw is running.
     */
    private void setupAddItemButton() {
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!drawingInProgress) {
                    showScreen(R.id.screen_item_selection);
                    showItemSelection();
                }
            }
        });
    }

    /**
     * Every room path is the room name followed by a child key, so a room named room1 uses
     * room1/s35 for its skins; jackpotRoom must be set before any call.
     */
    private String getRoomNumberPrefix() {
        return jackpotRoom.name + "/";
    }

    /**
     * Called once the lobby answers ok for this room: shows the main screen with an empty bag and
     * waits for the collection value before a round can start.
     */
    private void onRoomEntered(JackpotRoom jackpotRoom) {
        this.jackpotRoom = jackpotRoom;
        showMainScreen();
        hideDraw();
        resetGame();
        hookOnCollection();
    }

    /**
     * Runs after the collection value appears: it allows adding skins and attaches the skins
     * listener, which drives the rest of the round.
     */
    private void startNewGame() {
        ((TextView) findViewById(R.id.down_counter)).setText(R.string.first_skin);
        refreshJackpotInfoViews();
        mSendButton.setVisibility(View.VISIBLE);
        canAddSkins=true;

        showJackpotInfo();
        setupSkinsListener();
    }

    /**
     * Starts an empty bag for this player, clears the round state and fetches the server clock
     * offset again, then returns the views to the waiting state with the add button and the item
     * progress bar hidden.
     */
    private void resetGame() {
        CardService cardService = application.getAppManager().getCardService();
        jackpotSkinBag = new JackpotSkinBag(cardService, uid);
        // Cleared so that the first skin of the next round starts the countdown again.
        firstTimeStamp = null;
        finished=false;
        canAddSkins=false;

        requestServerTimeOffset();

        findViewById(R.id.jackpot_info).setVisibility(View.GONE);
        findViewById(R.id.jackpot_ok_button).setVisibility(View.GONE);
        findViewById(R.id.jackpot_view_won_skins).setVisibility(View.GONE);
        findViewById(R.id.jackpot_info_waiting).setVisibility(View.VISIBLE);
        jackpotCircleView.setBackgroundDrawable(activityUtils.getPngImageFromAsset("jackpot", "jackpot_0"));

        mSendButton.setVisibility(View.GONE);
        progressBarItems.setVisibility(View.GONE);
    }

    private Long firstTimeStamp;
    boolean drawingInProgress = false;

    /**
     * Handles the victor entry; drawingInProgress blocks the item list and the add button until
     * hookOnCollection clears it.
     */
    private void startDraw(long seed, String winnerUid) {
        drawingInProgress = true;

        findViewById(R.id.view_items).setVisibility(View.GONE);
        GridView gridView = (GridView) findViewById(R.id.jackpot_items);
        gridView.setAdapter(null);


        showMainScreen();

        // With fewer than two players no draw runs; the round is reset and the activity waits for
        // the next collection value.
        if (jackpotSkinBag.getPlayersCount() < 2) {
            Toast.makeText(getApplicationContext(), R.string.not_enough_players, Toast.LENGTH_LONG).show();
            resetGame();
            hookOnCollection();
        } else {

            ((TextView) findViewById(R.id.who_won)).setText(R.string.case_simulator_unlocking);

            // The game takes the current bag, so it must be built before resetGame below replaces
            // the field.
            jackpot = new JackpotOnlineGame(this, jackpotSkinBag, uid, winnerUid);

            showDraw();
            // The bag is reset before the draw starts, so the OK button the draw may show stays
            // visible. JackpotOnlineGame keeps its own reference to the old bag for the animation,
            // and the next round begins from a new bag.
            resetGame();
            jackpot.startDraw(seed);

        }
    }

    private void showJackpotInfo() {
        findViewById(R.id.jackpot_info).setVisibility(View.VISIBLE);
        findViewById(R.id.jackpot_info_waiting).setVisibility(View.GONE);
    }

    /**
     * Listens to every skin added to the room. Each ordinary skin goes into the bag and refreshes
     * the views, and the first one of a round fixes the start time and starts the countdown. A
     * victor entry detaches this listener and passes its seed and winner uid to startDraw.
     */
    private void setupSkinsListener() {
        final DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child(getRoomNumberPrefix() + SKINS_CHILD);
        ChildEventListener childEventListener = ref.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                final JackpotSkin jackpotSkin = dataSnapshot.getValue(JackpotSkin.class);
                if (jackpotSkin.isVictor()) {
                    Log.i(TAG, "victor");

                    firebaseListenerManager.removeChildEventListener(ref, this);

                    findViewById(R.id.add_items).setVisibility(View.GONE);
                    canAddSkins=false;
                    finished=true;
                    // Zero makes a pending countdown tick take its else branch, and finished keeps
                    // that branch from writing the waiting text.
                    remainingSecond =0;

                    String winner=jackpotSkin.getUid();

                    startDraw(jackpotSkin.getSeed(), winner);
                } else {
                    addJackpotSkin(jackpotSkin);

                    // A skin carrying this player's uid means a push from addMySkins has reached
                    // the room, so the progress bar is hidden and the add button reconsidered.
                    if (uid.equals(jackpotSkin.getUid())) {
                        handleAddingSkinsComplete();
                    }

                    GridView gridView = (GridView) findViewById(R.id.jackpot_items);
                    if (gridView.getAdapter() != null) {
                        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                    }

                    refreshJackpotInfoViews();
                    // Only the first skin of a round sets firstTimeStamp and shows the view-items
                    // button; resetGame clears it for the next round.
                    if (firstTimeStamp == null) {
                        findViewById(R.id.view_items).setVisibility(View.VISIBLE);
                        firstTimeStamp = jackpotSkin.getCreationDateLong();
                        // The countdown is measured from the first skin's creation time, which is
                        // on the server clock, so the server offset is passed along.
                        startTimer(serverOffset, firstTimeStamp);
                    }

                }

            }


            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        firebaseListenerManager.addChildEventListener(ref, childEventListener);
    }



    /**
     * Looks the item up in the local card table; a known item goes into the bag, and when add
     * returns true a square avatar for that player is loaded asynchronously and stored on the bag
     * under the skin's uid.
     */
    private void addJackpotSkin(final JackpotSkin jackpotSkin) {
        Log.i(TAG, "new jackpot skin");
        Card item = cardDao.findById(jackpotSkin.getItemId());
        // An item id this client does not know leaves the activity.
        if (item == null) {
            Toast.makeText(this, R.string.unknown_skin_upgrade, Toast.LENGTH_LONG).show();
            gotoMainActivity();
            return;
        }

        boolean newPlayer = jackpotSkinBag.add(jackpotSkin);
        if (newPlayer) {
            // The avatar is sized as a square of the draw column width.
            final int width = (int) getResources().getDimension(R.dimen.cases_draw_column_width);
            final int height = width;

            // A skin without a photo url gets the bundled doge drawable as avatar.
            if (jackpotSkin.getPhoto() == null) {
                Glide.with(getApplicationContext())
                        .load(Integer.valueOf(R.drawable.doge))
                        .asBitmap()
                        .fitCenter()
                        .into(new SimpleTarget<Bitmap>(width, height) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                jackpotSkinBag.setBitmap(jackpotSkin.getUid(), resource);
                            }
                        });
            } else {
                Glide.with(getApplicationContext())
                        .load(jackpotSkin.getPhoto())
                        .asBitmap()
                        .fitCenter()
                        .into(new SimpleTarget<Bitmap>(width, height) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                Log.i(TAG, "Bitmap size: " + resource.getByteCount());
                                jackpotSkinBag.setBitmap(jackpotSkin.getUid(), resource);
                            }
                        });
            }
        }
    }

    /**
     * Waits for the room's collection value; the first non-null value detaches this listener and
     * starts a round, so the skins listener is only attached after it. Also ends the drawing state
     * that blocks the item buttons.
     */
    private void hookOnCollection() {
        drawingInProgress = false;

        final DatabaseReference seedRef = FirebaseDatabase.getInstance().getReference(getRoomNumberPrefix() + COLLECTION);
        ValueEventListener valueEventListener = seedRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Long collection = snapshot.getValue(Long.class);
                Log.i(TAG, "collection: " + collection);
                Log.i(TAG, "Collection change!!!");
                if (collection != null) {
                    firebaseListenerManager.removeValueListener(seedRef, this);
                    startNewGame();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.i(TAG, "Listener was cancelled");
            }
        });
        firebaseListenerManager.addListener(seedRef, valueEventListener);

    }

    private void refreshJackpotInfoViews() {
        skinsCountView.setText(jackpotSkinBag.getSkinsCount() + "/" + jackpotRoom.maxSkins);
        playersCountView.setText(getString(R.string.players_count, jackpotSkinBag.getPlayersCount()));
        myItemsInfoView.setText(getString(R.string.you_have_items_jackpot, jackpotSkinBag.getMyItemsCount(), jackpotSkinBag.getMyItemsPrices()));
        totalSCView.setText(getString(R.string.total, jackpotSkinBag.getTotalSC()));

        // The chance bar is that share of the background width: a 400 px background and a 30%
        // chance give 120 px with the orange style; below 25 is red and above 50 is green.
        double chance = jackpotSkinBag.getMyChance();
        int chanceViewWidth = (int) (chanceViewBackground.getWidth() * chance / 100.0);

        if (chance < 25) {
            chanceView.setBackgroundResource(R.drawable.custom_button_red_roulette);
        } else if (chance <= 50) {
            chanceView.setBackgroundResource(R.drawable.custom_button_orange);
        } else {
            chanceView.setBackgroundResource(R.drawable.custom_button_green);
        }

        chanceView.getLayoutParams().width = chanceViewWidth;
        chanceView.setLayoutParams(chanceView.getLayoutParams());
        chanceViewText.setText(formatPercent(jackpotSkinBag.getMyChance()));

        ActivityUtils activityUtils = new ActivityUtils(this);

        // The circle image index is skinCount * 50 / maxSkins, capped at maxSkins first so it
        // never passes 50; 10 skins of 40 gives jackpot_12.
        int skinCount = jackpotSkinBag.getSkinsCount();
        if (skinCount > jackpotRoom.maxSkins) {
            skinCount = jackpotRoom.maxSkins;
        }

        jackpotCircleView.setBackgroundDrawable(activityUtils.getPngImageFromAsset("jackpot", "jackpot_" + ((int) (skinCount * 50.0 / jackpotRoom.maxSkins))));
    }

    /**
     * Turns a percentage into text: anything above 0 up to 0.5 shows as <1%, 0 shows as 0%, and
     * other values are rounded, so 0.6 gives 1%. A value that rounds to 100 without being exactly
     * 100, such as 99.7, shows 99%, so only an exact 100 reads 100%.
     */
    public static String formatPercent(double percent) {
        String s;
        if (percent <= 0.5 && percent != 0) {
            s = "<1%";
        } else {
            int percentRouded = (int) Math.round(percent);

            if ((percent != 100) && (percentRouded == 100)) {
                percentRouded = 99;
            }
            s = String.valueOf(percentRouded) + "%";
        }
        return s;
    }

    /**
     * Starts a fresh selection list; when no more items can be added it hides the add button
     * instead of opening the grid.
     */
    private void showItemSelection() {
        selectedItems = new ArrayList<>();
        int maxItems = getMaxItems();
        if (maxItems==0){
            Toast.makeText(this, R.string.cant_add_items, Toast.LENGTH_SHORT).show();
            mSendButton.setVisibility(View.GONE);
        } else {
            refreshGrid();
        }
    }

    /**
     * Items this player may still add: the smaller of the player's own allowance and the room's
     * free space. With maxSkinsPerUser 10 and 3 own items the player has 7 left, with maxSkins 50
     * and 46 in the bag the room has 4, so 4 is returned.
     */
    private int getMaxItems() {
        int maxItemsPlayer = jackpotRoom.maxSkinsPerUser - jackpotSkinBag.getMyItemsCount();
        int maxItemsAll = jackpotRoom.maxSkins - jackpotSkinBag.getSkinsCount();

        return Math.min(maxItemsAll, maxItemsPlayer);
    }

    /**
     * Called from the selection screen; the limit is checked again because the skins listener may
     * have filled the bag since the grid opened. An empty or missing selection sends nothing, and
     * the main screen is shown in every case.
     */
    public void addSelectedSkins(View view) {
        if (selectedItems != null && selectedItems.size() != 0) {
            int maxItems = getMaxItems();
            if (selectedItems.size() <= maxItems) {
                addMySkins();
            } else {
                Toast.makeText(this, getString(R.string.cant_add_items_max_items,maxItems), Toast.LENGTH_SHORT).show();
            }
        }

        showMainScreen();
    }

    /**
     * Pushes one entry per selected inventory item with this player's uid, name and photo, then
     * one further entry with item id 0. The add button stays hidden and the progress bar shown
     * until the skins listener sees a skin of this player or a push fails.
     */
    private void addMySkins() {
        mSendButton.setVisibility(View.GONE);
        progressBarItems.setVisibility(View.VISIBLE);

        DatabaseReference pushReference = FirebaseDatabase.getInstance()
                .getReference()
                .child(getRoomNumberPrefix() + SKINS_TRANSACTION_CHILD);
        for (InventoryCard inventoryItem : selectedItems) {

            JackpotSkin jackpotSkin = new JackpotSkin(uid, inventoryItem.card.id);
            jackpotSkin.setId(inventoryItem.inventoryId);
            jackpotSkin.setPhoto(photoUrl);
            jackpotSkin.setName(displayName);

            // Each failed push calls handleErrorAddingSkins on its own, so several failures give
            // several toasts.
            pushReference.push().setValue(jackpotSkin, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    if (databaseError != null) {
                        Log.i(TAG, "error adding skins: " + databaseError);
                        handleErrorAddingSkins();
                    }
                }
            });
        }
        JackpotSkin jackpotSkin = new JackpotSkin(uid, 0);
        pushReference.push().setValue(jackpotSkin, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    Log.i(TAG, "error adding skins: " + databaseError);
                    handleErrorAddingSkins();
                }
            }
        });
    }

    /**
     * Restores the add button after a failed push, still subject to the room and player limits.
     */
    private void handleErrorAddingSkins() {
        Toast.makeText(this, R.string.cant_add_items, Toast.LENGTH_LONG).show();
        progressBarItems.setVisibility(View.GONE);
        setupSendButton();
    }

    private void handleAddingSkinsComplete() {
        progressBarItems.setVisibility(View.GONE);
        setupSendButton();
    }

    /**
     * Shows the add button only while the round accepts skins and the player's item count differs
     * from maxSkinsPerUser.
     */
    private void setupSendButton() {
        Log.i(TAG, "my items:" + jackpotSkinBag.getMyItemsCount());
        Log.i(TAG, "max:" + jackpotRoom.maxSkinsPerUser);
        mSendButton.setVisibility(canAddSkins && jackpotSkinBag.getMyItemsCount() != jackpotRoom.maxSkinsPerUser ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns the first skin's server timestamp into seconds left. With countDownSec 60 and the
     * first skin created 15.4 s ago by the server clock, sec is 15 and the countdown starts at 44.
     */
    public void startTimer(Long offset, Long firstTimeStamp) {
        long timeNow = System.currentTimeMillis() + offset;
        long sec = (timeNow - firstTimeStamp) / 1000;
        long howManySec = jackpotRoom.countDownSec - sec - 1;

        if (!finished){
            runCountDownTimer((int) howManySec);
        }

    }

    /**
     * Ticks once a second, starting one second from now: each tick shows remainingSecond and then
     * lowers it, so a start of 44 shows 44 down to 1 before the waiting text. A start of 0 or less
     * goes straight to that text on the first tick.
     */
    private void runCountDownTimer(final int sec) {
        remainingSecond = sec;
        countDownHandler = new Handler();
        countDownHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (remainingSecond > 0) {
                    countDownView.setText(getString(R.string.seconds, remainingSecond));
                    countDownHandler.postDelayed(this, 1000);
                    remainingSecond--;
                } else {
                    if (!finished) countDownView.setText(R.string.waiting);
                }
            }
        }, 1000);
    }

    /**
     * Returns from the winning skins screen to the room: the bag was already reset in startDraw,
     * so the views show an empty round while the activity waits for the next collection value.
     */
    public void backToGameInRoom() {
        showMainScreen();
        hideDraw();

        refreshJackpotInfoViews();
        hookOnCollection();
    }

    /**
     * leaveRoom runs on every back press once a draw has happened, before the destination is
     * chosen. From the room's main screen the lobby entry is deleted and all listeners are
     * dropped, returning to the room list; other inner screens return to the main screen, and the
     * room list exits to MainActivity.
     */
    @Override
    public void onBackPressed() {
        if (activeScreen == R.id.screen_jackpot_view_items) {
            // Dropping the adapter means the item list is rebuilt from the bag the next time it
            // opens.
            GridView gridView = (GridView) findViewById(R.id.jackpot_items);
            gridView.setAdapter(null);
        }

        if (jackpot != null) {
            jackpot.leaveRoom();
        }

        if (activeScreen == R.id.screen_winning_skins) {
            backToGameInRoom();
        } else if (activeScreen == R.id.jackpot_main) {
            DatabaseReference lobbyRef = FirebaseDatabase.getInstance().getReference(LOBBY + "/" + uid);
            lobbyRef.removeValue();

            removeListeners();
            
            showScreen(R.id.screen_rooms);
            hideProgressBarRooms();
        } else if (activeScreen != R.id.screen_rooms) {
            showMainScreen();
        } else {
            gotoMainActivity();
        }
    }

    private void gotoMainActivity() {
        Intent myIntent = new Intent(getBaseContext(), MainActivity.class);
        startActivity(myIntent);
        finish();
    }

    /**
     * The draw view may be absent from the layout, so it is looked up before use; the jackpot
     * circle is hidden while the draw shows.
     */
    private void showDraw() {
        if (findViewById(R.id.jackpot_draw)!=null){
            findViewById(R.id.jackpot_draw).setVisibility(View.VISIBLE);
        }
        jackpotCircleView.setVisibility(View.GONE);
    }

    /**
     * Reverse of showDraw: the draw view, if present, is hidden and the jackpot circle shown
     * again.
     */
    private void hideDraw() {
        if (findViewById(R.id.jackpot_draw)!=null){
            findViewById(R.id.jackpot_draw).setVisibility(View.GONE);
        }
        jackpotCircleView.setVisibility(View.VISIBLE);

    }

    /**
     * While rooms load, the grid and the refresh button are hidden so no room can be tapped twice.
     */
    private void showProgressBarRooms() {
        refreshButton.setVisibility(View.INVISIBLE);
        roomsGridView.setVisibility(View.GONE);
        roomProgressBarLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgressBarRooms() {
        refreshButton.setVisibility(View.VISIBLE);
        roomsGridView.setVisibility(View.VISIBLE);
        roomProgressBarLayout.setVisibility(View.GONE);

    }

    /**
     * After 500 ms, writes the room name to this player's lobby entry; a successful write starts
     * waitForRoom, and a failed one shows an error and restores the room list. onDisconnect
     * deletes the entry if the connection drops.
     */
    public void tryToEnterRoom(final JackpotRoom jackpotRoom) {
        showProgressBarRooms();
        delayEnterRoomHandler = new Handler();
        delayEnterRoomHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final DatabaseReference lobbyRef = FirebaseDatabase.getInstance().getReference(LOBBY + "/" + uid);
                lobbyRef.setValue(jackpotRoom.name, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        if (databaseError != null) {
                            Toast.makeText(getApplicationContext(), R.string.error_joining_room, Toast.LENGTH_SHORT).show();
                            hideProgressBarRooms();
                        } else {
                            waitForRoom(jackpotRoom);
                        }
                    }
                });
                lobbyRef.onDisconnect().removeValue();
            }
        }, 500);
    }



    /**
     * Waits for the answer written back to the same lobby entry: ok- followed by a room name, or
     * ko- followed by text. Either answer cancels the 12 s timeout and detaches the listener, and
     * the room is entered only if the name after ok- equals the requested one. Values with neither
     * prefix, such as the room name just written, are ignored.
     */
    private void waitForRoom(final JackpotRoom jackpotRoom) {
        waitForRoomHandler=new Handler();
        waitForRoomHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAlertTimeoutDialog(R.string.server_timeout);
            }
        }, WAIT_TIMEOUT *1000);

        final DatabaseReference ref = FirebaseDatabase.getInstance().getReference(LOBBY + "/" + uid);
        ValueEventListener valueEventListener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String value = dataSnapshot.getValue(String.class);
                if (value != null) {
                    Log.i(TAG, "value: " + value);
                    if (value.startsWith("ok-")) {
                        waitForRoomHandler.removeCallbacksAndMessages(null);

                        firebaseListenerManager.removeValueListener(ref, this);
                        // Drops the three-character prefix, so ok-room1 gives room1.
                        String roomName = value.substring(3);
                        if (roomName.equals(jackpotRoom.name)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.joined_room,roomName), Toast.LENGTH_SHORT).show();
                            onRoomEntered(jackpotRoom);
                        }
                    } else if (value.startsWith("ko-")) {
                        waitForRoomHandler.removeCallbacksAndMessages(null);
                        firebaseListenerManager.removeValueListener(ref, this);
                        String error = value.substring(3);
                        Toast.makeText(getApplicationContext(), R.string.to_many_players_in_room, Toast.LENGTH_SHORT).show();
                        hideProgressBarRooms();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        firebaseListenerManager.addListener(ref, valueEventListener);

    }

    /**
     * Reads the room list once, because the listener removes itself on the first data. No rooms
     * shows the update dialog and exactly one room the server-down dialog; only two or more fill
     * the grid. The progress view is hidden in every case.
     */
    private void refreshRooms(int delay) {
        showProgressBarRooms();
        refreshHandler = new Handler();
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final DatabaseReference ref = FirebaseDatabase.getInstance().getReference(ROOMS_REF);
                ValueEventListener valueEventListener = ref.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        firebaseListenerManager.removeValueListener(ref, this);
                        List<JackpotRoom> rooms = new ArrayList<JackpotRoom>();

                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            JackpotRoom jackpotRoom = postSnapshot.getValue(JackpotRoom.class);
                            rooms.add(jackpotRoom);
                        }

                        if (rooms.size() == 0) {
                            showAlertTimeoutDialog(R.string.please_update_app);
                        } else if (rooms.size() == 1) {
                            showAlertTimeoutDialog(R.string.server_down);
                        } else {
                            roomsGridView.setAdapter(new JackpotRoomAdapter(FirebaseActivity.this, rooms));
                        }
                        hideProgressBarRooms();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
                firebaseListenerManager.addListener(ref, valueEventListener);
            }
        }, delay);
    }

    /**
     * Error dialog whose OK button only closes it.
     */
    private void showAlertTimeoutDialog(int stringId) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
        dlgAlert.setTitle(R.string.error);
        dlgAlert.setMessage(stringId);
        dlgAlert.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                    }
                });

        final AlertDialog alertDialog = dlgAlert.create();
        // Showing can throw when the activity window is already gone, so the failure is swallowed.
        try {
            alertDialog.show();
        } catch (Exception e) {
            // Showing may fail when the activity window is no longer valid; ignore
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Detaches everything and signs out of Firebase, so a later resume finds no current user and
     * onResume sends the player to sign-in.
     */
    @Override
    public void onPause() {
        Log.i(TAG, "on pause");
        removeListeners();
        mFirebaseAuth.signOut();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases drawables of the whole view tree once the activity is no longer visible.
        ActivityUtils.unbindDrawables(findViewById(R.id.main_view));
    }

    /**
     * Cancels every pending delayed task and Firebase listener this activity started, and tells an
     * existing draw to leave the room; the lobby entry is not deleted here.
     */
    private void removeListeners() {
        if (delayEnterRoomHandler != null) {
            delayEnterRoomHandler.removeCallbacksAndMessages(null);
        }
        if (waitForRoomHandler != null) {
            waitForRoomHandler.removeCallbacksAndMessages(null);
        }
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
        }
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        firebaseListenerManager.removeFirebaseListeners();

        if (jackpot != null) {
            jackpot.leaveRoom();
        }
    }

    /**
     * The user is checked each time the activity comes to the front, not only in onCreate.
     */
    @Override
    public void onResume() {
        Log.i(TAG, "on resume");
        super.onResume();

        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        if (mFirebaseUser == null) {
            // Not signed in, launch the Sign In activity
            startActivity(new Intent(this, SignInActivityAnonymous.class));
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows only the chosen screen from screens, hides the others and records it in activeScreen
     * for back navigation.
     */
    private void showScreen(int screenId) {
        activeScreen = screenId;
        for (int sId : screens) {
            View view = findViewById(sId);
            if (view != null) {
                view.setVisibility((sId == screenId) ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void showMainScreen() {
        showScreen(R.id.jackpot_main);
    }

    /**
     * Switches to the winning skins screen; a back press from there returns to the room through
     * backToGameInRoom.
     */
    public void gotoWinningSkins() {
        showScreen(R.id.screen_winning_skins);
    }

    /**
     * One-shot read of the database's .info/serverTimeOffset, the local-to-server clock difference
     * in milliseconds, kept as a long in serverOffset.
     */
    private void requestServerTimeOffset() {
        final DatabaseReference offsetRef = FirebaseDatabase.getInstance().getReference(".info/serverTimeOffset");
        ValueEventListener valueEventListener = offsetRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                firebaseListenerManager.removeValueListener(offsetRef, this);
                double offset = snapshot.getValue(Double.class);
                serverOffset = (long) offset;
                Log.i(TAG, "Server offset" + offset);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.w(TAG, "Listener was cancelled");
            }
        });
        firebaseListenerManager.addListener(offsetRef, valueEventListener);

    }

    public void startPlayingTick() {

    }

    public void startPlaying() {

    }

    /**
     * Binds all view fields once; onCreate calls it before any listener or refresh uses these
     * views.
     */
    private void createViewVars() {
        countDownView = (TextView) findViewById(R.id.down_counter);
        skinsCountView = (TextView) findViewById(R.id.skins_count);
        playersCountView = (TextView) findViewById(R.id.players_count);
        totalSCView = (TextView) findViewById(R.id.total_sc);
        myItemsInfoView = (TextView) findViewById(R.id.my_items);
        chanceViewBackground = (TextView) findViewById(R.id.my_chance_view_background);
        chanceViewText = (TextView) findViewById(R.id.my_chance_view_text);
        chanceView = (TextView) findViewById(R.id.my_chance_view);
        jackpotCircleView = findViewById(R.id.jackpot_circle);
        progressBarItems = (ProgressBar) findViewById(R.id.progress_bar_add_items);
        mSendButton = (Button) findViewById(R.id.add_items);
        roomProgressBarLayout = findViewById(R.id.progress_bar_rooms_layout);
        refreshButton = (ImageView) findViewById(R.id.rooms_refresh);
        roomsGridView = (GridView) findViewById(R.id.rooms_gridview);
    }

    /**
     * A filter change in the popup is stored and the selection grid rebuilt with it.
     */
    private void setupFilters() {
        popupCreator.setupFilters(new PopupCreator.FilterCallBack() {

            @Override
            public void onChangePosition(String position) {
                FirebaseActivity.this.positionFilter = position;
                refreshGrid();
            }

            @Override
            public void onChangeLeague(League league, Club club) {
                FirebaseActivity.this.leagueFilter = league;
                FirebaseActivity.this.clubFilter = club;
                refreshGrid();
            }

        });
    }

    /**
     * Rebuilds the selection grid with the current filters. Inventory items already in the bag are
     * excluded by inventory id, the number of picks is capped by getMaxItems and items are limited
     * to the room's minSc to maxSc range, and ItemSelector collects picks in selectedItems through
     * the connector.
     */
    private void refreshGrid() {
        popupCreator.refreshLeague(leagueFilter, clubFilter);
        popupCreator.refreshPosition(positionFilter);

        Set<Integer> excludedItems = new HashSet<>();

        for (InventoryCard myItem : jackpotSkinBag.getMyItems()) {
            excludedItems.add(myItem.inventoryId);
        }


        int maxItems = getMaxItems();

        LayoutInflater inflater = LayoutInflater.from(this);
        new ItemSelector(new ItemSelector.ItemSelectorConnector() {
            @Override
            public List<InventoryCard> getTradeItems() {
                return selectedItems;
            }
        }, this, (ViewGroup) findViewById(R.id.screen_item_selection), inflater, positionFilter, leagueFilter, maxItems, excludedItems,jackpotRoom.minSc, jackpotRoom.maxSc,false).showItemSelection();
    }
}
