/*
 * Shows the collaborations HTML text from the master's app info in a WebView, reusing the twitter
 * item layout. Images are widened to the view, and the text is wrapped in a near-black font on a
 * white background.
 */
package com.alnerel.icofrade;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.googlecode.androidannotations.annotations.EFragment;

/**
 * Fragment que detalla las colaboraciones
 * Los datos de esta vista se obtienen directamente del master
 */
@EFragment
public class ColaboracionesFragment extends Fragment {
	ListView lstList;
	View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.item_twitter_fragment, container, false);

		WebView valueView = (WebView) root.findViewById(R.id.webviewtwitter);
		String value = PreloadActivity.getMaster(getActivity()).app.info.collaborations;
		// This is a plain string match, so every "<img " tag gets a 100% width attribute and its
		// image fits the view width.
		value = value.replaceAll("<img ", "<img width='100%'");
		value = "<font color=\"#010101\">" + value + "</font>";
		valueView.loadDataWithBaseURL(null, value, "text/html", "UTF-8", null);
		valueView.setBackgroundColor(Color.WHITE);
		return root;
	}

}
