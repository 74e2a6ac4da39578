/*
 * Lists the master's categories with TextList; a tap opens RecommendedMapActivity_ with the tapped
 * position as the category index.
 */
package com.alnerel.icofrade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.googlecode.androidannotations.annotations.EFragment;
import com.alnerel.utils.list.TextList;

/**
 * The master's categories; a tap shows the category's recommended points on the map.
 */
@EFragment
public class RecommendedFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView lstList = new ListView(getActivity());
		// A null categories array gives an empty list, because TextList turns null into an empty
		// list.
		lstList.setAdapter(new TextList(getActivity(), PreloadActivity.getMaster(getActivity()).categories));
		lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes the master's categories in RecommendedMapActivity.
				Intent intent = new Intent(getActivity(), RecommendedMapActivity_.class);
				// The extra holds the list position, which matches the category index because
				// TextList keeps the array order.
				intent.putExtra("category", position);
				startActivity(intent);
			}
		});
		return lstList;
	}
}
