/*
 * Fills a grid with saved drafts, one row each, showing the name and score with load and delete
 * buttons. The rows do no work of their own: each tap is passed on to one of the two
 * ButtonClickListener callbacks given through setClickListeners. Both callbacks must be set before
 * a button is tapped.
 */
package com.solvenix.dogefut.squadbuilder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut.R;

import java.util.List;

public class SavedDraftAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The caller's list, not a copy; getCount reads its size at each layout.
	 */
	List<SavedDraftDao.SavedDraft> savedDrafts;
	private ButtonClickListener loadButtonClickListener;
	private ButtonClickListener delButtonClickListener;


	public interface ButtonClickListener {
		void click(SavedDraftDao.SavedDraft savedDraft);
	}

	public SavedDraftAdapter(Context context, List<SavedDraftDao.SavedDraft> savedDrafts, LayoutInflater inflater)
	{
		this.savedDrafts = savedDrafts;
		this.inflater = inflater;
	}

	public void setClickListeners(ButtonClickListener loadButtonClickListener, ButtonClickListener delButtonClickListener){
		this.loadButtonClickListener = loadButtonClickListener;
		this.delButtonClickListener = delButtonClickListener;
	}

	@Override
	public int getCount() {
		return savedDrafts.size();
	}

	/**
	 * Drafts are reached only through the click callbacks, so getItem returns null and every row
	 * reports id 0.
	 */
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

		ViewGroup linearLayout;

		// Recycled rows are reused, and both listeners are bound again on each call, so a reused
		// row acts on the draft now at its position.
		if(convertView == null){

			linearLayout = (ViewGroup)inflater.inflate(R.layout.squads_row, parent, false);

		}else{


			linearLayout = (ViewGroup)convertView;
		}

		final SavedDraftDao.SavedDraft savedDraft = savedDrafts.get(position);

		((TextView)linearLayout.findViewById(R.id.squad_name)).setText(savedDraft.name);
		((TextView)linearLayout.findViewById(R.id.squad_team_rating)).setText(String.valueOf(savedDraft.score));

		linearLayout.findViewById(R.id.load_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadButtonClickListener.click(savedDraft);
			}
		});

		linearLayout.findViewById(R.id.del_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delButtonClickListener.click(savedDraft);
			}
		});

		return linearLayout;
	}

}
