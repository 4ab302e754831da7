/*
 * Feeds a list with one row per player in a JackpotSkinBag. Each row shows the player's photo, win
 * chance, name and a nested grid of their bet cards. Players are read from the bag by position on
 * every bind, so a refresh after the bag changes shows its current state.
 */
package com.solvenix.dogefut.jackpotfirebase;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.gridview.TwoWayGridView;

public class JackpotPlayerAdapter extends BaseAdapter {

    private CardService cardService;

    private FirebaseActivity activity;

    private JackpotSkinBag jackpotSkinBag;

    public JackpotPlayerAdapter(FirebaseActivity activity, JackpotSkinBag jackpotSkinBag, CardService cardService) {
        this.cardService = cardService;
        this.activity = activity;
        this.jackpotSkinBag = jackpotSkinBag;
    }

    @Override
    public int getCount() {
        return jackpotSkinBag.getPlayersCount();
    }

    @Override
    public Object getItem(int position) {
        // No item or distinct id is exposed; rows are only reachable through the bag by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        JackpotPlayer jackpotPlayer = jackpotSkinBag.getPlayerAtIndex(position);

        ViewGroup relativeLayout;
        // Inflates a row only when there is no recycled view; a recycled view has every field
        // overwritten below.
        if (convertView == null) {
            relativeLayout = (ViewGroup) LayoutInflater.from(
                    activity).inflate(
                    R.layout.jackpot_view_element_item, parent, false);
        } else {
            relativeLayout = (ViewGroup) convertView;
        }

        ImageView avatarView =  relativeLayout.findViewById(R.id.avatar);

        avatarView.setImageDrawable(new BitmapDrawable(activity.getResources(), jackpotPlayer.getPhoto()));
        TextView chanceView =  relativeLayout.findViewById(R.id.chance);
        // The chance is looked up in the bag by the player's uid and formatted by
        // FirebaseActivity.formatPercent.
        chanceView.setText(FirebaseActivity.formatPercent(jackpotSkinBag.getPlayerChance(jackpotPlayer.getUid())));

        TextView nameView =  relativeLayout.findViewById(R.id.name);
        nameView.setText(jackpotPlayer.getDisplayName());
        TwoWayGridView gridView = (TwoWayGridView) relativeLayout.findViewById(R.id.gridview);

        Log.i("Jck", "position : " + position);
        // A new inner adapter is set on every bind, including recycled rows, so the nested grid
        // never keeps cards from a previous player.
        gridView.setAdapter(new JackpotSkinAdapter(activity, jackpotPlayer.getSkins(), cardService));
        return relativeLayout;
    }

}
