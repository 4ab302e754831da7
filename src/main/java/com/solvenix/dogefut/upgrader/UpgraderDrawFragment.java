/*
 * Runs one upgrade draw for the card stored in the activity's upgraderItem. Once layout is done it
 * shows the old card and up to five multiplier buttons, then the card offered by the chosen
 * proposal. Pressing upgrade decides success at once, blurs the screen and runs a three-tick
 * countdown on a Handler. The old card is then swapped for the new one (or only removed on
 * failure), and the result is shown with an optional "once more" button. The clicked flag,
 * currentProposal/currentIndex and secondsLeft are shared between the click listeners, the
 * countdown and onStop.
 */
package com.solvenix.dogefut.upgrader;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.cards.CardGridFiller;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.game.PriceDao;
import com.solvenix.dogefut.missions.MissionManager;
import com.solvenix.dogefut.missions.missions.UpgraderMission;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.Map;

import jp.wasabeef.blurry.Blurry;

public class UpgraderDrawFragment extends Fragment {

    private ViewGroup mainView;
    private AppManager appManager;
    private MainActivity mainActivity;
    private LayoutInflater inflater;

    private ViewGroup container;
    /**
     * Proposals keyed by button index 0 to 4; an index can be absent, and its button is then
     * hidden.
     */
    private Map<Integer, UpgradeProposalCreator.UpgradeProposal> upgradeProposals;
    private UpgradeProposalCreator.UpgradeProposal currentProposal;
    /**
     * Index of the selected proposal, kept in step with currentProposal so initButtonsColors can
     * mark one button green.
     */
    private Integer currentIndex;
    private Button button15;
    private Button button2;
    private Button button4;
    private Button button5;
    private Button button7;
    private ViewGroup newSkinView;
    private TextView newSkinPriceTextView;
    /**
     * Set once the upgrade starts and never reset here, so later multiplier or upgrade clicks are
     * ignored.
     */
    private boolean clicked = false;
    /**
     * Counter value shown to the user; the countdown takes it from 3 down to -1, and only the step
     * to -1 stops the ticks.
     */
    private int secondsLeft = 3;
    /**
     * Kept as a field so onStop can cancel pending countdown ticks.
     */
    private Handler handlerTick;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept because showDraw looks up views through this parent instead of through mainView.
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.upgrader_draw_layout, container, false);
        OpenPackApplication openPackApplication = (OpenPackApplication) container.getContext().getApplicationContext();
        appManager = openPackApplication.getAppManager();

        mainActivity = ((MainActivity) getActivity());

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a fresh creation schedules the draw; a restored fragment does not call showDraw
        // here.
        if(savedInstanceState == null){
            final ViewTreeObserver observer = mainView.getViewTreeObserver();

            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
                @Override
                public void onGlobalLayout() {
                    // Removed first so the draw runs once, not on every later layout pass.
                    ActivityUtils.removeGlobalLayoutListener(mainView, this);
                    showDraw();
                }
            });
        }
    }

    public void showDraw(){

        // Lookups go through the parent container, so they need mainView attached, which the
        // global layout wait ensures.
        final ViewGroup viewGroup = (ViewGroup) container.findViewById(R.id.old_skin);

        final InventoryCard inventoryItem = mainActivity.upgraderItem;

        // Posted so getHeight returns the laid-out height rather than zero.
        viewGroup.post(new Runnable() {
            @Override
            public void run() {
                initSkin(viewGroup, inventoryItem, viewGroup.getHeight());
            }
        });
        final UpgradeProposalCreator upgradeProposalCreator = new UpgradeProposalCreator(mainActivity.rand, appManager.getCardDao(), appManager.getPriceDao());
        upgradeProposals = upgradeProposalCreator.getProposals(inventoryItem);
        button15 = (Button) container.findViewById(R.id.upgrader_x15);
        button2 = (Button) container.findViewById(R.id.upgrader_x2);
        button4 = (Button) container.findViewById(R.id.upgrader_x4);
        button5 = (Button) container.findViewById(R.id.upgrader_x5);
        button7 = (Button) container.findViewById(R.id.upgrader_x7);

        initButton(button15, 0);
        initButton(button2, 1);
        initButton(button4, 2);
        initButton(button5, 3);
        initButton(button7, 4);

        // Indices here match the ones passed to initButton, so each button selects the proposal it
        // was labelled with.
        button15.setOnClickListener(createOnClickListenerForMuliplierButton(button15, 0));
        button2.setOnClickListener(createOnClickListenerForMuliplierButton(button2, 1));
        button4.setOnClickListener(createOnClickListenerForMuliplierButton(button4, 2));
        button5.setOnClickListener(createOnClickListenerForMuliplierButton(button5, 3));
        button7.setOnClickListener(createOnClickListenerForMuliplierButton(button7, 4));


        PriceDao priceDao = appManager.getPriceDao();
        newSkinPriceTextView = (TextView) container.findViewById(R.id.new_skin_price);
        // Relies on currentProposal, which is set only if at least one index from 0 to 4 is in the
        // map.
        newSkinPriceTextView.setText(priceDao.getCardPrice(currentProposal.proposalItem.card) + " SC");
        TextView oldSkinPriceTextView = (TextView) container.findViewById(R.id.old_skin_price);
        oldSkinPriceTextView.setText(priceDao.getCardPrice(inventoryItem.card) + " SC");


        newSkinView = (ViewGroup) container.findViewById(R.id.new_skin);
        newSkinView.post(new Runnable() {
            @Override
            public void run() {
                initSkin(newSkinView, currentProposal.proposalItem, newSkinView.getHeight());
            }
        });

        initButtonsColors();

        container.findViewById(R.id.upgrade_skin_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!clicked) {
                    clicked = true;
                    // This local mainView is the main_frame view and shadows the fragment's root
                    // field; the overlay views below are added to it.
                    final ViewGroup mainView = (ViewGroup) UpgraderDrawFragment.this.container.findViewById(R.id.main_frame);
                    UpgraderDrawFragment.this.container.findViewById(R.id.new_card_text_view).setVisibility(View.GONE);
                    UpgraderDrawFragment.this.container.findViewById(R.id.old_card_text_view).setVisibility(View.GONE);
                    // The blur is applied before the spinner and counter are added, so they stay
                    // sharp above it.
                    Blurry.with(mainActivity).radius(25).onto(mainView);
                    // The outcome is fixed here, before the countdown; the countdown only delays
                    // the reveal.
                    final boolean success = upgradeProposalCreator.upgrade(currentProposal.multiplier);

                    // Both overlays use RelativeLayout params, so main_frame is expected to be a
                    // RelativeLayout.
                    final ProgressBar progressBar = getProgressBar();
                    mainView.addView(progressBar);
                    final TextView textView = getTextViewForCounter(mainView);
                    mainView.addView(textView);


                    // Counts down once per second, then reveals the result and finally the result text
                    handlerTick = new Handler();
                    // Trace with secondsLeft 3: tick 1 shows 2, tick 2 shows 1, tick 3 reaches 0
                    // and reveals the card or cross, and tick 4 reaches -1 and adds the result
                    // text and returns without reposting.
                    handlerTick.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            secondsLeft--;
                            if(secondsLeft == 0){
                                progressBar.setVisibility(View.GONE);
                                textView.setVisibility(View.GONE);
                                if(success){
                                    // The old card leaves the inventory in both branches; only
                                    // success adds the new one.
                                    appManager.getCardService().removeFromInventory(inventoryItem);

                                    // The new inventory id returned by the service is stored on
                                    // the proposal item, so a "once more" run starts from the
                                    // added copy.
                                    currentProposal.proposalItem.inventoryId = appManager.getCardService().addToInventory(currentProposal.proposalItem.card);

                                    mainActivity.checkAchivements();
                                }else{
                                    appManager.getCardService().removeFromInventory(inventoryItem);
                                }

                                View imageView;
                                if(success) {
                                    imageView = getSkinImageView(mainView, currentProposal.proposalItem);
                                }else{
                                    imageView = getCrossImageView(mainView);
                                }
                                mainView.addView(imageView);

                                AnimatorSet animatorSet = new AnimatorSet();
                                // The result grows from 45% to full size while fading in over 500
                                // ms.
                                ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, View.SCALE_X, 0.45f, 1f);
                                ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 0.45f, 1f);
                                ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0.0f, 1f);
                                animatorSet.playTogether(scaleX, scaleY, alpha);
                                animatorSet.setDuration(500);
                                animatorSet.start();
                            }else if(secondsLeft < 0){
                                // The second argument is the fail flag, so it is the inverse of
                                // success.
                                final TextView textView = getTextViewForUpgradeResult(mainView, success?false:true);
                                mainView.addView(textView);

                                if(success) {
                                    MissionManager.increaseMissionCount(appManager.getStateService(), UpgraderMission.class);

                                    // A fresh creator checks whether the newly won card can itself
                                    // be upgraded; the button appears only if it has at least one
                                    // proposal.
                                    final UpgradeProposalCreator upgradeProposalCreator = new UpgradeProposalCreator(mainActivity.rand, appManager.getCardDao(), appManager.getPriceDao());
                                    final Map<Integer, UpgradeProposalCreator.UpgradeProposal> proposals =
                                            upgradeProposalCreator.getProposals(currentProposal.proposalItem);

                                    if (!proposals.isEmpty()) {
                                        final Button onceMoreButton = getOnceMoreButton(mainView);
                                        onceMoreButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // showDraw reads upgraderItem, so it must be set
                                                // before navigating for the next draw to start from
                                                // the won card.
                                                mainActivity.upgraderItem = currentProposal.proposalItem;
                                                mainActivity.gotoUpgraderDraw();
                                            }
                                        });
                                        mainView.addView(onceMoreButton);
                                    }

                                }
                                return;
                            }else{
                                textView.setText(String.valueOf(secondsLeft));
                            }
                            // Reposting happens after every branch except the return at -1, so the
                            // image tick (0) also schedules the final text tick.
                            handlerTick.postDelayed(this, 1000);
                        }
                    }, 1000);
                }
            }


        });
    }


    @NonNull
    private ImageView getCrossImageView(ViewGroup mainView) {
        ImageView imageView = new ImageView(mainActivity);
        final int size = mainView.getWidth() / 4;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.red_cross);
        imageView.setAlpha(0.0f);
        return imageView;
    }

    @NonNull
    private RelativeLayout getSkinImageView(ViewGroup mainView, InventoryCard rewardCard) {
        RelativeLayout imageView = new RelativeLayout(mainActivity);
        final int size = mainView.getWidth() / 3;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        imageView.setLayoutParams(layoutParams);
        initSkin(imageView, rewardCard, size);
        return imageView;
    }

    @NonNull
    private ProgressBar getProgressBar() {
        final ProgressBar progressBar = new ProgressBar(mainActivity, null, android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        return progressBar;
    }

    @NonNull
    private Button getOnceMoreButton(View mainView) {
        Button onceMoneyButton = new Button(mainActivity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        onceMoneyButton.setText(R.string.once_more);
        onceMoneyButton.setBackgroundResource(R.drawable.custom_button_green);
        layoutParams.setMargins(0, 0, 0, mainView.getHeight()/20);
        onceMoneyButton.setLayoutParams(layoutParams);
        return onceMoneyButton;
    }

    @NonNull
    private TextView getTextViewForCounter(ViewGroup mainView) {
        final TextView textView = new TextView(mainActivity);
        int textSize = mainView.getWidth()/16;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText(String.valueOf(secondsLeft));
        return textView;
    }

    @NonNull
    private TextView getTextViewForUpgradeResult(ViewGroup mainView, boolean fail) {
        final TextView textView = new TextView(mainActivity);
        int textSize = mainView.getWidth()/16;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        layoutParams.setMargins(0, mainView.getHeight()*2/3, 0, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText(fail?R.string.you_failed_your_upgrade:R.string.skin_has_been_upgraded);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        return textView;
    }

    private View.OnClickListener createOnClickListenerForMuliplierButton(final Button button, final int index){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the upgrade starts, selection changes are ignored, so the proposal being
                // drawn cannot change mid-countdown.
                if(!clicked) {
                    currentProposal = upgradeProposals.get(index);
                    currentIndex = index;
                    initButtonsColors();
                    // initSkin clears the view first, so switching multipliers replaces the shown
                    // card instead of stacking cards.
                    initSkin(newSkinView, currentProposal.proposalItem, newSkinView.getHeight());
                    newSkinPriceTextView.setText(""+appManager.getPriceDao().getCardPrice(currentProposal.proposalItem.card) + " SC");
                }
            }
        };
    }

    private void initButtonsColors() {
        // Marks the selected index green and every other button orange; hidden buttons are updated
        // as well.
        button15.setBackgroundResource(currentIndex == 0?R.drawable.custom_button_green:R.drawable.custom_button_orange);
        button2.setBackgroundResource(currentIndex == 1?R.drawable.custom_button_green:R.drawable.custom_button_orange);
        button4.setBackgroundResource(currentIndex == 2?R.drawable.custom_button_green:R.drawable.custom_button_orange);
        button5.setBackgroundResource(currentIndex == 3?R.drawable.custom_button_green:R.drawable.custom_button_orange);
        button7.setBackgroundResource(currentIndex == 4?R.drawable.custom_button_green:R.drawable.custom_button_orange);
    }

    private void initButton(Button button, int index) {
        // A missing index hides the button, so the layout shows only the multipliers that were
        // offered.
        if(!upgradeProposals.containsKey(index)){
            button.setVisibility(View.GONE);
        }else {
            UpgradeProposalCreator.UpgradeProposal proposal = upgradeProposals.get(index);
            button.setText("x" + convertMultiplierToNumericStr(proposal.multiplier));

            // Only the first present index sets the default, because later calls find
            // currentProposal already set.
            if (currentProposal == null) {
                currentIndex = index;
                currentProposal = proposal;
            }
        }
    }

    /**
     * Treats the multiplier as hundredths: 150 gives 1 and 50, so "1.50"; 205 gives 2 and 5, below
     * 10, so the zero is padded and the result is "2.05".
     */
    private String convertMultiplierToNumericStr(int multiplier) {
        int beforeDot = multiplier/100;
        int afterDot = multiplier%100;
        return afterDot < 10?(beforeDot +".0"+afterDot):(beforeDot +"."+afterDot);
    }

    private void initSkin(ViewGroup container, InventoryCard inventoryCard, int imageSize) {
        // Clearing first lets this method be called repeatedly on the same container.
        container.removeAllViews();
        CardGridFiller.showInView(appManager.getCardService(), this, container, inventoryCard.card, imageSize, imageSize);
    }


    @Override
    public void onStop() {
        if(handlerTick!=null){
            // Cancels pending countdown ticks so they do not run against views after the fragment
            // stops.
            handlerTick.removeCallbacksAndMessages(null);
        }
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
