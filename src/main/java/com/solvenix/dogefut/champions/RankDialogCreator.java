/*
 * Builds and shows the end-of-run rank dialog for the champions mode. The reward is looked up in
 * RewardsManager by win count, and its image and rank name fill the dialog. Confirming stores
 * three reward cases, resets and locks the mode, then opens RewardDialogCreator; cancelling only
 * closes the dialog.
 */
package com.solvenix.dogefut.champions;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.mycases.RewardDialogCreator;
import com.solvenix.dogefut.utils.ActivityUtils;

public class RankDialogCreator {

    private MainActivity mainActivity;
    private AppManager appManager;

    public RankDialogCreator(MainActivity mainActivity, AppManager appManager) {
        this.mainActivity = mainActivity;
        this.appManager = appManager;
    }

    public void showRewardDialog(int wins) {
        ActivityUtils activityUtils = new ActivityUtils(mainActivity);

        // Inflated with no parent because the AlertDialog takes the view through setView.
        final View scoreDialogView = LayoutInflater.from(mainActivity).inflate(R.layout.champions_rank_layout, null);

        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
        scoreDialog.setView(scoreDialogView);

        // Computed once and captured as final, so the claim button grants the same reward that the
        // dialog displays.
        final RewardsManager.Reward reward = RewardsManager.getRewardForMatches(wins);

        ImageView prize2 = (ImageView) scoreDialogView.findViewById(R.id.prize2);
        prize2.setImageDrawable(activityUtils.getPngPrize(reward.fileName));
        TextView prize2txt = (TextView) scoreDialogView.findViewById(R.id.prize_txt_2);
        prize2txt.setText(reward.name);

        View finishFut = scoreDialogView.findViewById(R.id.finish_fut);
        finishFut.setVisibility(View.VISIBLE);
        finishFut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then stores prize1, prize2 and prize3 through the cards DAO.
                // Next it zeroes wins and losses and locks the mode, and only then shows the prize
                // dialog with the same three codes.
                scoreDialog.dismiss();
                appManager.getMyCardsDao(mainActivity).insertCase(reward.prize1);
                appManager.getMyCardsDao(mainActivity).insertCase(reward.prize2);
                appManager.getMyCardsDao(mainActivity).insertCase(reward.prize3);
                mainActivity.getStateService().resetFutChampionsWinsAndLoses();
                mainActivity.getStateService().setFutChampionsLocked(true);
                new RewardDialogCreator(mainActivity, appManager).showRewardDialog(reward.prize1, reward.prize2, reward.prize3, false);
            }
        });

        View cancelButton = scoreDialogView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves wins, losses and the lock flag untouched.
                scoreDialog.dismiss();
            }
        });

        scoreDialog.show();
    }
}
