/*
 * Lays out player cards as scaled views in a grid inside a container and opens a larger detail
 * dialog for a single card with sell, market, favorite and name-guess actions. The constructor
 * sizes the grid through initBounds, and fillCardsGrid then places one RelativeLayout per card at
 * positions in base units that are scaled by the BoundsResizer fit ratio. cardViewList keeps the
 * views of each placed card so later calls can hide a card, rename it or toggle its star by
 * position. The detail dialog goes through showPriceDialog and putOnSale, or removeFromSale, for
 * market requests. Each of those updates CardService and refreshes the owning fragment when the
 * server replies.
 */
package com.solvenix.dogefut.cards;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.adapter.CardAdapter;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardInfo;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.market.MarketEndPointDao;
import com.solvenix.dogefut.market.MarketFragment;
import com.solvenix.dogefut.scratches.ScratchesFragment;
import com.solvenix.dogefut.utils.ActivityUtils;
import com.solvenix.dogefut.view.BoundsResizer;
import com.solvenix.dogefut.view.ViewBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CardGridFiller {
    /**
     * Base card size in unscaled units; every child offset in fillCardsGrid is measured against
     * this 200 by 180 frame before the fit ratio is applied.
     */
    private int CARD_WIDTH = 200;
    private int CARD_HEIGHT = 180;
    /**
     * rows and columns can be swapped by initBounds, so after construction they may not match the
     * constructor arguments.
     */
    private int rows;
    private int columns;
    private int marginX;
    private int marginY;

    private BoundsResizer boundsResizer;
    private ViewGroup container;

    private CardService cardService;
    private PackViewFactory viewFactory;

    private MainActivity mainActivity;

    private Fragment fragment;
    private ActivityUtils activityUtils;

    /**
     * One holder per placed card, appended in grid order, so a list index equals the index of the
     * card in the list given to fillCardsGrid.
     */
    private List<CardViewHolder> cardViewList = new ArrayList<>();
    /**
     * When set, isSellable returns false for every card, which hides all sell, market and favorite
     * controls in the detail dialog.
     */
    private boolean notSellableMode = false;

    public CardGridFiller(CardService cardService,  int rows, int columns, int marginX, int marginY, ViewGroup container
                            , Fragment fragment) {
        this.rows = rows;
        this.cardService = cardService;
        this.columns =columns;
        this.marginX = marginX;
        this.marginY = marginY;
        this.container = container;
        this.fragment = fragment;
        this.mainActivity = (MainActivity) fragment.getActivity();
        this.activityUtils = new ActivityUtils(mainActivity);
        this.viewFactory = new PackViewFactory(fragment.getActivity());

        // These are the container's current laid-out size; showInView and the static
        // showCardInDialog call initBounds again with their own sizes.
        int containerWidth = container.getWidth();
        int containerHeight  = container.getHeight();

        initBounds(rows, columns, marginX, marginY, containerWidth, containerHeight);
    }


    public void setNotSellableMode() {
        this.notSellableMode = true;
    }

    /**
     * Computes the grid's natural size in base units for both orientations and keeps whichever one
     * fits the container with less leftover margin. Example with 2 rows, 3 columns and margins of
     * 10: normal is 200*3+4*10 = 640 wide by 180*2+3*10 = 390 high, rotated is 200*2+3*10 = 430
     * wide by 180*3+4*10 = 580 high. For a 1 by 1 grid both sizes are equal, so no swap happens.
     */
    public void initBounds(int rows, int columns, int marginX, int marginY, int containerWidth, int containerHeight) {
        int calculatedWidth = CARD_WIDTH * columns + (columns +1) *marginX;
        int calculatedHeight = CARD_HEIGHT * rows + (rows +1) *marginY;

        int calculatedWidthIfRotated = CARD_WIDTH * rows + (rows +1) *marginX;
        int calculatedHeightIfRotated = CARD_HEIGHT * columns + (columns +1) *marginY;

        BoundsResizer boundsResizerTest = new BoundsResizer(calculatedWidthIfRotated, calculatedHeightIfRotated, containerWidth, containerHeight);
        this.boundsResizer = new BoundsResizer(calculatedWidth, calculatedHeight, containerWidth, containerHeight);

        // swap rows and columns when that layout leaves less unused margin
        int marginRotated = Math.max(boundsResizerTest.getLeftMargin(), boundsResizerTest.getTopMargin());
        // Each layout is scored by the larger of its left and top margins; a tie keeps the normal
        // layout, because the comparison is strict.
        int margin = Math.max(boundsResizer.getLeftMargin(), boundsResizer.getTopMargin());
        if(marginRotated < margin) {
            // Uses the parameters rather than the fields, so the swap is relative to the values
            // passed in.
            this.rows = columns;
            this.columns = rows;
            this.boundsResizer = boundsResizerTest;
        }
    }


    public Context getContext() {
        return container.getContext();
    }

    public Resources getResources() {
        return mainActivity.getResources();
    }

    /**
     * Fills cells in row-major order from the players list and stops at the first cell with no
     * card, so a short list leaves the remaining cells empty. With useNew, cards flagged isNew get
     * a badge. With useDialogOnClick, tapping a card opens the detail dialog. Each call appends to
     * cardViewList without clearing it.
     */
    public void fillCardsGrid(List<CardInfo> players, boolean useNew, boolean useDialogOnClick) {

        for( int i = 0; i<rows; i++) {
            for( int j = 0; j<columns; j++) {
                // Row-major index: with 3 columns, row 1 column 2 maps to 3*1+2 = 5.
                final int idx = columns *i+j;
                if(players.size() <= idx) {
                    return;
                }

                final CardInfo cardInfo = players.get(idx);
                final Card card = cardInfo.card;
                // Half of the card's top offset shifts every overlay down together, because this
                // grid uses the half-size card image.
                int topOffset = card.getTopOffset() / 2;

                // Cell origin in base units before scaling. With marginX 10 and column 2, x =
                // (10+200)*2+10 = 430, which then becomes 215 at a fit ratio of 0.5.
                ViewBounds bounds = createScaledBounds((marginX+CARD_WIDTH) * j + marginX,
                        (marginY+CARD_HEIGHT) * i + marginY,
                        CARD_WIDTH, CARD_HEIGHT);
                // The resizer's centering margins are added after scaling, so they are already in
                // screen pixels and must not be scaled again.
                bounds.x += boundsResizer.getLeftMargin();
                bounds.y += boundsResizer.getTopMargin();

                RelativeLayout itemContatiner = viewFactory.newRelativeLayoutForCard(bounds);

                ImageView cardView = viewFactory.newImageView(activityUtils.getPngHalfCard(card.getCardFileName()),
                        createScaledBounds(0, 0, CARD_WIDTH, CARD_HEIGHT));
                itemContatiner.addView(cardView);

                View playerImage = viewFactory.newImageView(activityUtils.getPngPlayerImageFromAsset(card.getResId(), card.cardType),
                        createScaledBounds(76, 31+topOffset, 120, 120));

                // The first label shows the card position and the second one shows the club name;
                // both use the overall/position text style.
                View ratingTextView = viewFactory.newCardTextViewOverallAndPosition(createScaledBounds(27, 58+topOffset, 58, 32),
                        card.position, card.cardType);
                itemContatiner.addView(ratingTextView);

                View positionTextView = viewFactory.newCardTextViewOverallAndPosition(createScaledBounds(27, 80+topOffset, 58, 32),
                        cardService.getClubForCard(card.clubId), card.cardType);
                itemContatiner.addView(positionTextView);

                View countryImage = viewFactory.newImageView(activityUtils.getPngFlag(card.getFlagFileName()),
                        createScaledBounds(36, 100+topOffset, 40, 40));
                itemContatiner.addView(countryImage);

                // The overall value uses a taller 54-unit box than the other labels.
                View teamRatinTextView = viewFactory.newCardTextViewOverallAndPosition(createScaledBounds(27, 30+topOffset, 58, 54),
                        String.valueOf(card.overall), card.cardType);
                itemContatiner.addView(teamRatinTextView);

                final TextView playerNameTextView = viewFactory.newCardTextView(createScaledBounds(7, 151+topOffset, 184, 36),
                        card.getShortName(cardService.hasTrueName(card.playerId)), card.cardType);
                itemContatiner.addView(playerNameTextView);

                // The badge offset ignores topOffset, so it stays at a fixed spot on every card
                // type.
                if(useNew && cardInfo.isNew) {
                    View teamNewTextView = viewFactory.newTextViewForNewItem(createScaledBounds(130, 10, 40, 40));
                    itemContatiner.addView(teamNewTextView);
                }
                // Added after the labels and flag, so the player image draws above them within the
                // RelativeLayout.
                itemContatiner.addView(playerImage);

                // The star is always created so showHideFavorite can toggle it later; it starts
                // hidden unless the inventory entry exists and is marked favorite.
                ImageView favoriteIcon = viewFactory.newImageView(R.drawable.star_on2,
                        createScaledBounds(150, 100+topOffset, 40, 40));
                itemContatiner.addView(favoriteIcon);

                if(cardInfo.inventoryCard==null || !cardInfo.inventoryCard.favorite) {
                    favoriteIcon.setVisibility(View.GONE);
                }

                if(useDialogOnClick) {
                    itemContatiner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showCardInDialog(cardInfo);
                        }
                    });
                }
                // The holder keeps the views that removeCard, setPlayerNameAtPosition and
                // showHideFavorite change later.
                CardViewHolder cardViewHolder = new CardViewHolder();
                cardViewHolder.container = itemContatiner;
                cardViewHolder.playerNameView = playerNameTextView;
                cardViewHolder.favoriteView = favoriteIcon;

                cardViewList.add(cardViewHolder);
                container.addView(itemContatiner);
            }
        }
    }

    /**
     * Holds per-card view references for updates by position after the grid is built.
     */
    static class CardViewHolder {
        View container;
        TextView playerNameView;
        View favoriteView;
    }

    /**
     * Converts a base-unit length to pixels, rounding to the nearest pixel: at a ratio of 0.5, 75
     * becomes round(37.5) = 38.
     */
    public int scale(int v) { return Math.round(v * boundsResizer.getFitRatio()); }

    private ViewBounds createScaledBounds(int x, int y, int width, int height) {
        return new ViewBounds(x, y, width, height).scale(boundsResizer.getFitRatio());
    }

    /**
     * Opens a dialog where the player picks a market price with eight single-digit pickers. It
     * checks the price against the card's quick-sell price and then submits it through putOnSale.
     * The cancel button only dismisses the dialog.
     */
    private void showPriceDialog(final CardInfo cardInfo) {
        final ViewGroup scoreDialogView = (ViewGroup) LayoutInflater.from(mainActivity)
                .inflate(R.layout.choose_price_dialog, null);

        // The layout must hold pickers named numberPicker1 to numberPicker8; each is set to 0..9
        // with wrap so it acts as one decimal digit.
        for(int i = 1; i<9; i++) {
            NumberPicker numberPicker = (NumberPicker) scoreDialogView.findViewById(getNumberPickerResourceId(scoreDialogView, i));
            numberPicker.setMaxValue(9);
            numberPicker.setMinValue(0);
            numberPicker.setWrapSelectorWheel(true);
        }

        // The card preview in the price dialog is filled by CardAdapter's shared routine, with 0
        // passed as its last numeric argument.
        CardAdapter.initCardViews(scoreDialogView, activityUtils, cardInfo.card,
                cardInfo.isFavoirte(), cardInfo.isOnSale(), cardService.hasTrueName(cardInfo.card.playerId), 0, cardService);
        final Dialog scoreDialog = new Dialog(getContext());

        scoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        scoreDialog.setContentView(scoreDialogView);

        // This value is only displayed here; the OK handler reads it again when the button is
        // pressed.
        int minPrice = mainActivity.getAppManager().getPriceDao().getCardPrice(cardInfo.card);

        TextView minimumPriceTextView = (TextView) scoreDialogView.findViewById(R.id.minimum_price_text_view);
        minimumPriceTextView.setText(mainActivity.getString(R.string.minimum_price, minPrice));

        final Button cancelScoreButton = (Button) scoreDialogView.findViewById(R.id.cancel_button);
        final Button okScoreButton = (Button) scoreDialogView.findViewById(R.id.ok_button);
        final ProgressBar progressBar = (ProgressBar) scoreDialogView.findViewById(R.id.market_progress);

        cancelScoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scoreDialog.dismiss();
            }
        });

        okScoreButton.setOnClickListener(new View.OnClickListener() {
            // Guards against double submission while a request is in flight. It is reset only on a
            // rejected price, so after a valid submit the button stays inert until the dialog
            // closes.
            boolean clicked = false;
            @Override
            public void onClick(View view) {
                if(!clicked) {
                    clicked = true;
                    int multiplier = 1;
                    int price = 0;
                    // Picker 1 is the ones digit, picker 2 the tens, and so on up to picker 8. For
                    // example, pickers 1..3 set to 5, 3, 2 give 5 + 30 + 200 = 235, and the
                    // largest price is 99,999,999.
                    for(int i = 1; i<9; i++) {
                        NumberPicker numberPicker = (NumberPicker) scoreDialogView.findViewById(getNumberPickerResourceId(scoreDialogView, i));
                        price+= numberPicker.getValue() * multiplier;
                        multiplier *= 10;
                    }
                    int minPrice = mainActivity.getAppManager().getPriceDao().getCardPrice(cardInfo.card);

                    // A price below the quick-sell price is rejected with an error and the dialog
                    // stays open for another try. A price equal to it is accepted.
                    if(price < minPrice) {
                        ActivityUtils.showSimpleDialog(mainActivity, mainActivity.getString(R.string.error),
                                mainActivity.getString(R.string.price_must_be_greater_then_quick_price, minPrice));
                        clicked = false;
                    } else {
                        // The buttons are hidden and the spinner shown until putOnSale's callback
                        // dismisses the dialog.
                        okScoreButton.setVisibility(View.GONE);
                        cancelScoreButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        putOnSale(cardInfo, price, scoreDialog);
                    }



                }
            }
        });

        scoreDialog.show();

    }

    /**
     * Sends a market listing request for the card's inventory entry, so cardInfo.inventoryCard
     * must be non-null. The reply code decides the outcome: null is a request error, 0 lists the
     * card, 1 means it is already listed, and any other code means too many cards are listed.
     */
    private void putOnSale(final CardInfo cardInfo, int price, final Dialog scoreDialog) {
        MarketEndPointDao marketDao = new MarketEndPointDao(mainActivity, mainActivity.getStateService());
        Log.i("smok", "Put on sale");

        marketDao.putOnSale(cardInfo.card.id, price, cardInfo.inventoryCard.guid, new MarketEndPointDao.OnPostExecuteListener() {
            @Override
            public void onPostExecute(Integer result) {
                // The price dialog is dismissed before the reply is handled, so it closes on
                // success and failure alike.
                scoreDialog.dismiss();
                if(result==null) {
                    Log.i("smok", "Result null");
                    MarketFragment.showRequestError(mainActivity);
                } else {
                    Log.i("smok", "Result " + result);
                    switch (result) {
                        case 0:
                            // Marks the inventory entry as on sale locally and redraws the My
                            // Cards grid so the card's state shows at once.
                            mainActivity.getAppManager().getCardService().updateOnSale(cardInfo.inventoryCard, true);
                            if(fragment instanceof MyCardsFragment) {
                                ((MyCardsFragment) fragment).notifyGrid();
                            }
                            Toast.makeText(mainActivity, R.string.card_has_been_added_to_market,Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            // The server says the card is already listed, so the local flag is set
                            // to on sale to match, but the grid is not redrawn here.
                            mainActivity.getAppManager().getCardService().updateOnSale(cardInfo.inventoryCard, true);
                            Toast.makeText(mainActivity, R.string.error_card_is_already_on_market,Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(mainActivity, R.string.too_many_cards_on_market,Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Resolves a picker id by its resource name, numberPicker plus the index, in the app's
     * package. Resources.getIdentifier returns 0 when no such name exists.
     */
    private int getNumberPickerResourceId(View scoreDialogView, int i) {
        return scoreDialogView.getResources().getIdentifier("numberPicker"+i, "id",
                mainActivity.getPackageName());
    }

    /**
     * Opens the detail dialog with the standard sell buttons and no custom action.
     */
    public void showCardInDialog(final CardInfo cardInfo) {
        showCardInDialog(cardInfo, null, null);
    }

    /**
     * Builds and shows the detail dialog: a large card with favorite and close icons above a row
     * of action buttons. When customButtonCaption is non-null, a single custom button replaces the
     * sell buttons and customButtonOnClickListener must also be non-null. All sizes come from half
     * the grid container's width.
     */
    public void showCardInDialog(final CardInfo cardInfo, String customButtonCaption, final OnDialogClickListener customButtonOnClickListener) {
        final Dialog cardDialog = new Dialog(getContext());
        Card card = cardInfo.card;

        // Sizes are derived from the container width. For 600 px: card 300 by 450, icons 75,
        // dialog 450 wide by 450+75+75 = 600 high.
        int cardWidth = container.getWidth() / 2;
        int cardHeight = (int) (cardWidth*1.5f);
        int iconSize = cardHeight / 6;
        int containerWidth = cardWidth +iconSize * 2;
        int buttonContainerHeight = cardHeight / 6;
        int containerHeight = cardHeight+buttonContainerHeight+iconSize;
        ViewBounds cardBounds = new ViewBounds(0,0, cardWidth, cardHeight);


        // Leaves room for one and a half icons beside the card. With 300 and 75 this is 300 +
        // 225/2 = 412, using integer division.
        int imagesContainerWidth = cardWidth + iconSize * 3/2;

        ViewBounds imagesContainerBounds = new ViewBounds(0,0, imagesContainerWidth, cardHeight +iconSize);
        RelativeLayout imagesContainer = viewFactory.newRelativeLayoutForCardContainer(imagesContainerBounds);

        // The row of blank and revealed name letters sits just past the middle of the card,
        // shifted by the card type's edit offset. It is added to the dialog only when the edit
        // icon is tapped.
        LinearLayout nameContainterView = viewFactory.newLinearLayout(new ViewBounds(0,
                cardHeight *11/20+card.getTopEditOffset(),  imagesContainerWidth, iconSize), LinearLayout.HORIZONTAL);
        nameContainterView.setGravity(Gravity.CENTER);

        RelativeLayout cardContainer = viewFactory.newRelativeLayoutForCardContainer(cardBounds);

        // Each sell button takes a little under half the dialog width. With a 450 px dialog that
        // is 225 - 22 = 203, leaving room for the 44 px spacer below.
        ViewBounds buttonBounds = new ViewBounds(0,0, containerWidth/2 - containerWidth/20, buttonContainerHeight);
        ViewBounds imageBounds = new ViewBounds(0,0, iconSize, iconSize);

        // The quick-sell caption includes the price from CardService.
        final Button quickSellButton = viewFactory.newSellButton(buttonBounds, "Sell ("+cardService.getCardPrice(cardInfo.card)+" SC)");
        final Button onMarketSellButton = viewFactory.newSellButton(buttonBounds, mainActivity.getString(R.string.put_on_market));
        final Button removeFromSaleButton = viewFactory.newSellButton(buttonBounds, mainActivity.getString(R.string.remove_from_market));

        // The negative y pulls the button row up by a third of an icon so it overlaps the image
        // area slightly.
        ViewBounds buttonContainerBounds = new ViewBounds(0,
                -iconSize/3,
                containerWidth, buttonContainerHeight);

        LinearLayout buttonContainer = viewFactory.newLinearLayout(buttonContainerBounds, LinearLayout.HORIZONTAL);
        buttonContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        boolean isShowingInMyCards = fragment instanceof MyCardsFragment;
        // Quick sell needs only a sellable card that is not listed. Putting a card on the market
        // also requires the My Cards screen and a tradable card type. Removing from sale requires
        // the My Cards screen and a listed card. Because listing status makes these exclusive,
        // only one of remove-from-sale or the pair of quick-sell and put-on-market can apply.
        boolean quickSellRights = isSellable(cardInfo) && !cardInfo.isOnSale();
        boolean onMarketSellRights = isShowingInMyCards && isSellable(cardInfo) && !cardInfo.isOnSale() && card.cardType.isTradable();
        boolean removeFromSaleRights = isShowingInMyCards && isSellable(cardInfo) && cardInfo.isOnSale();

        // Spacer between two buttons. It is added at most once, because quick sell and
        // remove-from-sale are never both allowed, and adding the same view twice would throw.
        final ViewBounds emptyButtonBounds = new ViewBounds(0,0, containerWidth/20 * 2, buttonContainerHeight);
        final RelativeLayout emptyTextView = viewFactory.newRelativeLayout(emptyButtonBounds);

        LayoutInflater inflater = LayoutInflater.from(mainActivity);
        // The spinner is always in the row but hidden; the custom and remove-from-sale actions
        // show it while work is pending.
        final ProgressBar progressBar = (ProgressBar)inflater.inflate(R.layout.progress_bar, null);
        buttonContainer.addView(progressBar);
        progressBar.setVisibility(View.GONE);

        if(customButtonCaption !=null) {
            ViewBounds buttonCustomBounds = new ViewBounds(0,0, containerWidth, buttonContainerHeight);
            final Button customButton = viewFactory.newCustomButton(buttonCustomBounds, customButtonCaption);
            buttonContainer.addView(customButton);

            // The caller's listener runs first and receives the dialog, so it decides when to
            // dismiss. Afterwards every button is hidden and the spinner shown, so the action
            // cannot be triggered twice.
            customButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customButtonOnClickListener.onClick(cardDialog);
                    progressBar.setVisibility(View.VISIBLE);
                    customButton.setVisibility(View.GONE);
                    quickSellButton.setVisibility(View.GONE);
                    onMarketSellButton.setVisibility(View.GONE);
                    removeFromSaleButton.setVisibility(View.GONE);
                    emptyTextView.setVisibility(View.GONE);
                }
            });
        } else {


            buttonContainer.addView(quickSellButton);
            // A favorite card keeps its buttons in the layout but hidden, so toggling the star can
            // reveal them without rebuilding the row.
            if(cardInfo.isFavoirte() || !quickSellRights) {
                quickSellButton.setVisibility(View.GONE);
            }

            if(onMarketSellRights) {
                if(quickSellRights) {
                    buttonContainer.addView(emptyTextView);
                }
                buttonContainer.addView(onMarketSellButton);
                if(cardInfo.isFavoirte()) {
                    onMarketSellButton.setVisibility(View.GONE);
                    emptyTextView.setVisibility(View.GONE);
                }
            }

            if(removeFromSaleRights) {
                if(quickSellRights) {
                    buttonContainer.addView(emptyTextView);
                }
                buttonContainer.addView(removeFromSaleButton);
                if(cardInfo.isFavoirte()) {
                    removeFromSaleButton.setVisibility(View.GONE);
                    emptyTextView.setVisibility(View.GONE);
                }
            }
        }

        // The sell listeners are attached even in the custom-button path, where the sell buttons
        // are never added to the dialog.
        quickSellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks that the inventory item still exists before crediting, so a card already
                // removed cannot pay out twice. The dialog closes either way.
                if(cardService.itemExists(cardInfo.inventoryCard.inventoryId)) {
                    mainActivity.addCoins(cardService.getCardPrice(cardInfo.card));
                    mainActivity.updateCoinsMenuItem();
                    cardService.removeFromInventory(cardInfo);

                    // The grid on the current screen is updated so the sold card disappears from
                    // it.
                    if(fragment instanceof MyCardsFragment) {
                        ((MyCardsFragment) fragment).removeFromGrid(cardInfo);
                    } else if(fragment instanceof CollectionFragment) {
                        ((CollectionFragment) fragment).removeCard(cardInfo);
                    }
                }
                cardDialog.dismiss();
            }
        });


        onMarketSellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog is closed before the price dialog opens, so only one dialog is shown
                // at a time.
                cardDialog.dismiss();
                showPriceDialog(cardInfo);
            }
        });

        removeFromSaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // removeFromSale dismisses this dialog when the server replies; until then the
                // spinner replaces the buttons.
                removeFromSale(cardInfo.inventoryCard, false, cardDialog);

                progressBar.setVisibility(View.VISIBLE);

                quickSellButton.setVisibility(View.GONE);
                onMarketSellButton.setVisibility(View.GONE);
                removeFromSaleButton.setVisibility(View.GONE);
                emptyTextView.setVisibility(View.GONE);
            }
        });


        // The favorite star exists only for sellable cards, which have an inventory entry to store
        // the flag.
        if(isSellable(cardInfo)) {
            boolean fav = cardInfo.inventoryCard.favorite;
            final ImageView favoiteImage = viewFactory.newImageView(fav? R.drawable.star_on2 : R.drawable.star_off2, imageBounds);
            // Final copies of the rights so the star's listener can read them. Only buttons that
            // were allowed when the dialog opened get shown again.
            final boolean quickSellAllowed = quickSellRights;
            final boolean removeFromSaleAllowed = removeFromSaleRights;
            final boolean onMarketSellAllowed = onMarketSellRights;

            favoiteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current flag is read on each click rather than captured, so repeated
                    // taps keep toggling correctly.
                    boolean fav = !cardInfo.inventoryCard.favorite;
                    cardService.updateFavorities(cardInfo.inventoryCard, fav);
                    favoiteImage.setImageResource(fav? R.drawable.star_on2 : R.drawable.star_off2);
                    // Becoming a favorite hides the allowed action buttons and the spacer;
                    // removing the favorite shows them again.
                    int visFavorite = fav? View.GONE : View.VISIBLE;
                    if(quickSellAllowed) {
                        quickSellButton.setVisibility(visFavorite);
                    }
                    if(removeFromSaleAllowed) {
                        removeFromSaleButton.setVisibility(visFavorite);
                        emptyTextView.setVisibility(visFavorite);
                    }
                    if(onMarketSellAllowed) {
                        onMarketSellButton.setVisibility(visFavorite);
                        emptyTextView.setVisibility(visFavorite);
                    }

                    if(fragment instanceof MyCardsFragment) {
                        ((MyCardsFragment) fragment).notifyGrid();
                    } else if(fragment instanceof CollectionFragment) {
                        ((CollectionFragment) fragment).updateCardStar(cardInfo, fav);
                    }
                }
            });

            // newImageView is expected to produce RelativeLayout params, which the cast needs; the
            // rule pins the star to the left edge.
            RelativeLayout.LayoutParams favIconParams = (RelativeLayout.LayoutParams)favoiteImage.getLayoutParams();
            favIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            imagesContainer.addView(favoiteImage);

        }

        ImageView closeImage = viewFactory.newImageView(R.drawable.close_icon, imageBounds);
        RelativeLayout.LayoutParams closeIconParams = (RelativeLayout.LayoutParams)closeImage.getLayoutParams();
        closeIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        imagesContainer.addView(closeImage);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardDialog.dismiss();
            }
        });

        ImageView bCardImage = viewFactory.newImageView(activityUtils.getPngCard(card.getCardFileName()),
                cardBounds);
        cardContainer.addView(bCardImage);
        // CardFiller draws the full-size card details onto the enlarged card image at the dialog's
        // card size.
        CardFiller cardFiller = new CardFiller(cardContainer, cardWidth, cardHeight, fragment, cardService);
        cardFiller.fillCardContainer(card, cardService.hasTrueName(card.playerId));

        ViewBounds containerBounds = new ViewBounds(0,0, containerWidth, containerHeight);
        LinearLayout mainContainer = viewFactory.newLinearLayout(containerBounds, LinearLayout.VERTICAL);
        mainContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        imagesContainer.addView(cardContainer);
        // The edit icon for the name-guess game appears only on sellable cards whose true name is
        // not yet shown.
        if(isSellable(cardInfo) && !cardService.hasTrueName(card.playerId)) {
            View editImage = getView(cardInfo, cardHeight, iconSize, imagesContainerWidth, imagesContainer, nameContainterView, cardFiller.playerNameView);
            imagesContainer.addView(editImage);

        }
        mainContainer.addView(imagesContainer);
        mainContainer.addView(buttonContainer);

        // The no-title feature has to be requested before setContentView, as Android requires. The
        // transparent background and explicit window size make the dialog match the computed
        // container.
        cardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cardDialog.setContentView(mainContainer);
        cardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cardDialog.getWindow().setLayout(containerWidth, containerHeight);
        cardDialog.show();
    }

    /**
     * A card is sellable only when it comes from the player's inventory and the filler has not
     * been put in not-sellable mode.
     */
    private boolean isSellable(CardInfo card) {
        return !notSellableMode && card.isInventory();
    }

    @NonNull
    private View getView(final CardInfo cardInfo, int cardHeight, final int iconSize, final int imagesContainerWidth, final RelativeLayout imagesContainer, final LinearLayout nameContainterView, final TextView playerNameView) {
        final Card card = cardInfo.card;


        int MAX_HINTS = 4;

        // Tile widths are fractions of the image area, a fifteenth for letters and a sixtieth for
        // gaps, so a twelve-letter name fits across it.
        int LETTER_WIDTH = imagesContainerWidth / 15;
        final ViewBounds letterBounds = new ViewBounds(0,0, LETTER_WIDTH, iconSize/2);
        final ViewBounds spaceBounds = new ViewBounds(0,0, imagesContainerWidth / 60,  iconSize/2);
        final String name = card.getShortName(true);

        final TextView firstLetters[] = new TextView[2];

        int nameLength = name.length();
        int MAX_LENGHT = 12;
        String displayName = name;
        // Longer names are cut to eleven characters plus ">", keeping the row at most twelve
        // tiles: a fourteen-letter name shows its first eleven letters and then ">".
        if(nameLength > MAX_LENGHT) {
            displayName = name.substring(0, MAX_LENGHT -1)+">";
        }

        // the first two letters stay blank for the player to guess
        for(int i = 0; i<displayName.length(); i++) {
            TextView letterView = viewFactory.newTextViewForScore(letterBounds);
            if(i<2) {
                firstLetters[i] = letterView;
                letterView.setBackgroundColor(getResources().getColor(R.color.blue));
                letterView.setText("");
            } else {
                letterView.setText(String.valueOf(displayName.charAt(i)));
                letterView.setBackgroundColor(getResources().getColor(R.color.rouletteGreen));
            }


            nameContainterView.addView(letterView);
            // A gap tile is placed between letters but not after the last one.
            if(i!=displayName.length()-1) {
                TextView spaceView = viewFactory.newTextViewForScore(spaceBounds);
                nameContainterView.addView(spaceView);
            }
        }

        // The hint row sits at 80 percent of the card height plus the card's top offset; with a
        // 450 px card and no offset that is 360 px.
        final LinearLayout nameContainterView2 = viewFactory.newLinearLayout(new ViewBounds(0,
                cardHeight*8/10+card.getTopOffset(), imagesContainerWidth, iconSize), LinearLayout.HORIZONTAL);
        nameContainterView2.setGravity(Gravity.CENTER);

        int HINT_LETTER_WIDTH = imagesContainerWidth / 6;
        final ViewBounds hintLetterBounds = new ViewBounds(0,0, HINT_LETTER_WIDTH, iconSize);
        final ViewBounds spaceBounds2 = new ViewBounds(0,0, imagesContainerWidth / 12,  iconSize*4/5);
        final List<String> hints = new ArrayList<>();

        hints.add(String.valueOf(name.charAt(0)));
        hints.add(String.valueOf(name.charAt(1)));
        // 65 is 'A' in ASCII, so each decoy is a random uppercase letter from A to Z; a decoy may
        // repeat one of the real letters.
        hints.add(String.valueOf((char)(65+mainActivity.rand.nextInt(26))));
        hints.add(String.valueOf((char)(65+mainActivity.rand.nextInt(26))));

        Collections.shuffle(hints);

        for(int i = 0; i<MAX_HINTS; i++) {
            TextView letterView = viewFactory.newTextViewForScore(hintLetterBounds);
            final String hint = String.valueOf(hints.get(i));

            letterView.setText(hint);
            letterView.setBackgroundColor(getResources().getColor(R.color.Orange));
            letterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps fill the first blank, then the second; once both are filled, further
                    // taps do nothing until a wrong-guess reset clears them.
                    if(firstLetters[0].getText().length()==0) {
                        firstLetters[0].setText(hint);
                    } else if(firstLetters[1].getText().length()==0) {
                        firstLetters[1].setText(hint);

                        // Only an exact, case-sensitive match of both characters in order counts
                        // as correct.
                        if(firstLetters[0].getText().equals(String.valueOf(name.charAt(0))) &&
                                firstLetters[1].getText().equals(String.valueOf(name.charAt(1)))) {
                            int bonusCoins = 1000;
                            mainActivity.addCoins(bonusCoins);
                            mainActivity.updateCoinsMenuItem();
                            // Persists that the true name is shown, so later dialogs and grids use
                            // the full name and no longer offer the game.
                            cardService.updateShowTrueName(cardInfo);

                            AnimatorSet mAnimatorSet = new AnimatorSet();
                            AnimatorSet tadaAnimatorSetAndStart = ScratchesFragment.createTadaAnimatorSetAndStart(nameContainterView);
                            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(nameContainterView, "alpha", 1, 0);
                            objectAnimator.setDuration(2000);

                            // The letter row plays the tada effect and then fades out over two
                            // seconds, while the hint row fades at the same time.
                            mAnimatorSet.playSequentially(tadaAnimatorSetAndStart, objectAnimator);
                            mAnimatorSet.start();

                            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(nameContainterView2, "alpha", 1, 0);
                            objectAnimator2.setDuration(2000);
                            objectAnimator2.start();

                            firstLetters[0].setBackgroundColor(getResources().getColor(R.color.rouletteGreen));
                            firstLetters[1].setBackgroundColor(getResources().getColor(R.color.rouletteGreen));
                            Toast.makeText(mainActivity, mainActivity.getString(R.string.you_have_recived, bonusCoins),
                                    Toast.LENGTH_LONG).show();


                            // The listener is added after start(); the on-card name and the
                            // fragment update only when the whole sequence ends.
                            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {

                                    playerNameView.setText(cardInfo.card.getShortName(true));
                                    if(fragment instanceof MyCardsFragment) {
                                        ((MyCardsFragment) fragment).notifyGrid();
                                    } else if(fragment instanceof CollectionFragment) {
                                        ((CollectionFragment) fragment).changeCardName(cardInfo);
                                    }

                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                        } else {
                            firstLetters[0].setBackgroundColor(getResources().getColor(R.color.rouletteRed));
                            firstLetters[1].setBackgroundColor(getResources().getColor(R.color.rouletteRed));

                            AnimatorSet mAnimatorSet = new AnimatorSet();

                            // Horizontal shake with shrinking amplitude from 25 to 6 px over one
                            // second, ending back at 0.
                            ObjectAnimator mAnimator = ObjectAnimator.ofFloat(nameContainterView, "translationX",
                                    0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
                            mAnimatorSet.playTogether(mAnimator);

                            mAnimatorSet.setDuration(1000);
                            mAnimatorSet.start();
                            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {

                                    // After the shake, both blanks turn blue again and are
                                    // emptied, so the player can guess again.
                                    firstLetters[0].setBackgroundColor(getResources().getColor(R.color.blue));
                                    firstLetters[1].setBackgroundColor(getResources().getColor(R.color.blue));
                                    firstLetters[0].setText("");
                                    firstLetters[1].setText("");
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                        }

                    }
                }
            });


            nameContainterView2.addView(letterView);
            if(i!=MAX_HINTS-1) {
                TextView spaceView = viewFactory.newTextViewForScore(spaceBounds2);
                nameContainterView2.addView(spaceView);
            }
        }

        // The edit icon sits at half the card height, aligned right with a right margin of a third
        // of an icon.
        final View editImage = viewFactory.newImageView(R.drawable.ic_menu_edit_enabled, new ViewBounds(0,
                cardHeight /2, iconSize, iconSize));
        RelativeLayout.LayoutParams editIconParams = (RelativeLayout.LayoutParams)editImage.getLayoutParams();
        editIconParams.setMargins(editIconParams.leftMargin, editIconParams.topMargin, iconSize/3, editIconParams.bottomMargin);
        editIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visibility works as a one-time latch: the first tap hides the icon, which blocks
                // later taps.
                if(editImage.getVisibility()!= View.GONE) {
                    editImage.setVisibility(View.GONE);

                    // Clears the printed name on the card so only the guessing tiles show the
                    // name.
                    playerNameView.setText("");

                    // Both rows are added only if they have no parent yet, because addView throws
                    // for a child that already has one.
                    if(nameContainterView.getParent() == null) {
                        imagesContainer.addView(nameContainterView);
                    }
                    if(nameContainterView2.getParent() == null) {
                        imagesContainer.addView(nameContainterView2);
                    }
                }
            }
        });
        return editImage;
    }

    /**
     * Hides the card at a grid position but keeps its space, so other cells do not shift. Returns
     * true only the first time a visible card is hidden; the index must be within cardViewList.
     */
    public boolean removeCard(int position) {
        if(cardViewList.get(position).container.getVisibility() == View.VISIBLE) {
            cardViewList.get(position).container.setVisibility(View.INVISIBLE);
            return true;
        }
        return false;
    }

    public void setPlayerNameAtPosition(int i, String name) {
        cardViewList.get(i).playerNameView.setText(name);
    }

    /**
     * Shows or hides the star on an already placed card, by the same grid index as removeCard.
     */
    public void  showHideFavorite(int position, boolean showFavorite) {
        cardViewList.get(position).favoriteView.setVisibility(showFavorite? View.VISIBLE : View.GONE);
    }

    /**
     * Shows one card scaled to the given width and height, with no new badge and no tap action.
     * The explicit size replaces the one the constructor read from the container.
     */
    public static CardGridFiller showInView(CardService cardService, Fragment fragment, ViewGroup vContainer, Card card, int width, int height) {
        CardGridFiller cardGridFiller = new CardGridFiller(cardService, 1, 1, 0, 0, vContainer, fragment);
        CardInfo cardInfo = new CardInfo();
        cardInfo.card = card;
        cardGridFiller.initBounds(1,1,0,0, width, height);
        cardGridFiller.fillCardsGrid(Arrays.asList(cardInfo), false, false);

        return cardGridFiller;
    }

    /**
     * Opens the detail dialog for a bare card that carries only its Card data, sized from the
     * container's current dimensions.
     */
    public static CardGridFiller showCardInDialog(CardService cardService, Fragment fragment, ViewGroup vContainer, Card card) {
        CardGridFiller cardGridFiller = new CardGridFiller(cardService, 1, 1, 0, 0, vContainer, fragment);
        CardInfo cardInfo = new CardInfo();
        cardInfo.card = card;
        cardGridFiller.initBounds(1,1,0,0, vContainer.getWidth(), vContainer.getHeight());
        cardGridFiller.showCardInDialog(cardInfo);

        return cardGridFiller;
    }

    /**
     * Asks the server to delist an inventory entry and then dismisses the given dialog in every
     * case, including a failed request. Reply codes: 0 means delisted, 1 means the item was
     * already sold so the local flag is left as is, and any other code means it was already
     * removed, so the local flag is cleared.
     */
    private void removeFromSale(final InventoryCard inventoryCard, boolean force, final Dialog scoreDialog) {
        MarketEndPointDao marketDao = new MarketEndPointDao(mainActivity, mainActivity.getStateService());

        marketDao.removeFromSale(inventoryCard.guid, force, new MarketEndPointDao.OnPostExecuteListener() {
            @Override
            public void onPostExecute(Integer result) {
                if(result==null) {
                    MarketFragment.showRequestError(mainActivity);
                } else {
                    switch (result) {
                        case 0:
                            mainActivity.getAppManager().getCardService().updateOnSale(inventoryCard, false);
                            Toast.makeText(mainActivity, R.string.item_removed_from_sale,Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            Toast.makeText(mainActivity, R.string.item_was_sold,Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            mainActivity.getAppManager().getCardService().updateOnSale(inventoryCard, false);
                            Toast.makeText(mainActivity, R.string.item_already_removed,Toast.LENGTH_SHORT).show();
                            break;
                    }
                    // For any non-null reply the My Cards grid is redrawn so the card's listing
                    // state matches.
                    if(fragment instanceof MyCardsFragment) {
                        ((MyCardsFragment) fragment).notifyGrid();
                    }
                }
                scoreDialog.dismiss();
            }
        });
    }

    /**
     * Callback for the dialog's custom button; it receives the dialog so the caller can dismiss it
     * when its own work is done.
     */
    public interface OnDialogClickListener {
        void onClick(Dialog cardDialog);
    }

}
