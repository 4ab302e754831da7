/*
 * Runs a crash betting round on screen: the player sets a bet and an optional auto cash-out
 * target, then a Handler tick loop raises a multiplier from 1.00x until it passes the crash point
 * drawn from Crash. Multipliers are ints in hundredths (150 is 1.50x), and 1 means no target.
 * Click handlers only set flags that the next tick reads. The tick then calls winCrash or doCrash,
 * which settle coins through addCashCoins, so no coins are taken when a round starts and only the
 * net result reaches StateService. crashState goes from READY to ROLLING on start, to ROLLED after
 * the crash, and back to READY when OK is pressed.
 */
package com.solvenix.dogefut.crash;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.utils.ActivityUtils;

public class CrashFragment extends Fragment {

    private MainActivity mainActivity;

    /**
     * READY shows the bet layout, ROLLING has a tick loop running, and ROLLED shows the result
     * until OK returns to READY.
     */
    private enum CrashState {
        READY, ROLLING, ROLLED
    }

    /**
     * Upper bound on a single bet, enforced by crashUpdateBet and crashMax.
     */
    static final int CRASH_LIMIT = 200000;
    private ViewGroup container;
    private Button startButton;
    private Button cashOutButton;
    private Button stopButtonWin;
    private Button stopButtonLost;
    private TextView crashAtView;
    private TextView crashBetView;
    private TextView profitView;
    private TextView profitViewTxt;
    private Crash crash;
    private SeekBar seekBar;
    private Button cashOut1;
    private Button cashOut5;
    private Button cashOut10;
    private Button cashOut100;
    /**
     * A new Handler is made for each round in animateCrash, so this is null until the first round;
     * onStop checks for that.
     */
    Handler handler;

    /**
     * Seek bar range in whole multipliers; the preset buttons replace it, and onProgressChanged
     * maps progress across it.
     */
    private int seekBarFrom = 1;
    private int seekBarTo = 5;

    /**
     * Target of the running round in hundredths, copied from autoCashOut at start; with 1 only a
     * manual cash-out, which sets it to the current value, can win.
     */
    private int multiplier = 1;

    /**
     * Chosen auto cash-out in hundredths; 1 shows as "-" and means none, and setAutoCrashOut never
     * stores exactly 100.
     */
    private int autoCashOut = 1;

    private int crashBet = 100;

    private CrashState crashState = CrashState.READY;
    private ViewGroup mainView;
    private StateService stateService;
    /**
     * Multiplier currently shown in hundredths, reset to 100 each round and raised by one per
     * tick.
     */
    private int now;
    /**
     * Kept so onStart can post the same tick again, which carries on from the current now.
     */
    private Runnable crashTick;

    /**
     * Written by cashOutOrStop and read by the next tick, both on the main thread: cashout asks to
     * cash out at the current value, stopClicked ends the display after a win, and wasCashout
     * marks that this round has paid out.
     */
    boolean cashout = false;
    boolean stopClicked = false;
    boolean wasCashout = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept because showDraw looks views up through this parent container rather than through
        // mainView.
        this.container = container;
        mainView = (ViewGroup) inflater.inflate(R.layout.crash_layout, container, false);

        // Crash draws its crash points from the activity's rand.
        crash = new Crash(((MainActivity) getActivity()).rand);

        OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();
        AppManager appManager = application.getAppManager();
        this.stateService = appManager.getStateService();

        mainActivity = (MainActivity) getActivity();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and listeners are bound here only on a fresh creation.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        startButton = (Button) container.findViewById(R.id.button_start);
        cashOutButton = (Button) container.findViewById(R.id.button_cash_out);
        stopButtonWin = (Button) container.findViewById(R.id.button_stop_win);
        stopButtonLost = (Button) container.findViewById(R.id.button_stop_lost);
        crashBetView = (TextView) container.findViewById(R.id.crash_bet);
        profitView = (TextView) container.findViewById(R.id.crash_profit);
        profitViewTxt = (TextView) container.findViewById(R.id.crash_profit_text);

        container.findViewById(R.id.crash_add_10).setOnClickListener(createOnCashAddButtonClickListener(10));
        container.findViewById(R.id.crash_add_100).setOnClickListener(createOnCashAddButtonClickListener(100));
        container.findViewById(R.id.crash_add_1000).setOnClickListener(createOnCashAddButtonClickListener(1000));
        container.findViewById(R.id.crash_add_10000).setOnClickListener(createOnCashAddButtonClickListener(10000));
        container.findViewById(R.id.crash_add_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crashClear();
            }
        });
        container.findViewById(R.id.crash_add_max).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crashMax();
            }
        });
        container.findViewById(R.id.crash_add_x2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crashx2();
            }
        });
        container.findViewById(R.id.crash_add_1on2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crash1on2();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCrash();
            }
        });
        cashOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cashOutOrStop();
            }
        });
        stopButtonWin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cashOutOrStop();
            }
        });
        stopButtonLost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cashOutOrStop();
            }
        });
        crashAtView = (TextView) container.findViewById(R.id.crash_at_view);
        seekBar = (SeekBar) container.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                        // Maps progress linearly across seekBarFrom..seekBarTo, reaching seekBarTo
                        // at progress 10000, then scales to hundredths. For example, the range 1
                        // to 5 at progress 5000 gives (1 + 4 / 10000 * 5000) * 100 = 300, shown as
                        // 3.00x; progress 0 gives 100, which is raised to 101.
                        int multiplier = (int) ((seekBarFrom + (seekBarTo - seekBarFrom) / 10000f * progress) * 100);
                        if (multiplier == 100)
                            multiplier = 101;
                        setAutoCrashOut(multiplier);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                }
        );
        // Runs the starting bet of 100 through the limit and balance checks before showing it.
        crashUpdateBet();

        cashOut1 = (Button) container.findViewById(R.id.cash_out_1);
        cashOut5 = (Button) container.findViewById(R.id.cash_out_5);
        cashOut10 = (Button) container.findViewById(R.id.cash_out_10);
        cashOut100 = (Button) container.findViewById(R.id.cash_out_100);

        // Each preset takes its lower bound as the target and its two values as the new seek bar
        // range.
        cashOut1.setOnClickListener(createOnCashOutButtonClickListener(1, 5));
        cashOut5.setOnClickListener(createOnCashOutButtonClickListener(5, 10));
        cashOut10.setOnClickListener(createOnCashOutButtonClickListener(10, 100));
        cashOut100.setOnClickListener(createOnCashOutButtonClickListener(100, 10000));
    }

    private void startCrash() {
        // Coins are only compared here, not removed; the bet is settled when the round ends.
        if (crashBet > stateService.getCoins()) {
            Toast.makeText(mainActivity.getApplicationContext(), getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
        } else if (crashState != CrashState.ROLLING) {
            mainActivity.keepScreenOn();
            stopButtonWin.setText(R.string.stop);
            stopButtonLost.setText(R.string.stop);

            cashOutButton.setVisibility(View.VISIBLE);
            stopButtonLost.setVisibility(View.GONE);
            stopButtonWin.setVisibility(View.GONE);

            crashState = CrashState.ROLLING;

            container.findViewById(R.id.crash_draw_layout).setVisibility(View.VISIBLE);
            container.findViewById(R.id.crash_bet_layout).setVisibility(View.GONE);

            ((TextView) container.findViewById(R.id.crash_bet_draw)).setText(String.valueOf(crashBet));
            ((TextView) container.findViewById(R.id.crash_autocrash_draw)).setText(getCrashAtStr(autoCashOut));

            wasCashout = false;
            stopClicked = false;
            cashout = false;

            // Fixes this round's target; a manual cash-out may overwrite this copy but leaves
            // autoCashOut alone.
            multiplier = autoCashOut;

            cashOutButton.setText(R.string.cash_out);
            profitView.setText("-");
            setProfitColor(Color.BLACK);


            // nextCrash gives the crash point in hundredths; the animation then reveals it one
            // step at a time.
            int crashed = crash.nextCrash();
            animateCrash(crashed);
        }
    }

    private void setAutoCrashOut(int multiplier) {
        // Like onProgressChanged, this turns 100 into 101, so a target of exactly 1.00x is never
        // stored.
        autoCashOut = multiplier == 100 ? 101 : multiplier;
        String crashAtStr = getCrashAtStr(autoCashOut);
        ((TextView) container.findViewById(R.id.cash_out)).setText(crashAtStr);
    }


    private View.OnClickListener createOnCashAddButtonClickListener(int addBet) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cashAddBet(addBet);
            }
        };
    }

    private void animateCrash(int crashed) {
        // Starts at 1.00x; post runs the first tick at once, and later ticks follow after
        // getTimeDelay.
        now = 100;
        crashAtView.setTextColor(Color.BLACK);

        handler = new Handler();
        crashTick = new Runnable() {

            @Override
            public void run() {
                String nowStr = getCrashAtStr(now);

                // The round goes on while now has not passed the crash point; the first tick
                // beyond it, or a stop after a win, ends it through doCrash.
                if (crashed >= now) {
                    crashAtView.setText(nowStr);

                    // Shows the bet plus the current profit, so a bet of 100 at 150 reads @150 SC;
                    // updating stops once this round has paid out.
                    if (!wasCashout) {
                        long currentWin = calcCurrentWin(now);
                        cashOutButton.setText(getString(R.string.cash_out) + " \n @" + (crashBet + currentWin) + " SC");
                    }

                    // A manual cash-out moves the target to the current value, so the check below
                    // fires in this same tick.
                    if (cashout)
                        multiplier = now;

                    // Fires at most once per round: after the win now only grows, and later
                    // presses set stopClicked rather than cashout. With a multiplier of 1 it never
                    // fires, since now starts at 100.
                    if (now == multiplier) {
                        wasCashout = true;
                        cashout = false;
                        winCrash();
                    }

                    // After a win the count keeps going to show where the round would have
                    // crashed, until the player presses Stop.
                    if (stopClicked) {
                        doCrash(crashed);
                    } else {
                        handler.postDelayed(this, getTimeDelay(now));

                        // Raised after scheduling; the posted Runnable reads now when it runs, so
                        // the next tick shows the next value.
                        now++;
                    }

                } else {
                    doCrash(crashed);
                }
            }
        };
        handler.post(crashTick);
    }

    private void doCrash(int crashed) {
        String nowStr = getCrashAtStr(crashed);

        crashAtView.setTextColor(Color.RED);
        crashAtView.setText(getString(R.string.crashed) + " @ " + nowStr);

        setCrashStateRolled();

        // A loss when the target was never reached or there was none. After a win, multiplier
        // equals a value of now that was not above crashed, so no second settlement happens. For
        // example, a target of 200 with a crash at 180 loses the whole bet.
        if (crashed < multiplier || multiplier == 1) {
            // Passes -crashBet as the win so that one call records the bet and subtracts it.
            addCashCoins(crashBet, -crashBet);
            profitView.setText("-");
            setProfitColor(Color.RED);
            showOKButton(false);

            stateService.increasePlayedCrash();
        }
    }

    private void winCrash() {
        // Wins are counted here and losses in doCrash, so each round is counted once.
        stateService.increasePlayedCrash();

        long win = calcCurrentWin(multiplier);

        profitView.setText(String.valueOf(win) + " SC");
        setProfitColor(Color.GREEN);
        // Records the bet, and the bet plus profit as winnings, then adds only the profit, because
        // the bet was never removed.
        addCashCoins(crashBet, win);
        showOKButton(true);
    }

    /**
     * After settlement, the cash-out button gives way to a Stop button chosen by the outcome;
     * setCrashStateRolled later relabels both buttons OK.
     */
    private void showOKButton(boolean success) {
        cashOutButton.setVisibility(View.GONE);
        stopButtonWin.setVisibility(success ? View.VISIBLE : View.GONE);
        stopButtonLost.setVisibility(!success ? View.VISIBLE : View.GONE);
    }

    private long calcCurrentWin(int now) {
        // Profit without the stake, in whole coins; the long cast keeps crashBet * now from
        // overflowing an int. For example, a bet of 100 at 150 gives 100*150/100 - 100 = 50.
        // Integer division can bring this to 0 (a bet of 50 at 101 gives 50 - 50), and that is
        // raised to 1 so a win always pays.
        long profit = (long) crashBet * now / 100 - crashBet;
        if (profit == 0)
            profit = 1;
        return profit;
    }

    private int getTimeDelay(int now) {
        int ret;
        if (now > 2000)
            ret = 1;
        else {
            // Ticks speed up as the multiplier grows: 80 ms at 1.00x and 60 ms at 2.40x (80 -
            // 140/7); the delay reaches the 1 ms floor around 6.53x and stays at 1 ms above
            // 20.00x.
            ret = 80 - (now - 100) / 7;
            if (ret < 1)
                ret = 1;
        }
        return ret;
    }

    // Formats a multiplier given in hundredths, e.g. 150 -> "1.50x"
    private String getCrashAtStr(int now) {
        String s;
        // 1 is the no-target marker.
        if (now == 1)
            s = "-";
        else {
            int firstPart = now / 100;
            int secondPart = now % 100;
            String secondPartStr;
            // Pads the hundredths to two digits, so 105 gives 1.05x rather than 1.5x.
            if (secondPart < 10)
                secondPartStr = "0" + secondPart;
            else
                secondPartStr = String.valueOf(secondPart);

            s = firstPart + "." + secondPartStr + "x";
        }
        return s;
    }

    private View.OnClickListener createOnCashOutButtonClickListener(final int seekBarFrom, final int seekBarTo) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target becomes the preset's lower bound: 5 gives 500 (5.00x), and 1 gives
                // 100, which setAutoCrashOut raises to 101.
                setAutoCrashOut(seekBarFrom * 100);

                // Only the chosen preset is disabled, which marks it as active.
                cashOut1.setEnabled(view != cashOut1);
                cashOut5.setEnabled(view != cashOut5);
                cashOut10.setEnabled(view != cashOut10);
                cashOut100.setEnabled(view != cashOut100);

                // The range is stored before the reset so that onProgressChanged, if it fires,
                // uses the new range and yields the same lower-bound target.
                CrashFragment.this.seekBarFrom = seekBarFrom;
                CrashFragment.this.seekBarTo = seekBarTo;
                seekBar.setProgress(0);
            }
        };
    }


    public void setCrashStateRolled() {
        stopButtonWin.setText("OK");
        stopButtonLost.setText("OK");
        crashState = CrashState.ROLLED;
    }

    public void cashOutOrStop() {
        // During a round, the first press asks for a cash-out and a press after a win asks for a
        // stop; both take effect on the next tick. After the round, a press returns to the bet
        // layout.
        if (crashState == CrashState.ROLLING) {
            if (!wasCashout)
                cashout = true;
            else
                stopClicked = true;
        } else if (crashState == CrashState.ROLLED) {
            crashState = CrashState.READY;

            container.findViewById(R.id.crash_draw_layout).setVisibility(View.GONE);
            container.findViewById(R.id.crash_bet_layout).setVisibility(View.VISIBLE);
        }
        mainActivity.stopKeepingScreenOn();
    }

    private void setProfitColor(int color) {
        profitView.setTextColor(color);
        profitViewTxt.setTextColor(color);
    }

    /**
     * crashUpdateBet brings the sum back within the limit and the player's coins.
     */
    public void cashAddBet(int addedSc) {
        crashBet += addedSc;
        crashUpdateBet();
    }

    private void crashUpdateBet() {
        // The limit is checked first, then the balance; a negative balance leaves a bet of 0.
        if (crashBet > CRASH_LIMIT) {
            Toast.makeText(mainActivity.getApplicationContext(), getString(R.string.limit) + ' ' + CRASH_LIMIT, Toast.LENGTH_SHORT).show();
            crashBet = CRASH_LIMIT;
        }
        if (crashBet > stateService.getCoins()) {
            Toast.makeText(mainActivity.getApplicationContext(), getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
            crashBet = (int) stateService.getCoins();
            if (crashBet < 0)
                crashBet = 0;
        }
        crashBetView.setText(String.valueOf(crashBet));
    }

    public void crashClear() {
        crashBet = 0;
        crashUpdateBet();
    }

    public void crashMax() {
        long coins = stateService.getCoins();
        if (coins > CRASH_LIMIT) {
            crashBet = CRASH_LIMIT;
        } else {
            crashBet = (int) coins;
        }
        // A negative balance gives a bet of 0.
        if (crashBet < 0)
            crashBet = 0;
        crashUpdateBet();
    }

    public void crash1on2() {
        // Integer halving rounds odd bets down, so 101 becomes 50.
        crashBet = crashBet / 2;
        crashUpdateBet();
    }

    public void crashx2() {
        // Doubling can pass the limit or the balance; crashUpdateBet then clamps it, so 150000
        // becomes 300000 and then 200000.
        crashBet = crashBet * 2;
        crashUpdateBet();
    }

    /**
     * bet is added to the bet total whenever it is positive. win is the net change in coins,
     * negative on a loss, and only a positive win is counted as winnings, together with the stake.
     */
    public void addCashCoins(long bet, long win) {
        if (bet > 0)
            stateService.addCrashBetCoins(bet);
        if (win > 0) {
            stateService.addCrashWinCoins(win + bet);
            mainActivity.checkCasinoAchivements();
        }

        stateService.addCoins(win);
        mainActivity.updateCoinsMenuItem();
    }

    @Override
    public void onStart() {
        super.onStart();
        // handler is set here, because ROLLING is only entered in startCrash just before
        // animateCrash runs; the tick carries on from the saved now and flags.
        if (crashState == CrashState.ROLLING) {
            mainActivity.keepScreenOn();
            handler.post(crashTick);
        }
    }

    @Override
    public void onStop() {
        // Removing pending ticks pauses a round while stopped; onStart resumes it.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        mainActivity.stopKeepingScreenOn();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Unbinding also takes out the child views, so it waits for the view's end: a screen that
        // was only stopped comes back as it was.
        ActivityUtils.unbindDrawables(mainView);
        super.onDestroyView();
    }
}
