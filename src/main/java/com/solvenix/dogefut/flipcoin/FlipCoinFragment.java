/*
 * Runs the coin flip betting screen. The player sizes a stake with the add, halve, double, max and
 * clear actions, each capped by FLIPCOIN_LIMIT and by the coin balance from StateService, then
 * places it on the doge or cat side. startDrawFlipcoin moves the state from READY through ROLLING
 * to ROLLED and back. draw settles the coins through FlipCoin and addFlipcoinCoins before the coin
 * animation plays, and the animation's end callback shows the result on the chosen side's label
 * and counts it. show must have run, after the first layout, before draw can build the animation.
 */
package com.solvenix.dogefut.flipcoin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.utils.ActivityUtils;

public class FlipCoinFragment extends Fragment {
    static final int FLIPCOIN_LIMIT = 200000;
    private ViewGroup mainView;
    private FlipCoin flipCoin = new FlipCoin();
    /**
     * The stake the side buttons place; it starts at 100 and is re-clamped on every change.
     */
    private int flipcoinBet = 100;
    /**
     * Amounts currently placed on each side; the side actions only ever set one of them nonzero.
     */
    private int catBet = 0;
    private int dogeBet = 0;
    private FlipCoinState flipcoinState = FlipCoinState.READY;
    private CoinAnimationGenerator animationGenerator;
    private ViewGroup container;
    private ImageView coinImage;
    private Drawable heads;
    private Drawable tails;
    private Drawable edge;
    private Drawable background;
    private CustomAnimationDrawable coinAnimation;
    private MainActivity mainActivity;

    private AppManager appManager;

    private StateService stateService;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        mainView = (ViewGroup) inflater.inflate(R.layout.flipcoin_layout, container, false);
        // The application context is cast to OpenPackApplication to reach AppManager and its
        // StateService, which holds the coin balance.
        OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();
        appManager = application.getAppManager();
        stateService = appManager.getStateService();
        mainActivity = (MainActivity) getActivity();

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            // The listener removes itself before calling show, so the drawables and generator are
            // built once, after the first layout. On a restore the listener is not added, and show
            // does not run from here.
            mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ActivityUtils.removeGlobalLayoutListener(mainView, this);
                    show();
                }
            });
        }
    }

    public void show() {
        coinImage = (ImageView) container.findViewById(R.id.coin_image_view);
        heads = getResources().getDrawable(R.drawable.heads);
        tails = getResources().getDrawable(R.drawable.tails);
        edge = getResources().getDrawable(R.drawable.edge);
        background = getResources().getDrawable(R.drawable.background);
        // The generator scales and composites the reduced frames once, so each later flip only
        // sequences them.
        animationGenerator = new CoinAnimationGenerator(heads, tails, edge, background);
    }

    public void draw() {
        flipCoin.go(dogeBet, catBet);

        // Coins are settled before the animation starts, so the balance already holds the outcome
        // even if the animation is stopped early.
        addFlipcoinCoins(flipCoin.getBet(), flipCoin.getValueWinNetto());
        mainActivity.getStateService().increasePlayedFlipcoin();

        coinAnimation = animationGenerator.generateCoinAnimation(flipCoin);

        coinImage.setBackgroundDrawable(coinAnimation);
        coinAnimation.start();
        coinAnimation.setAnimationCallback(new CustomAnimationDrawable.AnimationCallback() {
            @Override
            public void onAnimationFinish() {
                TextView coins = null;

                // The label follows whichever side holds a stake; with nothing on doge, the cat
                // label is used.
                if (dogeBet > 0) {
                    coins = (TextView) mainActivity.findViewById(R.id.dogeBet);
                } else {
                    coins = (TextView) mainActivity.findViewById(R.id.catBet);
                }

                if (coins != null) {
                    int finalValue;
                    // A win shows +net in green and counts from the bet up to the gross amount,
                    // e.g. 100 to 200. A loss shows -bet in red and counts from 100 down to -100.
                    if (flipCoin.getValueWinNetto() > 0) {
                        coins.setText("+" + flipCoin.getValueWinNetto());
                        finalValue = flipCoin.getValueWinBrutto();
                        coins.setTextColor(mainActivity.getResources().getColor(R.color.rouletteGreen));
                    } else {
                        coins.setText("-" + flipCoin.getBet());
                        finalValue = -flipCoin.getBet();
                        coins.setTextColor(mainActivity.getResources().getColor(R.color.rouletteRed));
                    }

                    ValueAnimator valueAnimator = new ValueAnimator();
                    valueAnimator.setObjectValues(flipCoin.getBet(), finalValue);
                    valueAnimator.setDuration(1000);
                    final TextView finalCoins = coins;
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            finalCoins.setText("" + (Integer) animation.getAnimatedValue());
                        }
                    });

                    valueAnimator.start();
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The menu refresh and the OK button wait for the count to end, and
                            // the roll button stays disabled until then, so the next tap cannot
                            // reset the labels mid-count.
                            mainActivity.updateCoinsMenuItem();
                            setFlipCoinStateRolled();
                        }
                    });
                }
            }
        });
    }

    /**
     * Disables the amount buttons and the roll button during a flip. The doge and cat side actions
     * are not disabled here; instead they refuse to act outside READY.
     */
    public void enableChooseSideButtons(boolean value) {
        container.findViewById(R.id.flipcoin_add_10).setEnabled(value);
        container.findViewById(R.id.flipcoin_add_100).setEnabled(value);
        container.findViewById(R.id.flipcoin_add_1000).setEnabled(value);
        container.findViewById(R.id.flipcoin_add_10000).setEnabled(value);
        container.findViewById(R.id.flipcoin_add_clear).setEnabled(value);
        container.findViewById(R.id.flipcoin_add_last).setEnabled(value);
        container.findViewById(R.id.flipcoin_add_x2).setEnabled(value);
        container.findViewById(R.id.flipcoin_add_1on2).setEnabled(value);

        container.findViewById(R.id.roll_button).setEnabled(value);
    }

    public void setFlipCoinStateRolled() {
        Button roundButton = (Button) container.findViewById(R.id.roll_button);
        // A missing button is skipped, but the state still moves to ROLLED.
        if (roundButton != null) {
            roundButton.setText("OK");
            roundButton.setEnabled(true);
        }
        flipcoinState = FlipCoinState.ROLLED;
    }

    public void setFlipcoinStateRoll() {
        Button roundButton = (Button) container.findViewById(R.id.roll_button);
        enableChooseSideButtons(true);
        // Both sides return to 0 without animation, which also resets the label colour to black
        // after the green or red result.
        updateBets(0, 0, false);
        flipcoinState = FlipCoinState.READY;
        roundButton.setText(R.string.roll);
    }

    public void startDrawFlipcoin() {
        // Taps while ROLLING are ignored. In ROLLED a tap acknowledges the result and returns to
        // READY. In READY a flip starts only when a side holds a stake.
        if (flipcoinState != FlipCoinState.ROLLING) {
            if (flipcoinState == FlipCoinState.ROLLED) {
                setFlipcoinStateRoll();
            } else {
                if (dogeBet == 0 && catBet == 0) {
                    Toast.makeText(mainActivity.getApplicationContext(), R.string.choose_side, Toast.LENGTH_SHORT).show();
                } else {
                    flipcoinState = FlipCoinState.ROLLING;
                    Button roundButton = (Button) container.findViewById(R.id.roll_button);
                    roundButton.setText(R.string.wait);
                    enableChooseSideButtons(false);
                    draw();
                }
            }
        }
    }

    public void flipcoinAddBet(int addedSc) {
        flipcoinBet += addedSc;
        flipcoinUpdateBet();
    }

    private void flipcoinUpdateBet() {
        // The limit is applied before the balance: a stake of 250000 with 50000 coins shows both
        // toasts and ends at 50000, and with zero or fewer coins it becomes 0. The int cast stays
        // in range because the balance is below a stake already capped at the limit.
        if (flipcoinBet > FLIPCOIN_LIMIT) {
            Toast.makeText(mainActivity.getApplicationContext(), getString(R.string.limit) + " " + FLIPCOIN_LIMIT, Toast.LENGTH_SHORT).show();
            flipcoinBet = FLIPCOIN_LIMIT;
        }
        long pcCoins = stateService.getCoins();
        if (flipcoinBet > pcCoins) {
            Toast.makeText(mainActivity.getApplicationContext(), getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
            if (pcCoins > 0) {
                flipcoinBet = (int) stateService.getCoins();
            } else {
                flipcoinBet = 0;
            }
        }
        TextView fcbet = (TextView) container.findViewById(R.id.flipcoin_bet);
        fcbet.setText(String.valueOf(flipcoinBet));
    }

    public void flipcoinClear() {
        flipcoinBet = 0;
        flipcoinUpdateBet();
    }

    /**
     * Takes the smaller of the balance and the limit; a negative balance gives 0.
     */
    public void flipcoinMax() {
        long coins = stateService.getCoins();
        if (coins > FLIPCOIN_LIMIT) {
            flipcoinBet = FLIPCOIN_LIMIT;
        } else {
            flipcoinBet = (int) coins;
        }
        if (flipcoinBet < 0) {
            flipcoinBet = 0;
        }
        flipcoinUpdateBet();
    }

    public void flipcoin1on2() {
        // Integer halving rounds down, so 75 becomes 37.
        flipcoinBet = flipcoinBet / 2;
        flipcoinUpdateBet();
    }

    public void flipcoinx2() {
        // A doubled stake over the limit, such as 400000 from 200000, is cut back to 200000 by the
        // update.
        flipcoinBet = flipcoinBet * 2;
        flipcoinUpdateBet();
    }

    public void flipcoinBetDoge() {
        if (flipcoinState == FlipCoinState.READY) {
            // The stake is rechecked against the current balance before it is placed, and the same
            // call clears any amount on the cat side.
            flipcoinUpdateBet();
            updateBets(flipcoinBet, 0, true);
        }
    }

    public void flipcoinBetCat() {
        if (flipcoinState == FlipCoinState.READY) {
            flipcoinUpdateBet();
            updateBets(0, flipcoinBet, true);
        }
    }

    /**
     * Only a side whose amount changes has its label touched. Animated changes go through
     * mainActivity.animateValue; the others set the text directly, in black.
     */
    public void updateBets(int amountOnDoge, int amountOnCat, boolean animation) {
        TextView tv = null;
        if (dogeBet != amountOnDoge) {
            tv = (TextView) container.findViewById(R.id.dogeBet);
            if (animation) {
                mainActivity.animateValue(dogeBet, amountOnDoge, tv);
            } else {
                tv.setText(String.valueOf(amountOnDoge));
                tv.setTextColor(getResources().getColor(R.color.black));
            }
            dogeBet = amountOnDoge;
        }

        if (catBet != amountOnCat) {
            tv = (TextView) container.findViewById(R.id.catBet);
            if (animation) {
                mainActivity.animateValue(catBet, amountOnCat, tv);
            } else {
                tv.setText(String.valueOf(amountOnCat));
                tv.setTextColor(getResources().getColor(R.color.black));
            }
            catBet = amountOnCat;
        }
    }

    /**
     * The stake and the win are recorded as statistics, with the win including the returned stake.
     * The balance first drops by the bet and the menu item shows that, then bet + net is added
     * back, so the total change equals the net. A bet of 100 with net 100 gives -100 then +200; a
     * loss of 100 gives -100 then +0.
     */
    public void addFlipcoinCoins(int bet, int winValueNetto) {
        if (bet > 0) {
            stateService.addFlipcoinBetCoins(bet);
        }
        if (winValueNetto > 0) {
            stateService.addFlipcoinWinCoins(winValueNetto + bet);
            mainActivity.checkCasinoAchivements();
        }
        stateService.addCoins(-bet);
        mainActivity.updateCoinsMenuItem();
        stateService.addCoins(bet + winValueNetto);
    }

    @Override
    public void onStop() {
        Log.i("smok", "Flip coin stopped");
        // Only a flip that has started has an animation to stop.
        if (coinAnimation != null) {
            coinAnimation.stop();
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
     * READY accepts stakes and side choices, ROLLING blocks input while the flip plays, and ROLLED
     * shows OK until the player acknowledges the result.
     */
    private enum FlipCoinState {
        READY, ROLLING, ROLLED
    }
}
