/*
 * Runs one scratch round. onCreateView draws nine fields from the case, lays the pack art over
 * them as a ScratchingView cover, and wires the cover's callbacks. Each size change resets the
 * scratch state and, on the next pass, places the card views under the cover's boxes. A touch
 * marks its field as touched, and each lifted finger measures the touched fields. Once three
 * uncovered fields hold the same card, win() credits the won and guaranteed cards, hides the cover
 * and plays a tada on them; the done button then leads to the inventory.
 */
package com.solvenix.dogefut.scratches;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.adapter.CardAdapter;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.cases.Case;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.game.InventoryCard;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Plays the scratch card MainActivity.getCase() (already paid). Nine covered fields hold three
 * copies each of three cards; the first card whose three fields are all scratched free is won
 * and goes into the inventory together with the scratch's guaranteed card.
 */
public class ScratchesFragment extends Fragment {

    /**
     * Three by three: each per-field array has SIZE * SIZE = 9 slots, indexed row * 3 + column.
     */
    private static final int SIZE = 3;
    /**
     * Percent of a field that must be scratched off to count as uncovered.
     */
    private static final float UNCOVERED_PERCENT = 50f;

    private MainActivity mainActivity;
    private ViewGroup mainView;
    private CardService cardService;
    private ActivityUtils activityUtils;
    private ScratchingView scratchingView;
    private RelativeLayout cardsView;
    /**
     * Copies are matched by object identity (==), so the three copies of a card must be the same
     * InventoryCard instance.
     */
    private List<InventoryCard> fields;
    private InventoryCard guaranteeItem;
    /**
     * Only touched fields are measured when a stroke ends; untouched ones are never scanned.
     */
    private final boolean[] touched = new boolean[SIZE * SIZE];
    /**
     * Once set, a field stays uncovered until the next size change clears the array.
     */
    private final boolean[] uncovered = new boolean[SIZE * SIZE];
    private final View[] fieldViews = new View[SIZE * SIZE];
    /**
     * 0 until the first size report; checkUncovered does nothing before then.
     */
    private int boxWidth;
    /**
     * Set by win, so later strokes cannot win again or credit the cards a second time.
     */
    private boolean finished;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.scratches_layout, container, false);
        mainActivity = (MainActivity) getActivity();
        AppManager appManager = mainActivity.getAppManager();
        cardService = appManager.getCardService();
        activityUtils = new ActivityUtils(mainActivity);

        Case aCase = mainActivity.getCase();
        ScratchGame scratchGame = new ScratchGame(aCase);
        fields = scratchGame.draw(appManager.getCardDao(), mainActivity.rand);
        guaranteeItem = scratchGame.getGuarenteeItem();

        cardsView = mainView.findViewById(R.id.scratches_cards);
        scratchingView = mainView.findViewById(R.id.scratches_cover);
        // The pack art covers every field; it must be set before the first size change.
        Drawable cover = activityUtils.getPngImageFromAsset("packs", aCase.fileName);
        // When the pack image is missing, a null bitmap is passed on; the cover is still split 3 x
        // 3.
        scratchingView.setBitmap(cover == null ? null : ActivityUtils.drawableToBitmap(cover), SIZE, SIZE);
        scratchingView.setOnSizeChangedListener(new ScratchingView.OnSizeChangedListener() {
            @Override
            public void onSizeChangedListener(final int boxWidth, int marginLeft, int marginTop, int margin) {
                ScratchesFragment.this.boxWidth = boxWidth;
                // A new size brings a new, whole cover.
                Arrays.fill(touched, false);
                Arrays.fill(uncovered, false);
                // Views are added after the layout pass that reported the size.
                cardsView.post(new Runnable() {
                    @Override
                    public void run() {
                        showFields();
                    }
                });
            }
        });
        scratchingView.setOnFirstTouchListener(new ScratchingView.OnFirstTouchListener() {
            @Override
            public boolean onFirstTouch(int column, int row) {
                // For column 2 of row 1 the index is 1 * 3 + 2 = 5.
                touched[row * SIZE + column] = true;
                // Kept registered: every field a stroke passes is noted.
                return false;
            }
        });
        scratchingView.setOnWaitForMouseUpListener(new ScratchingView.OnWaitForMouseUpListener() {
            @Override
            public void onMouseUp() {
                // Runs once per lifted finger, so a win is seen only at the end of a stroke.
                checkUncovered();
            }
        });
        mainView.findViewById(R.id.scratches_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.gotoInventory();
            }
        });
        return mainView;
    }

    /**
     * Field i is in column i % 3 and row i / 3, under the matching box of the cover.
     */
    private void showFields() {
        // Clearing first keeps a second size change from stacking a second set of fields.
        cardsView.removeAllViews();
        for (int i = 0; i < fields.size(); i++) {
            // Each card view is a square of the box size, placed by its margins at the top left of
            // its box.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(boxWidth, boxWidth);
            // For i = 7 the column is 7 % 3 = 1 and the row is 7 / 3 = 2.
            params.setMargins(scratchingView.getLeftBox(i % SIZE), scratchingView.getTopBox(i / SIZE), 0, 0);
            fieldViews[i] = newCardView(cardsView, fields.get(i).card);
            cardsView.addView(fieldViews[i], params);
        }
    }

    /**
     * Used both for the nine fields and for the bonus slot, so both show the card in the same
     * layout.
     */
    private View newCardView(ViewGroup parent, Card card) {
        ViewGroup cardView = (ViewGroup) LayoutInflater.from(mainActivity).inflate(R.layout.grid_view_card_elem, parent, false);
        CardAdapter.initCardViews(cardView, activityUtils, card, false, false, cardService.hasTrueName(card.playerId),
                cardService.getCardPrice(card), cardService);
        return cardView;
    }

    /**
     * Runs when a stroke ends; only fields the strokes passed are measured. The first card with
     * all three fields uncovered wins.
     */
    private void checkUncovered() {
        // Before the cover has a size there is nothing to measure, and after a win nothing is left
        // to decide.
        if (finished || boxWidth == 0) {
            return;
        }
        // A twentieth of the box width, at least 1: a 200 px box gives 10, and a 30 px box gives
        // 1.
        int step = Math.max(1, boxWidth / 20);
        for (int i = 0; i < fields.size(); i++) {
            // A field reaching 50 is marked once and is never measured again.
            if (touched[i] && !uncovered[i] && scratchingView.getScratchedRatio(i % SIZE, i / SIZE, step) >= UNCOVERED_PERCENT) {
                uncovered[i] = true;
            }
        }
        // Counts the uncovered fields that hold the same object as field i. If fields 0, 4 and 8
        // hold card A and are all uncovered, the count at i = 0 is 3 and A wins; the lowest such i
        // decides.
        for (int i = 0; i < fields.size(); i++) {
            int count = 0;
            for (int j = 0; j < fields.size(); j++) {
                if (uncovered[j] && fields.get(j) == fields.get(i)) {
                    count++;
                }
            }
            if (count == SIZE) {
                win(fields.get(i));
                return;
            }
        }
    }

    private void win(InventoryCard wonItem) {
        // Set first, so any stroke that ends later returns at once in checkUncovered.
        finished = true;
        // Painting is switched off and the cover hidden, so the cards below show and further
        // touches scratch nothing.
        scratchingView.setPaintingDisabled(true);
        scratchingView.setVisibility(View.INVISIBLE);

        // Both cards are credited here, and only once, because finished blocks any second call.
        cardService.addToInventory(wonItem.card);
        cardService.addToInventory(guaranteeItem.card);

        // All three fields of the won card play the animation.
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i) == wonItem) {
                createTadaAnimatorSetAndStart(fieldViews[i]);
            }
        }
        ViewGroup bonusView = mainView.findViewById(R.id.scratches_bonus);
        bonusView.addView(newCardView(bonusView, guaranteeItem.card),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bonusView.setVisibility(View.VISIBLE);
        createTadaAnimatorSetAndStart(bonusView);

        ((TextView) mainView.findViewById(R.id.scratches_info)).setText(R.string.you_have_new_card);
        // Shown at the end of win; its click leads to the inventory.
        mainView.findViewById(R.id.scratches_done).setVisibility(View.VISIBLE);
    }

    /**
     * A one-second "tada": the view shrinks a little, then wobbles enlarged and settles back.
     * Already started when returned.
     */
    public static AnimatorSet createTadaAnimatorSetAndStart(View view) {
        // Eleven values each, so a keyframe falls every 100 ms of the 1000 ms run: the view
        // shrinks to 0.9 by 100 ms, reaches 1.1 at 300 ms while the rotation swings between -3 and
        // 3 degrees, and is back at scale 1 and rotation 0 at the end.
        float[] scales = {1f, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1f};
        float[] rotations = {0f, -3f, -3f, 3f, -3f, 3f, -3f, 3f, -3f, 3f, 0f};
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, keyframes(scales)),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, keyframes(scales)),
                PropertyValuesHolder.ofKeyframe(View.ROTATION, keyframes(rotations)));
        animator.setDuration(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * One keyframe per value, evenly spaced from fraction 0 to 1.
     */
    private static Keyframe[] keyframes(float[] values) {
        Keyframe[] frames = new Keyframe[values.length];
        for (int i = 0; i < values.length; i++) {
            // The fraction is i / (n - 1): with 11 values, i = 5 sits at 0.5; the float 1f keeps
            // the division from truncating to 0.
            frames[i] = Keyframe.ofFloat(i / (values.length - 1f), values[i]);
        }
        return frames;
    }
}
