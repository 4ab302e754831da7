/*
 * Lets the user pick a card by name, ask the market for its best offer and buy it for coins. On a
 * fresh start onViewCreated calls showDraw, which builds the autocomplete and wires the
 * check-price button. Choosing a card stores it in the card field, check price sends it to
 * retrieveBestPrice, and a found offer installs a buy listener through setOnBuyClickListener.
 * Async replies compare the card they asked about with the card field to drop stale answers. The
 * four show* methods switch which of check price, progress, info text and buy button is visible.
 */
package com.solvenix.dogefut.market;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.cards.CardFiller;
import com.solvenix.dogefut.cards.PackViewFactory;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.utils.ActivityUtils;
import com.solvenix.dogefut.view.ViewBounds;
import com.solvenix.market.myApi.model.BuyItemResult;

import java.util.List;

public class MarketFragment extends Fragment {

    private LayoutInflater inflater;

    private Button buyButton;
    private Button checkPriceButton;
    private View progressView;
    private ViewGroup mainView;
    private ViewGroup container;

    private AppManager appManager;

    /**
     * The card picked in the autocomplete; null until the first pick, so check price does nothing
     * before then, and the buy listener reads it when clicked.
     */
    private Card card;

    private TextView infoView;

    /**
     * Created in showDraw, so it is set only when showDraw has run.
     */
    private MarketEndPointDao marketEndPointDao;
    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept because showDraw and setupAutocomplete look up their views through this container
        // rather than through mainView.
        this.container = container;
        this.inflater = inflater;
        this.mainView = (ViewGroup) inflater.inflate(R.layout.market_layout, container, false);

        // The application context must be an OpenPackApplication, or this cast throws
        // ClassCastException.
        OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();
        appManager = application.getAppManager();
        // The fragment must be hosted by MainActivity; the market, coin and inventory calls all go
        // through it.
        mainActivity = (MainActivity) getActivity();

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null bundle means a fresh start, so showDraw runs only then, not when saved state is
        // restored.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    /**
     * Starting state: only the autocomplete is usable. Check price is INVISIBLE, so it keeps its
     * space, while info text, progress and buy are GONE.
     */
    public void showDraw() {
        setupAutocomplete();

        infoView = (TextView) container.findViewById(R.id.no_offer_text);
        infoView.setVisibility(View.GONE);

        progressView = container.findViewById(R.id.progress);
        progressView.setVisibility(View.GONE);
        checkPriceButton = (Button) container.findViewById(R.id.check_price_button);
        checkPriceButton.setVisibility(View.INVISIBLE);
        buyButton = (Button) container.findViewById(R.id.buy_button);
        buyButton.setVisibility(View.GONE);

        // Built after onCreateView has set mainActivity, which supplies both the context and the
        // state service.
        marketEndPointDao = new MarketEndPointDao(mainActivity, mainActivity.getStateService());

        checkPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no card chosen yet the click is ignored.
                if (card != null) {
                    showProgress();
                    retrieveBestPrice(card);
                }


            }
        });
    }

    /**
     * The reply arrives later through the listener, so requestCard is captured to tell whether it
     * still matches the shown card.
     */
    private void retrieveBestPrice(final Card requestCard) {
        Log.i("smok", "Check price");

        marketEndPointDao.getBestPrice(requestCard.id, new MarketEndPointDao.OnPostBestPriceExecuteListener() {
            @Override
            public void onPostExecute(Integer bestPrice) {
                // Reference comparison: if another card was picked while waiting, this answer
                // belongs to the old card and only a toast is shown, leaving the new card's screen
                // alone.
                if (requestCard == card) {
                    // null means the request failed, 0 means no offers, and any other value is the
                    // market's best price.
                    if (bestPrice == null) {
                        showRequestError();
                    } else if (bestPrice == 0) {
                        showInfoText(R.string.no_offers);
                    } else {
                        // The offer is raised to at least the card's default price before it
                        // labels the buy button.
                        int price = getPrice(bestPrice, requestCard);

                        setOnBuyClickListener(price);
                    }
                } else {
                    Toast.makeText(mainActivity, R.string.request_canceled, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns the larger of the market price and the default price from PriceDao; with a default
     * of 800, a market price of 500 gives 800 and 1200 gives 1200.
     */
    private int getPrice(int marketPrice, Card requestCard) {
        int defaultPrice = mainActivity.getAppManager().getPriceDao().getCardPrice(requestCard);
        return Math.max(defaultPrice, marketPrice);
    }

    /**
     * After the toast the check-price button comes back so the user can retry.
     */
    private void showRequestError() {
        showRequestError(mainActivity);
        showCheckPriceButton();
    }

    /**
     * Static so any Activity can show the same market error toast.
     */
    public static void showRequestError(Activity activity) {
        Toast.makeText(activity, R.string.problem_with_market_request, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call replaces the earlier listener, so a click always uses the latest price. The buy
     * button is shown labelled with that price once the listener is set.
     */
    private void setOnBuyClickListener(final Integer price) {
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("smok", "Buy card");
                    // The coin check runs locally before any request; a price equal to the coin
                    // balance is allowed.
                    if (price > mainActivity.getStateService().getCoins()) {
                        Toast.makeText(mainActivity, mainActivity.getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
                    } else {
                        showProgress();
                        Log.i("smok", "Start buying");
                        // Sends the price and the id of the card shown at click time.
                        marketEndPointDao.buyCard(price, card.id, new MarketEndPointDao.OnPostBuyExecuteListener() {
                            @Override
                            public void onPostExecute(BuyItemResult buyItemResult) {
                                // A null result means the request failed: error toast, then back
                                // to the check-price button.
                                if (buyItemResult == null) {
                                    Log.i("smok", "Result null");
                                    showRequestError();
                                } else {

                                    Log.i("smok", "Result " + buyItemResult.getResult());
                                    // Code 0 completes the purchase. Code 1 re-arms buy at the
                                    // returned best price and shows the buy button. Other codes
                                    // also re-arm the listener, but showInfoText then hides the
                                    // button.
                                    switch (buyItemResult.getResult()) {
                                        case 0: {
                                            // The charge is the transaction price passed through
                                            // getPrice, so it is at least the default price. The
                                            // coins are taken locally, the menu count refreshed
                                            // and the card added to the inventory.
                                            int buyPrice = getPrice(buyItemResult.getTransactionPrice(), card);
                                            mainActivity.getStateService().addCoins(-buyPrice);
                                            mainActivity.updateCoinsMenuItem();
                                            appManager.getCardService().addToInventory(card.id);
                                            Toast.makeText(mainActivity, mainActivity.getString(R.string.you_have_bought_card, buyPrice), Toast.LENGTH_SHORT).show();
                                            showInfoText(R.string.you_have_new_card);
                                            break;
                                        }
                                        case 1:
                                            // Here the returned best price is used as it is,
                                            // without getPrice.
                                            setOnBuyClickListener(buyItemResult.getBestPrice());
                                            Toast.makeText(mainActivity, mainActivity.getString(R.string.card_sold_to_someone_else_best_price, buyItemResult.getBestPrice()), Toast.LENGTH_SHORT).show();
                                            break;
                                        default:
                                            setOnBuyClickListener(buyItemResult.getBestPrice());
                                            Toast.makeText(mainActivity, R.string.card_was_sold_to_someone_else, Toast.LENGTH_SHORT).show();
                                            showInfoText(R.string.no_offers);
                                            break;
                                    }
                                }
                            }
                        });
                    }
                }
            });
            showBuyButton(mainActivity.getString(R.string.buy_for, price));
    }

    /**
     * Each show* method sets all four views, so exactly one state is visible at a time. Check
     * price is INVISIBLE here and in showInfoText but GONE in showBuyButton.
     */
    private void showProgress() {
        checkPriceButton.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        infoView.setVisibility(View.GONE);
        buyButton.setVisibility(View.GONE);
    }

    private void showCheckPriceButton() {
        checkPriceButton.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
        buyButton.setVisibility(View.GONE);
    }

    private void showBuyButton(String text) {
        checkPriceButton.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
        buyButton.setVisibility(View.VISIBLE);
        buyButton.setText(text);
    }

    private void showInfoText(int textResId) {
        checkPriceButton.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.GONE);
        infoView.setVisibility(View.VISIBLE);
        infoView.setText(textResId);
        buyButton.setVisibility(View.GONE);
    }

    /**
     * The suggestions are the full card list from CardDao.
     */
    private void setupAutocomplete() {
        List<Card> searchArrayList = appManager.getCardDao().getList();
        final PlayersAutoCompleteAdapter playersAdapter = new PlayersAutoCompleteAdapter(mainActivity, searchArrayList);
        final AutoCompleteTextView actv = setupAutocompleteComponent(playersAdapter, R.id.player_autocomplete);

        // Holds the drawn card; it is emptied on each new pick before the new card is drawn.
        final ViewGroup marketCardView = (ViewGroup) container.findViewById(R.id.market_card);

        actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View v, int position, long id) {
                Card choosenPlayer = getChoosenPlayer(position, playersAdapter, actv);
                // Typed text that names no card keeps the card shown, and its buy button, selected.
                if (choosenPlayer != null) {
                    card = choosenPlayer;
                    // Clearing the text after a pick leaves the field ready for the next search.
                    actv.setText("");
                    hideKeyboard(actv);

                    marketCardView.removeAllViews();

                    ActivityUtils activityUtils = new ActivityUtils(mainActivity);
                    PackViewFactory packViewFactory = new PackViewFactory(mainActivity);
                    // The image fills the current size of marketCardView.
                    ViewBounds playerViewBounds = new ViewBounds(0, 0, marketCardView.getWidth(), marketCardView.getHeight());

                    marketCardView.addView(packViewFactory.newImageView(activityUtils.getPngCard(choosenPlayer.getCardFileName()), playerViewBounds));

                    CardFiller cardFiller = new CardFiller(marketCardView, marketCardView.getWidth(), marketCardView.getHeight(),
                            MarketFragment.this, mainActivity.getAppManager().getCardService());
                    cardFiller.fillCardContainer(choosenPlayer, true);

                    // Only tradable cards get the check-price button; others show an info text and
                    // cannot be priced.
                    if (card.cardType.isTradable()) {
                        showCheckPriceButton();
                    } else {
                        showInfoText(R.string.card_is_untradeable);
                    }
                }
            }


        });
    }


    /**
     * Position -1 means the user typed text instead of tapping a suggestion; the name lookup may
     * return null, which the caller ignores.
     */
    private Card getChoosenPlayer(int position, PlayersAutoCompleteAdapter playersAdapter, AutoCompleteTextView actv) {
        Card choosenPlayer;
        if (position == -1) {  //typed text
            choosenPlayer = playersAdapter.getItemByName(actv.getText().toString());

        } else {
            choosenPlayer = playersAdapter.getItem(position);
        }
        return choosenPlayer;
    }

    private void hideKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * The view is looked up on the activity. A threshold of 1 shows suggestions after one typed
     * character, and the no-suggestions flag turns off the keyboard's own suggestions.
     */
    private AutoCompleteTextView setupAutocompleteComponent(ArrayAdapter<Card> playersAdapter, int autocompleteId) {
        AutoCompleteTextView actv = ((AutoCompleteTextView) mainActivity.findViewById(autocompleteId));
        actv.setAdapter(playersAdapter);
        actv.setThreshold(1);
        actv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        return actv;
    }

    @Override
    public void onDestroyView() {
        // Unbinding also takes out the child views, so it waits for the view's end: a screen that
        // was only stopped comes back as it was.
        ActivityUtils.unbindDrawables(mainView);

        super.onDestroyView();
    }
}
