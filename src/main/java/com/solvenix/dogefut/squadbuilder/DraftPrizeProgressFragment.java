/*
 * Shows the progress of the current draft run: up to four match scores, a button to play the next
 * match online and, when the run allows it, a button that claims three prize cases. It reads the
 * draft state, goal lists, squad and prizes from the StateService cached in onCreateView. showDraw
 * makes the match button visible in state 2 and the reward button visible in state 3. Playing
 * hands a MatchSquad to MainActivity and switches to the simulation, while claiming moves the
 * state to 4 and stores the prizes.
 */
package com.solvenix.dogefut.squadbuilder;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.match.MatchSquad;
import com.solvenix.dogefut.mycases.RewardDialogCreator;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.List;

public class DraftPrizeProgressFragment extends Fragment {
	private LayoutInflater inflater;
	private ViewGroup container;
	private ViewGroup mainView;
	private AppManager appManager;
	private MainActivity mainActivity;
	private StateService stateService;
	/**
	 * Blocks a second tap on the match button while the simulation starts; it is set back to false
	 * only when the sign-in dialog is shown instead.
	 */
	private boolean clicked = false;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
		this.container = container;
		this.inflater = inflater;
		this.mainView = (ViewGroup) inflater.inflate(R.layout.draft_prize_progress_layout, this.container, false);
		OpenPackApplication app = (OpenPackApplication) container.getContext().getApplicationContext();
		appManager = app.getAppManager();
		mainActivity = (MainActivity)getActivity();
		stateService = appManager.getStateService();
		return mainView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (savedInstanceState == null) {
			showDraw();
		}
	}

	public void showDraw() {
		// One drawable instance is shared by all five ball images.
		Drawable ball = new ActivityUtils(mainActivity).getPngImageFromAsset("misc", "ball");
		((ImageView)container.findViewById(R.id.first_ball)).setImageDrawable(ball);
		((ImageView)container.findViewById(R.id.second_ball)).setImageDrawable(ball);
		((ImageView)container.findViewById(R.id.third_ball)).setImageDrawable(ball);
		((ImageView)container.findViewById(R.id.forth_ball)).setImageDrawable(ball);
		((ImageView)container.findViewById(R.id.fifth_ball)).setImageDrawable(ball);

		View rewardButton = container.findViewById(R.id.reward_button);

		// Tells MainActivity that any following simulation belongs to draft mode.
		mainActivity.currentSimulationKind = MainActivity.SimulationKind.DRAFT;

		List<Integer> myGoals = stateService.getDraftMyGoals();
		List<Integer> opponentGoals = stateService.getDraftOpponentGoals();

		// A score is shown for each played game, at most four, and opponentGoals needs at least as
		// many entries as myGoals. For example, size 2 fills draft_score1 and draft_score2 and
		// leaves the other two as the layout has them.
		int size = myGoals.size();

		if (size > 0) {
			showScore(myGoals, opponentGoals, 0, (TextView)container.findViewById(R.id.draft_score1));
		}
		if (size > 1) {
			showScore(myGoals, opponentGoals, 1, (TextView)container.findViewById(R.id.draft_score2));
		}
		if (size > 2) {
			showScore(myGoals, opponentGoals, 2, (TextView)container.findViewById(R.id.draft_score3));
		}
		if (size > 3) {
			showScore(myGoals, opponentGoals, 3, (TextView)container.findViewById(R.id.draft_score4));
		}

		View buttonMatch = container.findViewById(R.id.match_online);

		// The match button is visible only in state 2; in any other state it is GONE, so a
		// listener bound below cannot fire.
		if (stateService.getDraftState() == 2) {
			buttonMatch.setVisibility(View.VISIBLE);
		} else {
			buttonMatch.setVisibility(View.GONE);
		}

		// State 3 gets the reward listener; every other state gets the match listener instead.
		if (stateService.getDraftState() == 3) {
			rewardButton.setVisibility(View.VISIBLE);
			rewardButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The state moves to 4 before the cases are inserted, and each prize is
					// cleared right after its insert. The local copies still carry all three
					// prizes to the reward dialog.
					stateService.setDraftState(4);
					String prize1 = stateService.getDraftPrize1();
					String prize2 = stateService.getDraftPrize2();
					String prize3 = stateService.getDraftPrize3();
					appManager.getMyCardsDao(mainActivity).insertCase(prize1);
					stateService.setDraftPrize1(null);
					appManager.getMyCardsDao(mainActivity).insertCase(prize2);
					stateService.setDraftPrize2(null);
					appManager.getMyCardsDao(mainActivity).insertCase(prize3);
					stateService.setDraftPrize3(null);

					new RewardDialogCreator(mainActivity, appManager).showRewardDialog(prize1, prize2, prize3, false);
				}
			});
		} else {
			buttonMatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!clicked) {
						clicked = true;
						if (!mainActivity.isSignInToGoogleGame()) {
							mainActivity.showGooglePlayConnectDialog();
							clicked = false;
						} else {
							MatchSquad matchSquad = new MatchSquad();
							String formation = stateService.getDraftSquadFormation();
							matchSquad.avatarUrl = stateService.getImageIconUrl();
							matchSquad.formation = formation;
							matchSquad.teamName = stateService.getDisplayPlayerName();
							// The first eleven cards of the draft squad form the team, so the
							// squad needs at least eleven entries; subList gives a view backed by
							// that list, not a copy.
							matchSquad.players = stateService.getDraftSquad().subList(0, 11);
							mainActivity.matchSquad = matchSquad;
							mainActivity.currentSimulationKind = MainActivity.SimulationKind.DRAFT;

							mainActivity.gotoSimulation();
						}
					}
				}
			});
		}
	}

	/**
	 * Writes one score as "mine:opponent" and colours it. Only a strict win is green, so 3:1 is
	 * green while 1:1 and 0:2 are red.
	 */
	private void showScore(List<Integer> myGoals, List<Integer> opponentGoals, int ind, TextView textView) {
		int myGoal = myGoals.get(ind);
		int opponentGoal = opponentGoals.get(ind);
		textView.setText(myGoal + ":" + opponentGoal);
		textView.setVisibility(View.VISIBLE);
		if (myGoal > opponentGoal) {
			textView.setBackgroundColor(0xff00ff00);
		} else {
			textView.setBackgroundColor(0xffff0000);
		}
	}

	@Override
	public void onDestroyView() {
		ActivityUtils.unbindDrawables(mainView);

		super.onDestroyView();
	}
}
