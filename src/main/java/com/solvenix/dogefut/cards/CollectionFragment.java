/*
 * Runs the pack-opening screen. After the first layout pass it wires the buttons and places a
 * tappable pack image over a hidden card container. A touch on the pack generates it, charges the
 * case price and starts an explosion and a staggered reveal of the best card. A later tap, or the
 * skip button, lays out every card of the pack in a grid with sell and save choices. Boolean flags
 * guard each stage against repeated taps. packInfo is set on the touch and then read by the grid,
 * the sell handlers and the card-update methods. Calls run onCreateView, onViewCreated, showDraw,
 * initViews, startOver, createAndAddExplodeView, the touch, landingAnimation, then showPack.
 */
package com.solvenix.dogefut.cards;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.animation.Glider;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.cases.Case;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardInfo;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.CardType;
import com.solvenix.dogefut.utils.ActivityUtils;
import com.solvenix.dogefut.view.BoundsResizer;
import com.solvenix.dogefut.view.ExplodeView;
import com.solvenix.dogefut.view.ViewBounds;
import com.plattysoft.leonids.ParticleSystem;

public class CollectionFragment extends Fragment {

    /**
     * Ceiling on cardService.getPlayersCount(): at or above it, the next-pack button only shows a
     * toast and no new pack screen is built.
     */
    public static final int CARD_LIMIT = 100000;
    /**
     * Coins credited by every button of the reward dialog that startOver shows when the activity's
     * bonus countdown reaches zero.
     */
    static final int PACK_BONUS = 5000;

    private OpenPackApplication application;

    protected StateService stateService;
    protected ActivityUtils activityUtils;
    private PackViewFactory viewFactory;
    private CardService cardService;
    private MainActivity mainActivity;

    /**
     * Set by showPack so the grid is laid out once per pack; cleared again when the landing
     * animation ends or is skipped, just before the panel tap or skip calls showPack.
     */
    private boolean showPackClicked;
    private ViewGroup mainView;
    private ViewGroup container;

    private CardGridFiller cardGridFiller;

    /**
     * Guards the explode view's touch listener so one pack is generated and paid for per explode
     * view; each createAndAddExplodeView clears it.
     */
    private boolean explodeClicked;

    private RelativeLayout explodePanel;
    private Button nextPackButton;
    private Button gotoCardsButton;
    private Button gotoMyPacksButton;
    private Button sellAllButton;
    private Button sellDupsButton;
    private Button saveAllButton;
    private TextView scoreView;
    private ExplodeView explodeView;
    private Case aCase;
    /**
     * Null until the first touch on the pack; showPack, the sell handlers and removeCard,
     * changeCardName and updateCardStar all read it, so they only work after a pack was opened.
     */
    private CardService.PackInfo packInfo;
    /**
     * Set on the first click of the current next-pack listener, whichever branch that click takes;
     * only startOver clears it.
     */
    private boolean nextClicked;
    /**
     * Keeps landingAnimation from starting a second reveal while one is running; cleared on end,
     * cancel or skip.
     */
    private boolean animated;

    /**
     * Holds the delayed confetti runnable so skip and onStop can drop it before it fires.
     */
    private Handler handlerParticle;
    private CardFiller cardFiller;
    /**
     * Non-null when the pack opened is one the user already owns: the price is then 0, the case is
     * removed from the DAO on opening, and the my-packs button replaces the next-pack button.
     */
    private Integer myCaseId;

    private boolean myPack;
    private ViewGroup cardContainer;

    /**
     * True while waiting for a tap and once the grid is shown; false from the opening touch until
     * the user taps to show the grid.
     */
    private boolean canBeBackPressed = true;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The parent is kept because the explode panel, skip button and confetti emitters are
        // looked up in it rather than in the inflated layout.
        this.container = container;
        mainView = (ViewGroup) inflater.inflate(R.layout.collection_layout, container, false);
        // Both casts throw ClassCastException if the application or activity is of another class.
        application = (OpenPackApplication) getContext().getApplicationContext();
        AppManager appManager = application.getAppManager();
        activityUtils = new ActivityUtils(getActivity());
        stateService = appManager.getStateService();
        cardService = appManager.getCardService();
        viewFactory = new PackViewFactory(getActivity());
        mainActivity = (MainActivity) getActivity();

        return mainView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a fresh creation builds the pack screen; when a saved state is passed in, the
        // listener is never added and showDraw does not run.
        if (savedInstanceState == null) {

            View v = mainView;

            // Waits for the first layout pass because createAndAddExplodeView sizes everything
            // from the panel's measured width and height, which are 0 before layout.
            v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the screen is built once; later layout passes would
                    // otherwise add another explode view each time.
                    ActivityUtils.removeGlobalLayoutListener(mainView, this);

                    showDraw(view);
                }
            });
        }

    }

    private void showDraw(View view) {
        myCaseId = mainActivity.myCaseId;
        myPack = myCaseId != null;
        aCase = mainActivity.getCase();

        // Looked up in the parent container, unlike the buttons below, which come from the
        // fragment's own view.
        explodePanel = container.findViewById(R.id.explode_panel);
        scoreView = view.findViewById(R.id.pack_info);

        gotoCardsButton = view.findViewById(R.id.goto_cards);
        gotoMyPacksButton = view.findViewById(R.id.goto_my_packs);

        gotoMyPacksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.gotoMyPacks();
            }
        });

        gotoCardsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.gotoMyCardsNoPopup();
            }
        });

        nextPackButton = view.findViewById(R.id.goto_next_pack);
        sellAllButton = view.findViewById(R.id.sell_all);
        sellDupsButton = view.findViewById(R.id.sell_dups);
        saveAllButton = view.findViewById(R.id.save_all);

        // Defers building to a later message on the UI thread, after the buttons above are bound,
        // because startOver uses all of them.
        explodePanel.post(new Runnable() {
            @Override
            public void run() {
                initViews(container);

            }
        });
    }

    public void initViews(View container) {
        startOver();
    }

    /**
     * Owned packs are free; for example, a case priced 25000 costs 25000 normally and 0 when
     * myPack is true.
     */
    private int getCasePrice() {
        return myPack ? 0 : aCase.getPrice();
    }

    /**
     * Resets the screen for one pack; it runs for the first pack and again for each accepted
     * next-pack click, and every call counts one pack toward the reward.
     */
    public void startOver() {
        this.canBeBackPressed = true;
        // The countdown falls by one per call, and only the exact value 0 shows the dialog and
        // resets it.
        mainActivity.nextBonus--;
        if (mainActivity.nextBonus == 0) {
            showRewardDialog();
            mainActivity.resetNextBonusValue();
        }

        hideDecisionButtons();
        nextPackButton.setVisibility(View.GONE);
        gotoCardsButton.setVisibility(View.GONE);
        gotoMyPacksButton.setVisibility(View.GONE);

        scoreView.setVisibility(View.VISIBLE);
        // Integer division: a price of 12500 gives 12 and the text "(12k SC)", while any price
        // under 1000 gives 0 and no suffix, as for a free pack.
        int priceKb = getCasePrice() / 1000;

        String text = mainActivity.getString(R.string.tap_on_pack_to_open);
        if (priceKb != 0) {

            scoreView.setText(text + " (" + priceKb + "k SC)");
        } else {
            scoreView.setText(text);
        }
        createAndAddExplodeView();

        nextClicked = false;
        nextPackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the checks, so this listener acts on one click only; a
                // refused click for coins or card limit leaves later clicks ignored until
                // startOver runs again.
                if (!nextClicked) {
                    nextClicked = true;
                    // Coins are only checked here; the price is deducted later, when the new pack
                    // is touched.
                    if (mainActivity.getCoins() < getCasePrice()) {
                        Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
                    } else if (cardService.getPlayersCount() >= CARD_LIMIT) {
                        Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.card_limit_exceeded, CARD_LIMIT), Toast.LENGTH_SHORT).show();
                    } else {
                        // The old panel contents are unbound before startOver adds a fresh explode
                        // view to the same panel.
                        ActivityUtils.unbindDrawables(explodePanel);
                        startOver();
                    }
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the user must press one of its two buttons; both credit
     * PACK_BONUS, and one also navigates to the packs screen.
     */
    private void showRewardDialog() {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getActivity());
        dlgAlert.setIcon(R.drawable.ic_action_about);
        dlgAlert.setTitle(R.string.bonus);
        dlgAlert.setMessage(mainActivity.getString(R.string.reward_bonus, PACK_BONUS));
        dlgAlert.setCancelable(false);

        // A coin flip swaps which dialog slot holds the plain OK and which holds the navigate
        // button; the credit is the same either way.
        if (mainActivity.rand.nextInt(2) == 0) {
            dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    mainActivity.addCoins(PACK_BONUS);
                    mainActivity.updateCoinsMenuItem();
                }
            });

            dlgAlert.setNegativeButton(R.string.packs_navigate_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    mainActivity.addCoins(PACK_BONUS);
                    mainActivity.updateCoinsMenuItem();
                    mainActivity.gotoPacks();
                }
            });
        } else {
            dlgAlert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    mainActivity.addCoins(PACK_BONUS);
                    mainActivity.updateCoinsMenuItem();
                }
            });

            dlgAlert.setPositiveButton(R.string.packs_navigate_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    mainActivity.addCoins(PACK_BONUS);
                    mainActivity.updateCoinsMenuItem();
                    mainActivity.gotoPacks();
                }
            });
        }

        dlgAlert.setCancelable(false);
        AlertDialog alertDialog = dlgAlert.create();
        alertDialog.show();
    }

    private void hideDecisionButtons() {
        sellDupsButton.setVisibility(View.GONE);
        sellAllButton.setVisibility(View.GONE);
        saveAllButton.setVisibility(View.GONE);
    }

    /**
     * Owned packs lead back to my packs, other packs offer the next one; the cards button is shown
     * in both cases.
     */
    private void showNavigateButtons() {
        if (this.myPack) {
            gotoMyPacksButton.setVisibility(View.VISIBLE);
        } else {
            nextPackButton.setVisibility(View.VISIBLE);
        }

        gotoCardsButton.setVisibility(View.VISIBLE);
    }

    /**
     * Re-armed after each landing animation ends, so a tap on the panel lays out the grid.
     */
    public void attachOnClickShowPack() {
        explodePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPack();
            }
        });
    }

    /**
     * Guarded by showPackClicked; the tap listener is removed first so it cannot run again.
     * Achievements and leaderboard scores are submitted, then the panel is cleared and filled with
     * the card grid and decision buttons.
     */
    private void showPack() {
        if (!showPackClicked) {
            showPackClicked = true;
            canBeBackPressed = true;

            explodePanel.setOnClickListener(null);
            checkAchivements(packInfo);

            mainActivity.submitScore(mainActivity.getString(R.string.leaderboard_best_pack), cardService.getBestPackScore());
            mainActivity.submitScoreTop12();

            // Clears the panel of the explode view and card container before the grid is drawn
            // into it.
            ActivityUtils.unbindDrawables(explodePanel);

            if (packInfo.isBest) {
                scoreView.setText(String.format(mainActivity.getString(R.string.new_best), cardService.calcNewPackScore(packInfo.cards)));
                scoreView.setTextColor(getRedColor());
            } else {
                scoreView.setText(mainActivity.getString(R.string.not_bad) + " " + cardService.calcNewPackScore(packInfo.cards) + " " + mainActivity.getString(R.string.points));
                scoreView.setTextColor(getStdColor());
            }
            scoreView.setVisibility(View.VISIBLE);

            // The grid has 4 rows by 3 columns, giving 12 cells, with 20-pixel margins on each
            // axis.
            int ROWS = 4;
            int COLUMNS = 3;
            int MARGIN_X = 20;
            int MARGIN_Y = 20;

            cardGridFiller = new CardGridFiller(cardService, ROWS, COLUMNS, MARGIN_X, MARGIN_Y, explodePanel, this);
            // Grid cells are later addressed by each card's index in packInfo.cards, both by the
            // sell handler and by removeCard, changeCardName and updateCardStar.
            cardGridFiller.fillCardsGrid(packInfo.cards, true, true);

            sellAllButton.setVisibility(View.VISIBLE);
            addSellOnClickListener(sellAllButton, cardGridFiller, false);

            // The sell-duplicates choice is offered only when the pack holds a duplicate.
            if (packInfo.hasDups()) {
                sellDupsButton.setVisibility(View.VISIBLE);
                addSellOnClickListener(sellDupsButton, cardGridFiller, true);
            }

            saveAllButton.setVisibility(View.VISIBLE);
            // Saving keeps every card and only swaps the decision buttons for the navigation
            // buttons.
            saveAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideDecisionButtons();
                    showNavigateButtons();
                }
            });
        }
    }


    /**
     * Thresholds are strict: 51 opened packs unlocks the first achievement, and 2001 unlocks all
     * five. Unlock calls repeat on every pack once a threshold is passed.
     */
    private void checkAchivements(CardService.PackInfo packInfo) {
        int packCount = stateService.getOpenedPackCount();
        if (packCount > 50) {
            mainActivity.unlockAchievements(R.string.achievement_good_start);
        }
        if (packCount > 200) {
            mainActivity.unlockAchievements(R.string.achievement_good_job);
        }
        if (packCount > 500) {
            mainActivity.unlockAchievements(R.string.achievement_experienced_pack_opener);
        }
        if (packCount > 1000) {
            mainActivity.unlockAchievements(R.string.achievement_pro_pack_opener);
        }
        if (packCount > 2000) {
            mainActivity.unlockAchievements(R.string.achievement_packman);
        }

        if (isLucky(packInfo)) {
            mainActivity.unlockAchievements(R.string.achievement_lucky);
        }

        mainActivity.checkAchivements();
    }

    /**
     * Lucky means at least two cards of overall 85 or more; a pack with 85 and 90 qualifies, while
     * one with a single 99 does not.
     */
    private boolean isLucky(CardService.PackInfo pack) {
        int highOverallCount = 0;

        for (CardInfo playerInfo : pack.cards) {
            if (playerInfo.card.overall >= 85) {
                highOverallCount++;
            }
        }

        return highOverallCount > 1;
    }


    /**
     * With dups set, only cards whose isNew is false are sold. Favourites are always kept, and a
     * card is priced and taken from the inventory only if the grid removal reports success. For
     * example, with dups on, new, an 800-coin duplicate and a favourite duplicate give priceSum
     * 800.
     */
    private void addSellOnClickListener(Button button, final CardGridFiller cardGridFiller, final boolean dups) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = 0;
                int priceSum = 0;

                for (CardInfo cardInfo : packInfo.cards) {
                    if (!dups || !cardInfo.isNew) {
                        if (!cardInfo.inventoryCard.favorite) {

                            boolean success = cardGridFiller.removeCard(index);

                            if (success) {
                                priceSum += cardService.getCardPrice(cardInfo.card);
                                cardService.removeFromInventory(cardInfo.inventoryCard);
                            }
                        }
                    }
                    // Increments for every card, skipped ones included, so index stays equal to
                    // the card's position in packInfo.cards.
                    index++;
                }

                // The summed price is credited once through the state service, and the button swap
                // follows even when nothing was sold.
                stateService.addCoins(priceSum);
                mainActivity.updateCoinsMenuItem();
                hideDecisionButtons();
                showNavigateButtons();
            }
        });
    }

    /**
     * Builds the closed pack for the current case: its image is scaled to fit 80% of the panel and
     * centred, with a card container laid beneath it. A first touch on the image then opens the
     * pack.
     */
    public void createAndAddExplodeView() {
        explodeView = new ExplodeView(mainActivity);
        Log.i("smok", explodePanel.getHeight() + "");
        Log.i("smok", explodePanel.getWidth() + "");
        // Source pack image size; both sides go through the same resizer, which is bounded by 80%
        // of the panel.
        int imageWidth = 310;
        int imageHeight = 480;
        int containerWidth = explodePanel.getWidth();
        int containerHeight = explodePanel.getHeight();
        Bitmap original = ActivityUtils.drawableToBitmap(activityUtils.getPngImageFromAsset("packs", aCase.fileName));

        float ratio = 0.8f;
        int explodeImageWidth = (int) (containerWidth * ratio);
        int explodeImageHeight = (int) (containerHeight * ratio);

        BoundsResizer bmpBoundsResizer = new BoundsResizer(imageWidth, imageHeight, explodeImageWidth, explodeImageHeight);
        Bitmap newBitmap = activityUtils.getResizedBitmap(original, bmpBoundsResizer.scale(imageWidth), bmpBoundsResizer.scale(imageHeight));

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(containerWidth, containerHeight);
        // Final explode view configuration
        explodeView.setLayoutParams(layoutParams);
        int width = newBitmap.getWidth();
        int height = newBitmap.getHeight();
        // Centring offsets: for example, a 1000-pixel-wide panel and a 600-pixel-wide bitmap give
        // an offset of 200.
        int offsetImageX = (containerWidth - width) / 2;
        int offsetImageY = (containerHeight - height) / 2;
        explodeView.init(offsetImageX, offsetImageY, newBitmap);

        // Cleaning
        original.recycle();
        newBitmap.recycle();

        int emitterY = (containerHeight - height) / 2 + (int) (0.7f * height);

        // Card container
        float cardRatio = 0.8f;
        // The card container height is 80% of the pack area height, and its width is that height
        // times 480/720. For example, a pack height of 1200 gives a 960 by 640 container.
        float imageRatio = 480f / 720f;
        int cardContainerWidth = (int) (explodeImageHeight * cardRatio * imageRatio);
        int cardContainerHeight = (int) (explodeImageHeight * cardRatio);
        ViewBounds cardBounds = new ViewBounds(0, 0, cardContainerWidth, cardContainerHeight);
        cardContainer = viewFactory.newRelativeLayoutForCardContainer(cardBounds);

        // Add views
        explodePanel.addView(cardContainer);
        explodePanel.addView(explodeView);

        explodeClicked = false;
        explodeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the first ACTION_DOWN counts, and the listener is removed at once;
                // returning false leaves the event unconsumed.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && !explodeClicked) {
                    canBeBackPressed = false;
                    explodeView.setOnTouchListener(null);
                    explodeClicked = true;

                    // The pack is generated and paid for here at the touch, through a negative
                    // coin amount, and an owned case is removed from the DAO in the same step.
                    packInfo = cardService.generatePack(aCase, true);
                    mainActivity.addCoins(-getCasePrice());
                    mainActivity.updateCoinsMenuItem();

                    if (myCaseId != null) {
                        mainActivity.getAppManager().getMyCardsDao(mainActivity).removeCase(myCaseId);
                    }

                    // The best card's image and text views fill the hidden container before the
                    // explosion reveals it.
                    cardContainer.addView(viewFactory.newImageView(activityUtils.getPngCard(packInfo.getBestCard().getCardFileName()), cardBounds));
                    scoreView.setVisibility(View.INVISIBLE);
                    cardFiller = new CardFiller(cardContainer, cardContainerWidth, cardContainerHeight, CollectionFragment.this, cardService);


                    cardFiller.fillCardContainer(packInfo.getBestCard(), cardService.hasTrueName(packInfo.getBestCard().playerId));
                    cardFiller.setAlphaForCardViews();

                    // Posted so the views added above are in place before the explosion and reveal
                    // animations start.
                    cardContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            explodeView.explode(0, 0);

                            Card bestCard = packInfo.getBestCard();

                            boolean showConfetti;
                            int drawableId1;
                            int drawableId2;

                            // Confetti shows for overall 88 or more, or for TOTS_GOLD and LEGEND
                            // cards; a gold 87 gets none, while an 88 does.
                            if (bestCard.overall >= 88 || bestCard.cardType == CardType.TOTS_GOLD || bestCard.cardType == CardType.LEGEND) {
                                showConfetti = true;
                            } else {
                                showConfetti = false;
                            }

                            // The confetti pair is picked by card type whether or not confetti
                            // shows; it is used only when showConfetti is true.
                            if (bestCard.cardType == CardType.MOTM) {
                                drawableId1 = R.drawable.pomconfetti;
                                drawableId2 = R.drawable.totyconfetti;
                            } else if (bestCard.cardType == CardType.RED_GOLD) {
                                drawableId1 = R.drawable.redconfetti;
                                drawableId2 = R.drawable.confeti2;
                            } else if (bestCard.cardType == CardType.TOTY) {
                                drawableId1 = R.drawable.totyconfetti;
                                drawableId2 = R.drawable.confeti2;
                            } else if (bestCard.cardType == CardType.HERO) {
                                drawableId1 = R.drawable.bialeconfetti;
                                drawableId2 = R.drawable.fioletconfetti;
                            } else if (bestCard.cardType == CardType.BIR) {
                                drawableId1 = R.drawable.redconfetti;
                                drawableId2 = R.drawable.jasnoniebieskieconfetti;
                            } else {
                                drawableId1 = R.drawable.confeti2;
                                drawableId2 = R.drawable.confeti2;
                            }

                            landingAnimation(showConfetti, drawableId1, drawableId2);
                        }
                    });
                }
                return false;
            }
        });
    }

    /**
     * Guarded by animated. Each card part grows from 3x to normal size while fading in, on its own
     * delay, and all run in one set. Confetti fires 3000 ms after start when asked for.
     */
    public void landingAnimation(boolean showConfetti, final int drawableId1, final int drawableId2) {

        if (!animated) {
            animated = true;

            int duration = 800;


            final AnimatorSet animatorSet = new AnimatorSet();

            handlerParticle = new Handler();

            if (showConfetti) {
                handlerParticle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showParticle(R.id.emiter1, drawableId1);
                        showParticle(R.id.emiter2, drawableId2);
                    }
                }, 3000);
            }

            // Confetti pushes the photo, name and stats back 2000 ms, so they appear after it.
            // Without confetti they start at 3000, 4000 and 4200 ms and the set ends at 5000 ms;
            // with it they start at 5000, 6000 and 6200 ms and it ends at 7000 ms.
            int confettiDelay = showConfetti ? 2000 : 0;
            AnimatorSet animatorSet1 = getAnimatorSet(duration, cardFiller.positionView, 2000);
            AnimatorSet animatorSet2 = getAnimatorSet(duration, cardFiller.flagView, 2000);
            AnimatorSet animatorSetClub = getAnimatorSet(duration, cardFiller.clubView, 3000);
            AnimatorSet animatorSet3 = getAnimatorSet(duration, cardFiller.photoView, 3000 + confettiDelay);
            AnimatorSet animatorSet4 = getAnimatorSet(duration, cardFiller.playerNameView, 4000 + confettiDelay);
            AnimatorSet animatorSet5 = getAnimatorSet(duration, cardFiller.attContainer, 4200 + confettiDelay);
            AnimatorSet animatorSet6 = getAnimatorSet(duration, cardFiller.overallView, 4200 + confettiDelay);

            animatorSet.playTogether(animatorSet1, animatorSet2, animatorSetClub,
                    animatorSet3, animatorSet4, animatorSet5, animatorSet6);

            // The skip button may be absent from the container; the null check below allows for
            // that.
            final Button skipButton = container.findViewById(R.id.skip_button);

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end callback can arrive after the fragment has left its activity, so
                    // views are touched only while it is added.
                    if (isAdded()) {
                        canBeBackPressed = false;
                        container.removeView(explodeView);
                        scoreView.setText(R.string.tap_card_to_show);
                        scoreView.setTextColor(getStdColor());
                        scoreView.setVisibility(View.VISIBLE);


                        // Cleared so the panel tap re-armed next can pass showPack's guard.
                        showPackClicked = false;
                        attachOnClickShowPack();
                        animated = false;
                        skipButton.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Reached only by a cancel that keeps listeners; skip removes them before
                    // cancelling.
                    container.removeView(explodeView);
                    animated = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });


            if (skipButton != null) {
                skipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only while the reveal runs. Listeners are removed before cancel so
                        // the end and cancel callbacks do not reset the screen or re-arm the panel
                        // tap. The grid is then shown at once.
                        if (animatorSet.isStarted()) {
                            handlerParticle.removeCallbacksAndMessages(null);

                            animatorSet.removeAllListeners();
                            animatorSet.cancel();
                            animated = false;
                            canBeBackPressed = false;
                            // Cleared so the showPack call below passes its guard.
                            showPackClicked = false;
                            skipButton.setVisibility(View.GONE);
                            showPack();
                        }
                    }
                });
                skipButton.setVisibility(View.VISIBLE);
            }

            animatorSet.start();


        }
    }

    private int getRedColor() {
        return Color.parseColor("#FF0000");
    }

    private int getStdColor() {
        return getResources().getColor(android.R.color.primary_text_light);
    }


    /**
     * Scales the target from 3x to 1x and fades its alpha from 0 to 1. The outer setDuration
     * applies the same duration to all three child animators, and startDelay staggers the parts.
     */
    @NonNull
    private AnimatorSet getAnimatorSet(int duration, View target, int startDelay) {
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                Glider.glide(duration, ObjectAnimator.ofFloat(target, "scaleX", 3f, 1f)),
                Glider.glide(duration, ObjectAnimator.ofFloat(target, "scaleY", 3f, 1f)),
                ObjectAnimator.ofFloat(target, "alpha", 0f, 1f)

        );
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        return animatorSet;
    }

    /**
     * Throws the view one window height up or down while it turns by -120 degrees over 500 ms.
     */
    private void animateCard(View target, boolean up, int windowHeight) {
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "translationY", 0f, up ? -windowHeight : windowHeight),
                ObjectAnimator.ofFloat(target, "rotation", 0f, -120f)
        );

        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Finds the card's grid cell by its position in packInfo.cards; a card not in the pack is
     * ignored. It needs showPack to have built the grid first.
     */
    public void removeCard(CardInfo cardInfo) {
        int index = packInfo.cards.indexOf(cardInfo);
        if (index != -1) {
            cardGridFiller.removeCard(index);
        }
    }

    /**
     * Rewrites the player name shown in the card's grid cell using the short form from
     * getShortName(true).
     */
    public void changeCardName(CardInfo cardInfo) {
        int index = packInfo.cards.indexOf(cardInfo);
        if (index != -1) {
            cardGridFiller.setPlayerNameAtPosition(index, cardInfo.card.getShortName(true));
        }
    }

    /**
     * Shows or hides the favourite star on the card's grid cell.
     */
    public void updateCardStar(CardInfo cardInfo, boolean isFavorite) {
        int index = packInfo.cards.indexOf(cardInfo);
        if (index != -1) {
            cardGridFiller.showHideFavorite(index, isFavorite);
        }
    }

    @Override
    public void onStop() {

        // Drops any pending confetti so it does not fire on a stopped screen.
        if (handlerParticle != null) {
            handlerParticle.removeCallbacksAndMessages(null);
        }

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Unbinding also takes out the child views, so it waits for the view's end: a screen that
        // was only stopped comes back as it was.
        ActivityUtils.unbindDrawables(mainView);
        super.onDestroyView();
    }

    /**
     * Lets the activity block back navigation while a pack is being opened and revealed.
     */
    public boolean getCanBeBackPressed() {
        return canBeBackPressed;
    }

    public boolean isMyPack() {
        return myPack;
    }

    /**
     * Emits up to 100 particles, each living 4000 ms, in one burst from the emitter view found in
     * the container. They drift under a slight acceleration at 90 degrees and fade over their last
     * 300 ms.
     */
    private ParticleSystem showParticle(int resId, int drawableId) {
        ParticleSystem ps = new ParticleSystem(mainActivity, 100, drawableId, 4000);
        ps.setScaleRange(0.7f, 1.3f);
        ps.setSpeedRange(0.1f, 0.25f);
        ps.setAcceleration(0.0001f, 90);
        ps.setRotationSpeedRange(90, 180);
        ps.setFadeOut(300, new AccelerateInterpolator());
        ps.oneShot(container.findViewById(resId), 100);

        return ps;
    }
}
