/*
 * Shows the page at the master's app.info.nowurl in a new WebView, so the master must already be
 * loadable when the view is created.
 */
package com.alnerel.icofrade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.googlecode.androidannotations.annotations.EFragment;

/**
 * Panel "Ahora": the location's info.nowurl in a web view.
 */
@EFragment
public class NowFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView browser = new WebView(getActivity());
		// JavaScript is enabled so scripts in the loaded page run.
		browser.getSettings().setJavaScriptEnabled(true);
		// Links open inside this web view.
		browser.setWebViewClient(new WebViewClient());
		browser.loadUrl(PreloadActivity.getMaster(getActivity()).app.info.nowurl);
		return browser;
	}
}
