/*
 * Builds the ranking tab for the guild that ItemActivity.pos indexes in the master loaded by
 * PreloadActivity. ItemActivity.pos must be set, and the master loaded, before the view is
 * created.
 */
package com.alnerel.icofrade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.googlecode.androidannotations.annotations.EFragment;
import com.alnerel.icofrade.helpers.RankingView;

/**
 * Tab "Ranking": the ranking attributes of the guild at ItemActivity.pos, with its places.
 */
@EFragment
public class ItemRankingFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RankingView rankingView = new RankingView(getActivity());
		// Mode 0 shows the guild's place beside each bar.
		rankingView.setGuild(PreloadActivity.getMaster(getActivity()).guilds[ItemActivity.pos], 0);
		// The ScrollView lets a guild with many ranking rows scroll past the screen height.
		ScrollView root = new ScrollView(getActivity());
		root.addView(rankingView);
		return root;
	}
}
