/*
 * Shows the draft menu. From it the player can pay a fixed coin price to start a new draft, resume
 * an unfinished draft, open the leaderboard or latest cards, or load and delete saved drafts.
 * onCreateView inflates the layout and caches the shared StateService and MainActivity, and
 * onViewCreated then wires the buttons through showDraw. Draft progress is kept in StateService as
 * an integer state, where 0 means no draft is under way. Starting or loading a draft writes to
 * that service and then leaves navigation to MainActivity.
 */
package com.solvenix.dogefut.squadbuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.app.AppManager;
import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.OpenPackApplication;
import com.solvenix.dogefut.app.StateService;
import com.solvenix.dogefut.utils.ActivityUtils;
import com.solvenix.dogefut.utils.DialogUtils;

import java.util.List;

public class DraftMenuFragment extends Fragment {
	private LayoutInflater inflater;
	private ViewGroup container;
	private ViewGroup mainView;
	private AppManager appManager;
	private MainActivity mainActivity;
	private StateService stateService;
	/**
	 * Coin cost of one new draft: the enter button compares it with the balance and startDraftGame
	 * subtracts it.
	 */
	private static final long DRAFT_PRICE = 15000;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
		this.container = container;
		this.inflater = inflater;
		this.mainView = (ViewGroup) inflater.inflate(R.layout.draft_menu_layout, this.container, false);
		OpenPackApplication app = (OpenPackApplication) container.getContext().getApplicationContext();
		appManager = app.getAppManager();
		stateService = appManager.getStateService();
		mainActivity = (MainActivity)getActivity();
		return mainView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Buttons are wired only on a fresh creation; when the fragment comes back with saved
		// state, showDraw is not called here.
		if (savedInstanceState == null) {
			showDraw();
		}
	}

	public void showDraw(){
		// Read once when the buttons are wired, so the enter button decides on the confirm dialog
		// from the state at that moment, not at click time.
		final boolean hasUnfinishedDraft = stateService.getDraftState() != 0;

		container.findViewById(R.id.enter_draft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The comparison is strict: with 14999 coins the toast shows, and with exactly
				// 15000 the draft starts and leaves 0.
				if (DRAFT_PRICE > stateService.getCoins()) {
					Toast.makeText(mainActivity, getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
				} else {
					// A new draft wipes the unfinished one, so the player is asked first; Cancel
					// does nothing.
					if (hasUnfinishedDraft) {
						AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(mainActivity);
						dlgAlert.setIcon(R.drawable.ic_action_about);
						dlgAlert.setTitle(R.string.unfinished_draft);
						dlgAlert.setMessage(R.string.new_draft);

						dlgAlert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								startDraftGame();
							}
						});
						dlgAlert.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
									}
								});

						AlertDialog alertDialog = dlgAlert.create();
						alertDialog.show();

					} else {
						startDraftGame();
					}

				}
			}
		});

		View viewById = container.findViewById(R.id.last_draft);
		// The resume button exists only while a draft exists, and its click reads the state again:
		// state 1 returns to the draft screen, and any other non-zero state opens prize progress.
		if (hasUnfinishedDraft) {
			viewById.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (stateService.getDraftState() == 1) {
						mainActivity.gotoDraft();
					} else {
						mainActivity.gotoDraftPrizeProgress();
					}
				}
			});
		} else {
			viewById.setVisibility(View.GONE);
			container.findViewById(R.id.last_draft_space).setVisibility(View.GONE);
		}
		container.findViewById(R.id.draft_menu_leaderboard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.showBestDraftLeaderboard();
			}
		});

		container.findViewById(R.id.draft_menu_latest).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.showLatestCards();
			}
		});

		container.findViewById(R.id.load_saved_draft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSavedDraftsDialog();
			}
		});
	}

	/**
	 * Charges the price, wipes the previous draft, marks state 1 and refreshes the coin display
	 * before navigating, so the draft screen opens on an empty draft. The balance is not checked
	 * here; the enter button checks it first.
	 */
	private void startDraftGame() {
		stateService.addCoins(-DRAFT_PRICE);
		stateService.clearDraft();
		stateService.setDraftState(1);
		mainActivity.updateCoinsMenuItem();
		mainActivity.gotoDraft();
	}

	private void showSavedDraftsDialog(){
		final SavedDraftDao savedDraftDao = new SavedDraftDao(mainActivity, appManager.getCardDao());
		final List<SavedDraftDao.SavedDraft> savedDrafts = savedDraftDao.getSavedDrafts();

		// With no saved drafts, only an info dialog is shown and no grid is built.
		if (savedDrafts.isEmpty()) {
			DialogUtils.showDialogInfo(mainActivity, getString(R.string.no_saved_drafts));
		} else {
			final LayoutInflater inflater = LayoutInflater.from(mainActivity);
			View scoreDialogView = inflater.inflate(R.layout.dialog_saved_drafts, null);

			final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
			scoreDialog.setView(scoreDialogView);
			scoreDialog.show();

			scoreDialogView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					scoreDialog.dismiss();
				}
			});

			GridView gridview = (GridView) scoreDialog.findViewById(R.id.gridview);

			final SavedDraftAdapter adapter = new SavedDraftAdapter(getContext(), savedDrafts, inflater);
			// Loading replaces the current draft's squad and formation with the saved ones and
			// opens the draft screen. It charges no coins and leaves the draft state as it was.
			adapter.setClickListeners(new SavedDraftAdapter.ButtonClickListener() {
				@Override
				public void click(SavedDraftDao.SavedDraft savedDraft) {
					scoreDialog.dismiss();

					stateService.clearDraft();
					stateService.setDraftSquad(savedDraft.cards);
					stateService.setDraftSquadFormation(savedDraft.formation);
					mainActivity.gotoDraft();
				}
			},
			new SavedDraftAdapter.ButtonClickListener() {
				@Override
				public void click(SavedDraftDao.SavedDraft savedDraft) {
					// The stored draft is removed by its id, then the adapter is refreshed and the
					// dialog closed; the list is read again from storage the next time the dialog
					// opens.
					savedDraftDao.removeSavedDraft(savedDraft.id);

					adapter.notifyDataSetChanged();
					scoreDialog.dismiss();
				}
			});
			gridview.setAdapter(adapter);
		}
	}

	@Override
	public void onDestroyView() {
		// Unbinding also takes out the child views, so it waits for the view's end: a screen that was
		// only stopped comes back as it was.
		ActivityUtils.unbindDrawables(mainView);

		super.onDestroyView();
	}
}
