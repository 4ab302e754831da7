/*
 * Draws one player card into a given container. Every view is placed on a fixed 400 by 600 design
 * layout and resized to the container through BoundsResizer's fit ratio. fillCardContainer adds
 * the photo, position, overall, flag, club, name and a block of six attribute values with labels,
 * shifted down by the card's top offset. It keeps the main views in public fields.
 * setAlphaForCardViews works on those fields, so fillCardContainer must have run first.
 */
package com.solvenix.dogefut.cards;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.utils.ActivityUtils;
import com.solvenix.dogefut.view.BoundsResizer;
import com.solvenix.dogefut.view.ViewBounds;

public class CardFiller {
    private ViewGroup container;
    private ActivityUtils activityUtils;

    public TextView overallView;
    public TextView positionView;
    public ImageView photoView;
    public ImageView flagView;
    public TextView clubView;
    public TextView playerNameView;
    public RelativeLayout attContainer;

    private PackViewFactory viewFactory;

    private BoundsResizer boundsResizer;
    private Fragment fragment;
    private CardService cardService;

    public CardFiller(ViewGroup container, int containerWidth, int containerHeight, Fragment fragment, CardService cardService) {
        this.container = container;
        activityUtils = new ActivityUtils(fragment.getActivity());
        viewFactory = new PackViewFactory(fragment.getActivity());


        // The first two arguments are the design size that every coordinate written in this class
        // is measured against.
        boundsResizer = new BoundsResizer(400, 600, containerWidth, containerHeight);
        this.fragment = fragment;
        this.cardService = cardService;
    }

    /**
     * Scales by the fit ratio and rounds to the nearest pixel; with a ratio of 0.5, 40 becomes 20.
     */
    private int scale(int value) {
        return Math.round(value * boundsResizer.getFitRatio());
    }

    /**
     * Takes a rectangle in the 400 by 600 design space and returns it scaled by the same ratio
     * that scale uses.
     */
    private ViewBounds createScaledBounds(int x, int y, int width, int height) {
        return new ViewBounds(x, y, width, height).scale(boundsResizer.getFitRatio());
    }

    public void fillCardContainer(Card card, boolean trueName) {
        int doesntMetter = 100;
        // Added to every y coordinate below, so a card with a non-zero offset moves its whole
        // layout down as one piece.
        int topOffset = card.getTopOffset();
        photoView = viewFactory.newImageView(activityUtils.getPngPlayerImageFromAsset(card.getResId(), card.cardType),
                createScaledBounds(152, 62 + topOffset, 240, 240));
        // Children are drawn in the order they are added, so the overall, flag, club and name
        // views added after the photo appear above it where they overlap.
        container.addView(photoView);
        positionView = viewFactory.newCardTextViewOverallAndPosition(createScaledBounds(54, 114 + topOffset, 116, 64), card.position, card.cardType);
        container.addView(positionView);
        overallView = viewFactory.newCardTextViewOverallAndPosition(createScaledBounds(54, 54 + topOffset, 116, 108), String.valueOf(card.overall), card.cardType);
        container.addView(overallView);

        flagView = viewFactory.newImageView(activityUtils.getPngFlag(card.getFlagFileName()), createScaledBounds(72, 205 + topOffset, 80, 80));
        container.addView(flagView);
        // The club text comes from the card service, looked up by the card's club id, not from the
        // card itself.
        clubView = viewFactory.newCardTextViewOverallAndPosition(createScaledBounds(54, 160 + topOffset, 116, 64), cardService.getClubForCard(card.clubId), card.cardType);
        container.addView(clubView);
        playerNameView = viewFactory.newCardTextView(createScaledBounds(14, 302 + topOffset, 368, 72), card.getShortName(trueName), card.cardType);
        container.addView(playerNameView);




        ActivityUtils activityUtils = new ActivityUtils(fragment.getActivity());
        // The block's own top is at 350 plus the offset; the rows placed inside it use y values
        // counted from 0 within the block.
        attContainer = viewFactory.newRelativeLayoutForAtts(createScaledBounds(0, 350 + topOffset, doesntMetter, doesntMetter));
        int leftAtt = 56;
        int widthAtt = 190;
        int heightAtt = 72;
        int attTop1 = 0;
        String[] atts;
        // Goalkeepers and outfield players get different label keys. Both arrays are read with the
        // same index as Card.attributes, so label k sits next to the value stored under attribute
        // k.
        if (card.isGoalkeeper()) {
            String[] attsGoal = {"div", "ref", "han", "spe", "kic", "pos"};
            atts = attsGoal;
        } else {
            String[] attsPlayer = {"pac", "dri", "sho", "def", "pas", "phy"};
            atts = attsPlayer;
        }
        // Three rows of two pairs, with idx = i * 2 + j running from 0 to 5. For i = 1 and j = 1,
        // idx is 3; the value sits at x 56 + 172 = 228 and its label 50 further at x 278, both at
        // y 50 inside the block, before scaling.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 2; j++) {
                int idx = i * 2 + j;
                TextView attValView = viewFactory.newAttributeTextView(
                        createScaledBounds(leftAtt + j * 172, i * 50 + attTop1, widthAtt, heightAtt),
                        String.valueOf(card.vals.get(Card.attributes.get(idx))),
                        card.cardType);
                attContainer.addView(attValView);
                TextView attView = viewFactory.newAttributeTextView(
                        createScaledBounds(leftAtt + j * 172 + 50, i * 50 + attTop1, widthAtt, heightAtt),
                        activityUtils.getStringResourceByName(atts[idx]),
                        card.cardType);
                attContainer.addView(attView);
            }
        }
        // The block is attached only after all twelve texts have been added to it.
        container.addView(attContainer);
    }

    /**
     * Makes all seven card views fully transparent while leaving them in the layout. Calling it
     * before fillCardContainer throws, because the fields are still null.
     */
    public void setAlphaForCardViews() {
        positionView.setAlpha(0f);
        photoView.setAlpha(0f);
        flagView.setAlpha(0f);
        clubView.setAlpha(0f);
        playerNameView.setAlpha(0f);
        attContainer.setAlpha(0f);
        overallView.setAlpha(0f);
    }
}
