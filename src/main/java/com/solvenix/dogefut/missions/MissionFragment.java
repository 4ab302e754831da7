/*
 * Lists the missions in a grid and, when one is tapped, opens a dialog with its reward card, its
 * three requirements with progress, and the actions its state allows. Progress comes from three
 * shared counters in StateService, one per requirement slot, and only the current mission uses
 * them. Activating a mission makes it current and resets those counters, though the third may be
 * seeded. Claiming the reward adds the card to the inventory and marks the mission finished. After
 * either action the grid adapter is rebuilt so the done and active labels refresh. onCreateView
 * must run before showDraw, because it sets the container, inflater and app manager that showDraw
 * reads.
 */
package com.solvenix.dogefut.missions;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.cards.CardGridFiller;
import com.solvenix.dogefut.game.Card;
import com.solvenix.dogefut.game.CardInfo;
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.sbc.SBCManager;
import com.solvenix.dogefut.sbc.SquadBuilderChallange;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.List;

public class MissionFragment extends Fragment {

    private ViewGroup mainView;
    private LayoutInflater inflater;
    private ViewGroup container;
    private MainActivity mainActivity;
    private GridView gridView;
    /**
     * Missions in grid order. Item-click positions index into this same list, so it must be the
     * list the adapter was built from.
     */
    private List<Mission> missions;
    AppManager appManager;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.missions_layout, container, false);
        OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();
        appManager = application.getAppManager();
        mainActivity = (MainActivity) getActivity();

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only on a fresh creation; when saved state is being restored, showDraw is not
        // called from here.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        gridView = (GridView) container.findViewById(R.id.gridview);

        // The dev mission is listed only once the DEVPRO code was redeemed.
        boolean wasDevCodeActivated = appManager.getStateService().wasCodeUsed("DEVPRO");
        // A new MissionManager builds fresh Mission objects on each call, so this list is rebuilt
        // every time showDraw runs.
        missions = new MissionManager().getMissions(wasDevCodeActivated);

        refreshGrid();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Mission mission = missions.get(position);
                showMissionRequirementsDialog(mission);
            }
        });
    }

    public void refreshGrid() {
        // A new adapter is set rather than notifying the old one, and this is what updates the
        // done and active labels after a mission is activated or finished.
        gridView.setAdapter(new MissionsAdapter(missions, mainActivity, inflater, appManager.getCardService()));
    }

    public void showMissionRequirementsDialog(final Mission mission) {

        LayoutInflater root = LayoutInflater.from(mainActivity);
        final View scoreDialogView = root.inflate(R.layout.mission_requirements_layout, null);
        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
        scoreDialog.setView(scoreDialogView);

        int width = (int) mainActivity.getResources().getDimension(R.dimen.sbc_card_width);
        int height = (int) mainActivity.getResources().getDimension(R.dimen.sbc_card_height);

        int reqPlayerId = mission.rewardPlayerId;
        // The reward card is loaded once and reused for the preview here and for the card dialog
        // shown when the reward is claimed.
        final Card card = mainActivity.getAppManager().getCardDao().findById(reqPlayerId);
        ViewGroup viewGroup = (ViewGroup) scoreDialogView.findViewById(R.id.reward_sbc_card);
        final CardService cardService = mainActivity.getAppManager().getCardService();
        CardGridFiller.showInView(cardService, this, viewGroup, card, width, height);

        MainActivity mainActivity = this.mainActivity;

        boolean missionFinished = appManager.getStateService().isMissionFinished(mission.code);
        boolean missionActive = mission.code.equals(appManager.getStateService().getCurrentMission());

        final StateService stateService = appManager.getStateService();

        // Counters are positional: counter N holds the progress of requirement slot N-1 of
        // whichever mission is current, matching the slots MissionManager.increaseCount writes to.
        int[] counts = new int[]{stateService.getMissionCnt1(), stateService.getMissionCnt2(), stateService.getMissionCnt3()};

        int[] ids = new int[]{R.id.req1, R.id.req2, R.id.req3};

        boolean fulfilled = true;

        // Exactly three rows are filled, so each mission needs at least three requirements, or
        // get(i) throws IndexOutOfBoundsException.
        for (int i = 0; i < ids.length; i++) {
            ViewGroup view = (ViewGroup) scoreDialogView.findViewById(ids[i]);
            MissionRequirement requirement = mission.missionItems.get(i);

            int doneCount = counts[i];

            TextView textView = (TextView) view.findViewById(R.id.item_txt);
            textView.setText(getMissionItemText(requirement, doneCount, missionActive, missionFinished));

            // The counters belong to the current mission, so for an inactive mission they are
            // ignored and no box is ticked; a finished mission ticks every box whatever the
            // counters hold. fulfilled stays true only if all three rows are ticked. For example,
            // requirements of 150, 1 and 25 against counters of 150, 1 and 20 leave it false.
            if (missionFinished || (missionActive && requirement.getCount() <= doneCount)) {
                ImageView imageView = (ImageView) view.findViewById(R.id.item_checkbox);
                imageView.setImageResource(R.drawable.checkbox);
            } else {
                fulfilled = false;
            }

        }

        View activateMissionButton = scoreDialogView.findViewById(R.id.activate_mission);

        View rewardMissionButton = scoreDialogView.findViewById(R.id.reward_mission);
        TextView missionStatusTextView = (TextView) scoreDialogView.findViewById(R.id.mission_status);


        // The status text checks finished first, then active, so a finished mission never reads as
        // active.
        if (missionFinished) {
            missionStatusTextView.setText(R.string.mission_finished);
        } else if (missionActive) {
            missionStatusTextView.setText(R.string.mission_active);
        } else {
            missionStatusTextView.setText(R.string.mission_not_active);
        }

        // Only a mission that is neither finished nor current can be activated, and activating it
        // replaces whatever mission was current.
        if (missionFinished || missionActive) {
            activateMissionButton.setVisibility(View.GONE);
        } else {
            activateMissionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous mission's progress is discarded here, because the same three
                    // counters are reused for the new mission.
                    stateService.setCurrentMissionCode(mission.code);

                    stateService.setMissionCnt1(0, true);
                    stateService.setMissionCnt2(0, true);

                    // Two reward ids get a seeded third counter, so that earlier progress counts.
                    // For 30000 (the m_dev mission) it starts at the number of missions in this
                    // list already finished. For 43885 (the m_fd mission) it starts at the number
                    // of finished SBCs. For example, with 40 SBCs finished, activating m_fd makes
                    // its dialog show 23 left for its 63-SBC requirement.
                    if (mission.rewardPlayerId == 30000) {
                        int missionsFinished = 0;
                        for (Mission missionEx : missions) {
                            if (stateService.isMissionFinished(missionEx.code)) {
                                missionsFinished++;
                            }
                        }
                        stateService.setMissionCnt3(missionsFinished, true);
                    } else if (mission.rewardPlayerId == 43885) {

                        int sbcFinished = 0;
                        SBCManager sbcManager = new SBCManager();
                        for (SquadBuilderChallange sbc : sbcManager.getSBCs(null, true).values()) {
                            if (stateService.isSBCFinished(sbc.code)) {
                                sbcFinished++;
                            }
                        }
                        stateService.setMissionCnt3(sbcFinished, true);

                    } else {
                        stateService.setMissionCnt3(0, true);
                    }

                    // The dialog closes and the grid is rebuilt, so the tapped mission now shows
                    // as active.
                    scoreDialog.dismiss();
                    refreshGrid();
                }
            });
        }

        scoreDialogView.findViewById(R.id.continue_mission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
            }
        });

        // Claiming needs the mission to be current and not yet finished, with all three rows
        // fulfilled.
        if (missionFinished || !missionActive || !fulfilled) {
            rewardMissionButton.setVisibility(View.GONE);
        } else {
            rewardMissionButton.setOnClickListener(new View.OnClickListener() {
                // Per-dialog guard, so a double tap cannot add the reward card twice before the
                // dialog closes.
                boolean clicked = false;

                @Override
                public void onClick(View v) {
                    if (!clicked) {
                        clicked = true;
                        scoreDialog.dismiss();

                        finishMission(card, cardService, mission);
                        refreshGrid();
                    }
                }
            });
        }

        scoreDialog.show();
    }


    /**
     * Builds a row's label from the requirement's own text. A formatted count of what is left is
     * added only while the mission is active and unfinished and the requirement's count is not 1.
     */
    private String getMissionItemText(MissionRequirement missionRequirement, int have, boolean missionActive, boolean missionFinished) {
        int shouldHave = missionRequirement.getCount();

        // Clamped so the count left never goes negative: a count of 150 with a counter of 175
        // shows 0 left, not -25.
        if (have > shouldHave) {
            have = shouldHave;
        }

        String missionItemInfo = missionRequirement.getRequirementText(mainActivity);
        // A requirement with count 1 gets no suffix, so its checkbox alone shows its state.
        String text = missionItemInfo + (missionActive && !missionFinished && shouldHave != 1 ? String.format(mainActivity.getString(R.string.how_many_left), (shouldHave - have)) : "");
        return text;
    }

    @Override
    public void onDestroyView() {
        ActivityUtils.unbindDrawables(mainView);
        super.onDestroyView();
    }

    /**
     * Grants the reward: adds the card with the mission's reward id to the inventory, then records
     * the mission as finished, which hides the claim button from then on. It then shows the card
     * in a dialog and a toast.
     */
    private void finishMission(Card card, CardService cardService, Mission mission) {
        CardInfo cardInfo = new CardInfo();
        cardInfo.card = card;

        cardService.addToInventory(mission.rewardPlayerId);
        appManager.getStateService().finishMission(mission.code);
        CardGridFiller.showCardInDialog(cardService, this, container, card);

        Toast.makeText(mainActivity.getApplicationContext(), R.string.new_sbc_card, Toast.LENGTH_SHORT).show();
    }
}
