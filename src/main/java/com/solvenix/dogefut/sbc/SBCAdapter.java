/*
 * Shows a list of squad builder challenges as card-style tiles, one per list entry. A challenge
 * with a reward player is drawn as that player's card through CardAdapter.initCardViews. One
 * without a reward player shows its name over its flag background. Each tile also shows a done
 * label when the state service reports the challenge's code as finished.
 */
package com.solvenix.dogefut.sbc;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.adapter.CardAdapter;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.List;

public class SBCAdapter extends BaseAdapter {
    private List<SquadBuilderChallange> challanges;
    private CardService cardService;
    private MainActivity activity;
    private LayoutInflater inflater;

    public SBCAdapter(List<SquadBuilderChallange> challanges, MainActivity activity, LayoutInflater inflater, CardService cardService) {
        this.cardService = cardService;
        this.challanges = challanges;
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        // The tile count follows the list given to the constructor, read directly at each call.
        return challanges.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewGroup relativeLayout;
        // The view passed in by the list is reused when present, so it still holds whatever the
        // previous binding put there. A new tile is inflated only when convertView is null.
        if (convertView == null) {
            relativeLayout = (ViewGroup) inflater.inflate(R.layout.grid_view_card_elem, parent, false);
        } else {
            relativeLayout = (ViewGroup) convertView;
        }

        ActivityUtils activityUtils = new ActivityUtils(activity);

        SquadBuilderChallange challange = challanges.get(position);
        if (challange.rewardPlayerId != null) {
            // The reward card is looked up in the card DAO by id. The card service's hasTrueName
            // result for that player is passed through to the shared card renderer.
            Card card = cardService.getCardDao().findById(challange.rewardPlayerId);
            CardAdapter.initCardViews(relativeLayout, activityUtils, card, false, false, cardService.hasTrueName(card.playerId), 0, cardService);
        } else {
            ((ImageView)relativeLayout.findViewById(R.id.photo)).setImageDrawable(null);
            ((ImageView)relativeLayout.findViewById(R.id.flag)).setImageDrawable(null);
            ((TextView) relativeLayout.findViewById(R.id.overall)).setText("");
            ((TextView) relativeLayout.findViewById(R.id.position)).setText("");
            ((TextView) relativeLayout.findViewById(R.id.club)).setText("");
            // The challenge's flagResId becomes the half_card background and its image is cleared.
            // The photo, flag and text fields above are blanked because a reused tile may still
            // show a previous reward card.
            relativeLayout.findViewById(R.id.half_card).setBackgroundResource(challange.flagResId);
            ((ImageView)relativeLayout.findViewById(R.id.half_card)).setImageDrawable(null);
            TextView textView = ((TextView) relativeLayout.findViewById(R.id.player_name));
            textView.setText(challange.name);
            if (challange.textColor != null) {

                // Color.parseColor accepts forms such as #RRGGBB and throws
                // IllegalArgumentException on a string it cannot parse.
                textView.setTextColor(Color.parseColor(challange.textColor));
            }
        }

        TextView doneTextView = (TextView) relativeLayout.findViewById(R.id.done_text_view);
        // Both branches set the label's visibility, so a reused tile never keeps an old done
        // label. INVISIBLE keeps the label's layout space.
        if (activity.getAppManager().getStateService().isSBCFinished(challange.code)) {
            doneTextView.setText(R.string.done);
            doneTextView.setVisibility(View.VISIBLE);
        }
        else {
            doneTextView.setVisibility(View.INVISIBLE);
        }

        return relativeLayout;
    }

}
