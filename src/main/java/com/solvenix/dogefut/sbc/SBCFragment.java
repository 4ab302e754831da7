/*
 * Lists the squad building challenges at the current level (the top level, or the children of
 * mainActivity.parentSBC) in a grid and opens a dialog for each tapped entry. showDraw loads and
 * checks the challenges, sets the title, fills the grid through refreshGrid and routes taps to
 * showSBCRequirementsDialog. The dialog reads finished state from StateService to tick
 * requirements, to offer a group reward once every child is finished, and to go either deeper into
 * a group or into the squad builder. onCreateView captures the inflater, container and AppManager,
 * so it must run before any of the other methods.
 */
package com.solvenix.dogefut.sbc;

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
import com.solvenix.dogefut.game.CardService;
import com.solvenix.dogefut.missions.MissionManager;
import com.solvenix.dogefut.missions.missions.FinishSBCMission;
import com.solvenix.dogefut.squadbuilder.FormationDao;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class SBCFragment extends Fragment {
    private AppManager appManager;
    private GridView gridView;
    private List<SquadBuilderChallange> challanges;
    private MainActivity mainActivity;
    private LayoutInflater inflater;
    /**
     * Used for findViewById lookups of the grid and title text, and as the parent for the card
     * dialog after a reward is claimed.
     */
    private ViewGroup container;
    private ViewGroup mainView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.sbc_layout, container, false);
        // The cast assumes the application object is an OpenPackApplication.
        OpenPackApplication application = (OpenPackApplication) container.getContext().getApplicationContext();
        this.appManager = application.getAppManager();
        mainActivity = (MainActivity) getActivity();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (GridView) container.findViewById(R.id.gridview);
        // The draw runs only on a fresh creation; when there is saved state, showDraw is not
        // called here.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        FormationDao formationDao = appManager.getFormationDao();

        // The result of this fixed code check is passed to SBCManager, which decides what getSBCs
        // returns.
        boolean promoCodeUsed = appManager.getStateService().wasCodeUsed("DAVCZO");

        SBCManager sbcManager = new SBCManager();
        // Copying the map values into a list gives the grid stable positions; the click handler
        // relies on grid position and list index matching.
        challanges = new ArrayList<>(sbcManager.getSBCs(mainActivity.parentSBC, promoCodeUsed).values());

        // Fails fast: a challenge with a fixed formation must name one that FormationDao knows, or
        // a RuntimeException is thrown. A null formation means the player may choose the
        // formation.
        for (SquadBuilderChallange req : challanges) {
            if (req.formation != null) {
                if (formationDao.get(req.formation) == null) {
                    throw new RuntimeException("Unknown formation in sbc: " + req.formation);
                }
            }
        }

        // Inside a group, the title becomes the reward player's short name followed by " SBC";
        // hasTrueName picks which form of the name is used.
        if (mainActivity.parentSBC != null) {
            Card card = appManager.getCardDao().findById(mainActivity.parentSBC.rewardPlayerId);
            CardService cardService = appManager.getCardService();
            TextView challengesText = (TextView) container.findViewById(R.id.challenges_text);
            challengesText.setText(card.getShortName(cardService.hasTrueName(card.playerId)) + " SBC");
        }

        refreshGrid();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                SquadBuilderChallange challange = challanges.get(position);
                showSBCRequirementsDialog(challange);
            }
        });


    }

    /**
     * Builds a new adapter on each call, so the grid always reflects the current challanges list.
     */
    public void refreshGrid() {
        gridView.setAdapter(new SBCAdapter(challanges, mainActivity, inflater, appManager.getCardService()));
    }

    public void showSBCRequirementsDialog(final SquadBuilderChallange challange) {
        LayoutInflater li = LayoutInflater.from(mainActivity);
        View popupView = li.inflate(R.layout.sbc_requirements_layout, null);
        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
        scoreDialog.setView(popupView);

        ViewGroup sbcView = popupView.findViewById(R.id.reward_sbc_card);
        Card card = null;
        final CardService cardService = mainActivity.getAppManager().getCardService();
        // Shows the reward card when the challenge has one; otherwise the flag resource fills the
        // same view.
        if (challange.rewardPlayerId != null) {
            int width = (int) mainActivity.getResources().getDimension(R.dimen.sbc_card_width);
            int height = (int) mainActivity.getResources().getDimension(R.dimen.sbc_card_height);
            card = mainActivity.getAppManager().getCardDao().findById(challange.rewardPlayerId);
            CardGridFiller.showInView(cardService, this, sbcView, card, width, height);
        } else {
            sbcView.setBackgroundResource(challange.flagResId);
        }
        boolean sbcFinished = appManager.getStateService().isSBCFinished(challange.code);

        // There are seven fixed slots, and unused ones are hidden. With three requirements, req4
        // to req7 get GONE; for a finished challenge, every shown requirement gets a ticked
        // checkbox.
        int[] reqViewIds = new int[]{
                R.id.req1, R.id.req2, R.id.req3, R.id.req4, R.id.req5, R.id.req6, R.id.req7
        };
        for (int i = 0; i < reqViewIds.length; i++) {
            ViewGroup view = popupView.findViewById(reqViewIds[i]);
            if (challange.requirements.size() <= i) {
                view.setVisibility(View.GONE);
            } else {
                final SBCRequirement sbcRequirement = challange.requirements.get(i);
                ((TextView) view.findViewById(R.id.item_txt)).setText(sbcRequirement.getRequirementText(mainActivity));
                if (sbcFinished) {
                    ((ImageView) view.findViewById(R.id.item_checkbox)).setImageResource(R.drawable.checkbox);
                }
            }
        }

        View showSbcView = popupView.findViewById(R.id.show_sbc);
        View rewardSbcView = popupView.findViewById(R.id.reward_sbc);

        // This copy is final so that the click listener below can use the card it captures.
        final Card card1 = card;
        final StateService stateService = appManager.getStateService();

        // The reward is only claimable for an unfinished group SBC whose children are all finished
        if (sbcFinished || challange.childSBCs == null) {
            rewardSbcView.setVisibility(View.GONE);
        } else {
            // A single unfinished child blocks the reward; an empty child map leaves it claimable.
            boolean candAddToInventory = true;
            for (SquadBuilderChallange sbc : challange.childSBCs.values()) {
                if (!stateService.isSBCFinished(sbc.code)) {
                    candAddToInventory = false;
                }
            }
            if (candAddToInventory) {
                rewardSbcView.setOnClickListener(new View.OnClickListener() {
                    // The flag makes only the first tap count, so repeated taps cannot add the
                    // reward card to the inventory twice.
                    boolean clicked = false;
                    @Override
                    public void onClick(View v) {
                        if(!clicked) {
                            clicked = true;
                            scoreDialog.dismiss();
                            cardService.addToInventory(challange.rewardPlayerId);
                            CardGridFiller.showCardInDialog(cardService, SBCFragment.this, container, card1);

                            Toast toast = Toast.makeText(mainActivity.getApplicationContext(), R.string.new_sbc_card, Toast.LENGTH_SHORT);
                            toast.show();

                            // A reusable challenge is never marked finished, so its reward can be
                            // claimed again. The mission count rises only when a reward player
                            // exists.
                            if (!challange.reusable) {
                                stateService.finishSBC(challange.code);
                                if (challange.rewardPlayerId != null) {
                                    MissionManager.increaseMissionCount(appManager.getStateService(), FinishSBCMission.class);
                                }
                            }
                        }
                    }
                });
            } else {
                rewardSbcView.setVisibility(View.GONE);
            }
        }

        if (sbcFinished) {
            showSbcView.setVisibility(View.GONE);
        } else {

            showSbcView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scoreDialog.dismiss();
                    // A group becomes mainActivity.parentSBC and the SBC screen reopens on its
                    // children; a single challenge opens the squad builder instead.
                    if (challange.childSBCs != null) {
                        mainActivity.parentSBC = challange;
                        mainActivity.gotoSBC();
                    } else {
                        mainActivity.gotoSquadBuilder(challange);
                    }
                }
            });
        }

        // Continue only closes the dialog and changes no state.
        popupView.findViewById(R.id.continue_sbc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
            }
        });

        scoreDialog.show();
    }

    @Override
    public void onDestroyView() {
        // Unbinding also takes out the child views, so it waits for the view's end: a screen that
        // was only stopped comes back as it was.
        ActivityUtils.unbindDrawables(mainView);
        super.onDestroyView();
    }
}
