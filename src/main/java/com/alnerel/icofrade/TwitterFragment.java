/*
 * Shows a Twitter page for the current location in an embedded WebView, with refresh, back and
 * forward buttons. The address comes from the Master's app info, and a missing value or "-" falls
 * back to a default handle. Every "@" is removed, and any value without "http" is treated as a
 * handle on the mobile Twitter site.
 */
package com.alnerel.icofrade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.EFragment;

@EFragment
public class TwitterFragment extends Fragment {

	View root;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		root = inflater.inflate(R.layout.item_twitter_fragment, container, false);

		Toast.makeText(getActivity(), "Espere por favor... esta pantalla se está cargando.", Toast.LENGTH_LONG).show();

		final WebView browser;
		
		String twitter_title;
		
		// Get url from master json
        if (PreloadActivity.getMaster(getActivity()).app.info.twitter != null && !PreloadActivity.getMaster(getActivity()).app.info.twitter.equals("-"))
        	twitter_title = PreloadActivity.getMaster(getActivity()).app.info.twitter;
        else
        	twitter_title = "@iCofrade";
		
        twitter_title = twitter_title.replaceAll("@","");

        if (!twitter_title.contains("http"))
            twitter_title = "http://mobile.twitter.com/"+ twitter_title;


		browser = (WebView) root.findViewById(R.id.webviewtwitter);
        browser.getSettings().setJavaScriptEnabled(true);
        // A fixed mobile browser user agent makes the site treat the view as a mobile browser.
        browser.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
        // Without a WebViewClient, links would open in an external browser instead of this view.
        browser.setWebViewClient(new InsideWebViewClient());
        browser.getSettings().setUseWideViewPort(true);
        
		try {

			browser.loadUrl(twitter_title);
		} catch (Exception e){
			e.printStackTrace();
		}

		ImageButton btnNRefresh = (ImageButton) root.findViewById(R.id.btnNRefresh);
		btnNRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// The three buttons act on the same WebView, captured as a final local.
					browser.reload();
			}
		});
		
		ImageButton btnNBack = (ImageButton) root.findViewById(R.id.btnNBack);
		btnNBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					browser.goBack();
			}
		});
		
		ImageButton btnNForw = (ImageButton) root.findViewById(R.id.btnNForw);
		btnNForw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					browser.goForward();
			}
		});
		
		return root;

	}

	private class InsideWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Loading each link in this same view and returning true keeps navigation inside the
			// fragment, so back and forward can walk its history.
			view.loadUrl(url);
			return true;
		}
	}
}
