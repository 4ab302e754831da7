/*
 * Settles and animates one online card jackpot round for the local player, from a skin bag
 * snapshot and the given winner uid. startDraw first checks, if the local player won, that all of
 * their bet cards still exist; if not, it only shows an error and a return button. Otherwise it
 * applies inventory and stats changes, fills a reel strip from unseeded filler plus a Jackpot
 * model seeded with the given seed, and starts the GameView. A Handler reveals the winner 7
 * seconds later. leaveRoom cancels that pending reveal and stops rendering.
 */
package com.solvenix.dogefut.jackpotfirebase;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.draw.GameView;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.jackpot.Jackpot;
import com.solvenix.dogefut.missions.MissionManager;
import com.solvenix.dogefut.missions.missions.PlayJackpotWithCardsMission;
import com.solvenix.dogefut.missions.missions.WinJackpotWithCardsMission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class JackpotOnlineGame{

    static final String TAG = "JackpotGame";
    private String winnerUid;
    private List<InventoryCard> winningSkins;
    private GameView gameView;

    private Handler handler;

    private List<JackpotPlayer> participants;

    private String mMyId;
    private Activity activity;
    /**
     * The empty map is replaced in the constructor by the bag's participant bets, keyed by
     * participant id.
     */
    private Map<String, Integer> participantScores = new HashMap<>();
    private CardService cardService;
    private List<InventoryCard> myBetItems;

    public JackpotOnlineGame(Activity activity, JackpotSkinBag jackpotSkinBag, String mMyId, String winnerUid) {
        this.winnerUid = winnerUid;
        winningSkins = jackpotSkinBag.getWinningJackpotSkins();
        participants = jackpotSkinBag.getJackpotPlayers();
        this.mMyId = mMyId;
        participantScores = jackpotSkinBag.getParticipantBets();
        this.activity = activity;
        myBetItems = jackpotSkinBag.getMyItems();
        cardService = ((OpenPackApplication) activity.getApplication()).getAppManager().getCardService();
    }

    /**
     * Returns true only when the local player won and at least one card they bet no longer exists
     * in the inventory, checked by inventoryId. A losing player always gets false, since removal
     * is expected for them.
     */
    private boolean betSkinsWasSold() {
        boolean isWin = mMyId.equals(winnerUid);
        if(isWin) {
            for (InventoryCard lostSkin : myBetItems) {
                if(!cardService.itemExists(lostSkin.inventoryId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every call records a played round, mission progress and the bet's price. It then either adds
     * all winning cards and their price for the winner, or removes each bet card for a loser, so
     * each call repeats these changes.
     */
    private void removeOrAddSkins() {
        AppManager appManager = ((OpenPackApplication) activity.getApplication()).getAppManager();
        CardService cardService = appManager.getCardService();

        boolean isWin = mMyId.equals(winnerUid);
        // Priced before any removal below, so a loser's bet value is still counted from cards they
        // hold at this point.
        long betCoins = cardService.getCardsPrice(myBetItems);
        appManager.getStateService().increasePlayedJackpotsWithCards();
        MissionManager.increaseMissionCount(appManager.getStateService(), PlayJackpotWithCardsMission.class);
        appManager.getStateService().addJackpotCardBetCoins(betCoins);
        if(isWin) {
            cardService.addInventoryCards(winningSkins);
            long winCoins = cardService.getCardsPrice(winningSkins);
            appManager.getStateService().addJackpotCardWinCoins(winCoins);
            MissionManager.increaseMissionCount(appManager.getStateService(), WinJackpotWithCardsMission.class);
        } else {
            for (InventoryCard lostSkin : myBetItems) {
                cardService.removeFromInventory(lostSkin);
            }
        }
    }

    /**
     * The Random built from seed is the only source for the model and the animation, so the same
     * seed reproduces the same reel and motion; the 10 filler slots use an unseeded Random and
     * differ between runs.
     */
    public void startDraw(long seed) {
        if(betSkinsWasSold()) {
            TextView whoWonTextView = activity.findViewById(R.id.who_won);
            whoWonTextView.setText(R.string.error_skin_not_found);
            Button jackpotOkButton = activity.findViewById(R.id.jackpot_ok_button);
            jackpotOkButton.setVisibility(View.VISIBLE);
            jackpotOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FirebaseActivity)activity).backToGameInRoom();
                }
            });
        } else {
            removeOrAddSkins();
            ((FirebaseActivity) activity).startPlaying();

            // Reel length: slots 0 to 9 are random filler and slots 10 to 33 (24 slots) come from
            // the Jackpot model.
            int jackpotSize = 34;
            gameView = (GameView) activity.findViewById(R.id.move_box);
            Map<Integer, Bitmap> images = new HashMap<>();
            int imageIndexes[] = new int[jackpotSize];
            final Random rand = new Random();

            int i;
            for (i = 0; i < 10; i++) {
                // nextInt throws when participants is empty, so at least one participant is
                // required here.
                imageIndexes[i] = rand.nextInt(participants.size());
            }

            // This one instance goes first to the Jackpot and then to the GameView, so both draw
            // from the same sequence in that order.
            Random deterministicRandom = new Random(seed);

            Jackpot jackpot = new Jackpot(deterministicRandom, getPlayersBet(), jackpotSize);

            // If winnerUid is not among the participants, only a warning is logged and the win
            // index the Jackpot already holds is used for the reveal.
            int winnerIndex = getWinnerIndex();
            if (winnerIndex == -1) {
                Log.w(TAG, "Winner index not found: " + winnerUid);
            } else {
                jackpot.setWinIndex(winnerIndex);
            }
            for (i = 10; i < jackpotSize; i++) {
                int playerIndex = jackpot.getPlayerIndexFromRandomValue(i);
                imageIndexes[i] = playerIndex;
            }

            // Captured as final for the delayed reveal, which looks up the winning participant by
            // this position.
            final int indexWin = jackpot.getWinIndex();

            for(i=0; i<participants.size(); i++) {
                Bitmap bitmap = participants.get(i).getPhoto();

                // A missing photo is replaced by a square placeholder: blue background with the
                // display name in white at width/10 px. With a width of 200, the text is 20 px,
                // drawn at x=10, y=90.
                if(bitmap==null) {
                    int width = (int) activity.getResources().getDimension(R.dimen.cases_draw_column_width);
                    final int height = width;
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.BLUE);
                    Canvas canvas = new Canvas(bitmap);

                    TextView textView = new TextView(activity);
                    textView.layout(0, 0, width, height);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width/10);

                    textView.setTextColor(Color.WHITE);
                    textView.setText(participants.get(i).getDisplayName());

                    textView.setDrawingCacheEnabled(true);
                    canvas.drawBitmap(textView.getDrawingCache(), width / 20, height / 2 - width / 20, null);
                }
                // Keyed by participant position, matching the values stored in imageIndexes.
                images.put(i, bitmap);
            }

            gameView.start(new GameView.TickerPlayer() {
                @Override
                public void startPlayingTick() {
                    ((FirebaseActivity) activity).startPlayingTick();
                }

            }, images, imageIndexes, true, deterministicRandom);

            // new Handler() binds to the calling thread's Looper, so startDraw has to run on a
            // thread that has one, such as the UI thread.
            handler = new Handler();
            // Runs 7000 ms after the animation starts. It names the winner, shows the return
            // button and, for the local winner only, fills the new-skins grid and wires the view
            // button.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JackpotPlayer winningPlayer = participants.get(indexWin);

                    TextView whoWonTextView = activity.findViewById(R.id.who_won);

                    whoWonTextView.setText(String.format(activity.getString(R.string.winner), winningPlayer.getDisplayName()));
                    // getParticipantId returns the uid, so this matches the isWin test used in
                    // removeOrAddSkins whenever the winner index was found.
                    boolean win = mMyId.equals(winningPlayer.getParticipantId());

                    Button jackpotOkButton = activity.findViewById(R.id.jackpot_ok_button);
                    jackpotOkButton.setVisibility(View.VISIBLE);
                    jackpotOkButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((FirebaseActivity)activity).backToGameInRoom();
                        }
                    });

                    Button showWinningSkinsButton = activity.findViewById(R.id.jackpot_view_won_skins);
                    GridView gridView = activity.findViewById(R.id.gridview_my_new_skins);
                    if(win) {
                        gridView.setAdapter(new WinningSkinsAdapter(activity, winningSkins, cardService));
                        showWinningSkinsButton.setVisibility(View.VISIBLE);
                        showWinningSkinsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((FirebaseActivity)activity).gotoWinningSkins();
                            }
                        });
                    } else {
                        // The loser gets an empty grid and no click handler; the button's
                        // visibility is left unchanged here.
                        gridView.setAdapter(new WinningSkinsAdapter(activity, new ArrayList<>(), cardService));
                        showWinningSkinsButton.setOnClickListener(null);
                    }
                }
            }, 7000);
        }

    }

    /**
     * Returns the position of the first participant whose uid equals winnerUid, or -1 when none
     * matches.
     */
    private int getWinnerIndex() {
        int winnerIndex = -1;
        int i = 0;
        for (JackpotPlayer jackpotPlayer : participants) {
            if (winnerUid.equals(jackpotPlayer.getUid())) {
                winnerIndex = i;
                break;
            }
            i++;
        }
        return winnerIndex;
    }

    /**
     * Bets are listed in participant order, and a participant with no entry counts as 0.
     * Participants [a, b] with scores {a: 50} give [50, 0].
     */
    private List<Integer> getPlayersBet() {
        List<Integer> res = new ArrayList<>();
        for (JackpotPlayer p : participants) {
            String pid = p.getParticipantId();
            int val = getScore(pid);
            res.add(val);
        }
        return res;
    }

    private int getScore(String pid) {
        return participantScores.containsKey(pid) ? participantScores.get(pid) : 0;
    }

    /**
     * Each step is skipped while its field is still null, for example before startDraw or after
     * the missing-card branch, which creates neither.
     */
    public void leaveRoom() {
        if(handler!=null) {
            handler.removeCallbacksAndMessages(null);
        }
        if(gameView!=null) {
            gameView.stopRendering();
        }
    }

}
