/*
 * Shows six bulk-sell actions (bronze, silver, gold, and duplicates of each) and runs the chosen
 * sale in the background with a progress bar. `initViews` reads per-category stats from
 * `MultiSellService`, wires each button with its category index and card count, and fills the
 * summary texts. A confirmed sale starts `SellCardTask`, whose callback credits coins, removes
 * each card from the inventory and publishes progress. The `canClick` flag locks the buttons from
 * the first tap until the sale ends or is declined, and the `cancelTask` flag, set on the UI
 * thread and read by the background callback, stops a sale between cards.
 */
package com.solvenix.dogefut.cards;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.game.MultiSellService;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.List;

public class MultiSellFragment extends Fragment {

    private ViewGroup mainView;
    /**
     * Parent passed to `onCreateView`; every view lookup in this class goes through it rather than
     * through `mainView`.
     */
    private ViewGroup container;
    private LayoutInflater inflater;
    private MainActivity mainActivity;
    private MultiSellService multiSellService;
    private SellCardTask sellCardTask;
    /**
     * False until `initViews` has wired the buttons, cleared when a confirmation dialog opens, and
     * set again on "no", in `hideProgressFrame` and in `initViews`.
     */
    private boolean canClick;
    private CardService cardService;
    /**
     * Once true, each later `sellCard` call returns true without selling; `initViews` resets it so
     * an earlier cancel does not stop the next sale.
     */
    private boolean cancelTask = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.multisell_layout, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Posting defers `initViews` until after this method returns, by which time `mainActivity`
        // and `multiSellService`, assigned further down, are set.
        if (savedInstanceState == null) {
            mainView.post(new Runnable() {
                @Override
                public void run() {
                    initViews();
                }
            });
        }

        mainActivity = (MainActivity) getActivity();
        container.findViewById(R.id.button_do_not_sell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClick) {
                    mainActivity.gotoMainScreen();
                }
            }
        });
        container.findViewById(R.id.sell_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only raises the flag, so the running task stops at its next card rather than at
                // once.
                if (sellCardTask != null) {
                    cancelTask = true;
                }
            }
        });

        cardService = mainActivity.getAppManager().getCardService();
        multiSellService = new MultiSellService( mainActivity.getAppManager().getCardService());
    }

    private void hideProgressFrame() {
        container.findViewById(R.id.progress_frame).setVisibility(View.GONE);
        container.findViewById(R.id.main_frame).setClickable(true);
        canClick = true;
    }

    private void showProgressFrame() {
        container.findViewById(R.id.progress_frame).setVisibility(View.VISIBLE);
        // The main frame stops taking clicks while the sale runs; `canClick` is already false from
        // the button tap.
        container.findViewById(R.id.main_frame).setClickable(false);
    }

    private void initViews() {
        // The list is read by index 0 to 5, and the same index is passed as the button number to
        // `removeCards`, so list position and sell category line up one to one. Counts are
        // captured here for the confirmation text, and rerunning `initViews` after a sale
        // re-registers listeners with fresh counts.
        List<MultiSellService.MultiSellStats> stats = multiSellService.getStats();
        addSellClickListener(R.id.sell_bronze_button, 0, stats.get(0).howManyCards);
        addSellClickListener(R.id.sell_silver_button, 1, stats.get(1).howManyCards);
        addSellClickListener(R.id.sell_gold_button, 2, stats.get(2).howManyCards);
        addSellClickListener(R.id.sell_bronze_dups_button, 3, stats.get(3).howManyCards);
        addSellClickListener(R.id.sell_silver_dups_button, 4, stats.get(4).howManyCards);
        addSellClickListener(R.id.sell_gold_dups_button, 5, stats.get(5).howManyCards);

        showStats(stats.get(0), R.id.sell_bronze_button, R.id.sell_bronze_text, mainActivity.getString(R.string.no_bronze_cards));
        showStats(stats.get(1), R.id.sell_silver_button, R.id.sell_silver_text, mainActivity.getString(R.string.no_silver_cards));
        showStats(stats.get(2), R.id.sell_gold_button, R.id.sell_gold_text, mainActivity.getString(R.string.no_gold_cards));

        showStats(stats.get(3), R.id.sell_bronze_dups_button, R.id.sell_bronze_dups_text, mainActivity.getString(R.string.no_bronze_dups));
        showStats(stats.get(4), R.id.sell_silver_dups_button, R.id.sell_silver_dups_text, mainActivity.getString(R.string.no_silver_dupes));
        showStats(stats.get(5), R.id.sell_gold_dups_button, R.id.sell_gold_dups_text, mainActivity.getString(R.string.no_gold_dupes));

        // Buttons unlock only after every listener and text is in place.
        canClick = true;
        cancelTask = false;
    }

    private void addSellClickListener(int buttonId, final int buttonNumber, final int count) {
        container.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClick) {
                    // Cleared before the dialog opens so a second tap cannot open a second dialog.
                    canClick = false;
                    showConfirmationDialog(buttonNumber, count);
                }
            }
        });
    }

    private void showStats(MultiSellService.MultiSellStats multiSellStats, int buttonResId, int textResId, String emptyStr) {
        TextView textView = (TextView) container.findViewById(textResId);

        // An empty category hides its button. Otherwise the text is formatted from the card count,
        // `howManySc`, and the best card's short name and overall; `bestCard` is read only in this
        // branch.
        if (multiSellStats.howManyCards == 0) {
            container.findViewById(buttonResId).setVisibility(View.GONE);
            textView.setText(emptyStr);
        } else {
            Card card = multiSellStats.bestCard.card;
            textView.setText(mainActivity.getString(R.string.sell_info, multiSellStats.howManyCards,
                    multiSellStats.howManySc, card.getShortName(cardService.hasTrueName(card.playerId)), card.overall));
        }
    }

    private void showConfirmationDialog(final int buttonNumber, final int count) {
        new AlertDialog.Builder(mainActivity)
                .setTitle(R.string.confirmation)
                .setMessage(getString(R.string.do_you_really_want_to_sell, count))
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // "Yes" leaves `canClick` false; it comes back through `hideProgressFrame`
                        // when the task ends.
                        startAsyncTask(buttonNumber, count);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        canClick = true;
                    }
                })
                .show();
    }

    private void startAsyncTask(int buttonNumber, int count) {
        showProgressFrame();
        sellCardTask = new SellCardTask();
        // The task receives its arguments as varargs in the order button number, then count.
        sellCardTask.execute(buttonNumber, count);
    }

    @Override
    public void onStop() {
        if (sellCardTask != null) {
            cancelTask = true;
            // `cancel(false)` does not interrupt the worker; the flag stops it at the next card,
            // and `onCancelled` then runs instead of `onPostExecute`.
            sellCardTask.cancel(false);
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

    private class SellCardTask extends AsyncTask<Integer, Integer, Void> {

        /**
         * Last percentage that triggered a coin menu refresh.
         */
        int prevProgres = 0;

        @Override
        protected Void doInBackground(final Integer... params) {
            int buttonNumber = params[0];
            final int count = params[1];
            multiSellService.removeCards(buttonNumber, new MultiSellService.MultiSellCallBack() {
                int num = 0;

                @Override
                public boolean sellCard(InventoryCard card) {
                    if (cancelTask) {
                        return true;
                    } else {
                        // Runs on the background thread once per card: coins are credited first,
                        // then the card leaves the inventory.
                        mainActivity.addCoins(cardService.getCardPrice(card.card));
                        cardService.removeFromInventory(card);
                        num++;
                        // The percentage uses float division, truncated to an int: 3 of 8 cards
                        // gives 3 / 8 * 100 = 37.5, published as 37.
                        publishProgress((int) ((float) num / count * 100.0F), num, count);
                        return false;
                    }
                }
            });
            return null;
        }


        protected void onProgressUpdate(Integer... params) {
            int progress = params[0];
            int num = params[1];
            int count = params[2];

            // The coin menu refreshes only when the whole percentage changes, so a long sale
            // triggers at most one refresh per percent.
            if (progress != prevProgres) {
                mainActivity.updateCoinsMenuItem();
                prevProgres = progress;
            }
            View progressViewBackground = container.findViewById(R.id.my_progress_view_background);
            View progressView = container.findViewById(R.id.my_progress_view);
            // The bar views may be missing if the layout is gone, so the update is skipped.
            if (progressViewBackground != null && progressView != null) {
                int fullWidth = progressViewBackground.getWidth();
                // Integer math: a 400 px background at 37 percent gives 400 * 37 / 100 = 148 px.
                int barWidth = fullWidth * progress / 100;
                progressView.getLayoutParams().width = barWidth;
                // Setting the same params object again is what makes the new width take effect in
                // layout.
                progressView.setLayoutParams(progressView.getLayoutParams());
                TextView progressText = (TextView) container.findViewById(R.id.progress_card_counter);
                progressText.setText(num + "/" + count);
            }
        }

        @Override
        protected void onCancelled(Void result) {
            // A sale stopped by onStop still unlocks the screen if its view is still there.
            if (getView() != null) {
                onPostExecute(result);
            }
        }

        protected void onPostExecute(Void result) {
            hideProgressFrame();
            // Reloads the stats so counts reflect the cards just sold, and resets `canClick` and
            // `cancelTask`.
            initViews();
        }
    }
}
