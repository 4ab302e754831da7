/*
 * Builds and shows a modal reward dialog listing up to three packs, each found by its case key
 * through the case DAO, with its image loaded from the packs asset folder. Null prize slots are
 * hidden rather than left blank. The dialog can't be cancelled; it closes only through its
 * buttons, which go to my packs or, when asked for, to the squad builder, and then show the
 * toolbar.
 */
package com.solvenix.dogefut.mycases;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.cases.Case;
import com.solvenix.dogefut.utils.ActivityUtils;

public class RewardDialogCreator {
    private MainActivity mainActivity;
    private AppManager appManager;

    public RewardDialogCreator(MainActivity mainActivity, AppManager appManager) {
        this.mainActivity = mainActivity;
        this.appManager = appManager;
    }

    /**
     * Looks the key up in the case DAO, then sets the image from the packs asset folder using the
     * case's fileName and sets the caption to the case's name.
     */
    private void preparePrizeView(int index, String prize1, ActivityUtils activityUtils, ImageView prizeView1, TextView textView) {
        Case aCase = appManager.getCaseDao().findByKey(prize1);
        Drawable caseImage = activityUtils.getPngImageFromAsset("packs", aCase.fileName);
        prizeView1.setImageDrawable(caseImage);
        textView.setText(aCase.name);
    }

    /**
     * Each prize argument is a case key or null; showGotoMySquadButton decides whether the
     * squad-builder button is made visible and given a listener.
     */
    public void showRewardDialog(String prize1, String prize2, String prize3, boolean showGotoMySquadButton) {
        ActivityUtils activityUtils = new ActivityUtils(mainActivity);

        LayoutInflater inflater = LayoutInflater.from(mainActivity);
        View scoreDialogView = inflater.inflate(R.layout.reward_layout, null);

        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
        scoreDialog.setView(scoreDialogView);

        ImageView prizeView1 = (ImageView) scoreDialogView.findViewById(R.id.prize1);
        ImageView prizeView2 = (ImageView) scoreDialogView.findViewById(R.id.prize2);
        ImageView prizeView3 = (ImageView) scoreDialogView.findViewById(R.id.prize3);

        TextView textView1 = (TextView) scoreDialogView.findViewById(R.id.prize_txt_1);
        TextView textView2 = (TextView) scoreDialogView.findViewById(R.id.prize_txt_2);
        TextView textView3 = (TextView) scoreDialogView.findViewById(R.id.prize_txt_3);

        // A null slot hides both its image and its caption, so prizes (key, null, null) show a
        // single pack.
        if(prize1!=null) {
            preparePrizeView(1, prize1, activityUtils, prizeView1, textView1);
        } else {
            prizeView1.setVisibility(View.GONE);
            textView1.setVisibility(View.GONE);
        }
        if(prize2!=null) {
            preparePrizeView(2, prize2, activityUtils, prizeView2, textView2);
        } else {
            prizeView2.setVisibility(View.GONE);
            textView2.setVisibility(View.GONE);
        }
        if(prize3!=null) {
            preparePrizeView(3, prize3, activityUtils, prizeView3, textView3);
        } else {
            prizeView3.setVisibility(View.GONE);
            textView3.setVisibility(View.GONE);
        }

        View gotoMySquadView = scoreDialogView.findViewById(R.id.goto_my_squad);
        // When false, no listener is set and the button keeps whatever visibility the layout gives
        // it.
        if(showGotoMySquadButton) {
            gotoMySquadView.setVisibility(View.VISIBLE);
            gotoMySquadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scoreDialog.dismiss();
                    mainActivity.gotoSquadBuilder(null);
                    mainActivity.showToolbar();
                }
            });
        }

        scoreDialogView.findViewById(R.id.goto_my_packs_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
                mainActivity.gotoMyPacks();
                mainActivity.showToolbar();
            }
        });

        // With cancelable off, back presses and outside touches don't close the dialog; only a
        // button's dismiss does.
        scoreDialog.setCancelable(false);
        scoreDialog.show();
    }
}
