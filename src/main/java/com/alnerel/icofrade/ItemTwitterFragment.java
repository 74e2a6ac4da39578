/*
 * Shows the current guild's Twitter page in an embedded WebView with refresh, back and forward
 * buttons. The handle comes from the guild at ItemActivity.pos. When that is null or "-", the
 * app-wide handle is used, and a fixed handle is used when that one is missing too. The chosen
 * value becomes a mobile.twitter.com address, unless it already contains "http", in which case it
 * is loaded as a URL.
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
public class ItemTwitterFragment extends Fragment {
	/*VARIABLES****************************************************************************************************/
	View root;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		root = inflater.inflate(R.layout.item_twitter_fragment, container, false);
		
		/*AVISO DE CARGA**************************************************************************************/
		Toast.makeText(getActivity(), "Espere por favor... esta pantalla se está cargando.",Toast.LENGTH_LONG).show();
		
		String twitter;
		
		if (PreloadActivity.getMaster(getActivity()).guilds[ItemActivity.pos].twitter==null || 
        		PreloadActivity.getMaster(getActivity()).guilds[ItemActivity.pos].twitter.equals("-")) {
        	
        	if (PreloadActivity.getMaster(getActivity()).app.info.twitter==null || 
        		PreloadActivity.getMaster(getActivity()).app.info.twitter.equals("-")) {
        		twitter = "@ExampleHandle";
        	} else { 
        		twitter = PreloadActivity.getMaster(getActivity()).app.info.twitter;
        	}
        } else {
        	twitter = PreloadActivity.getMaster(getActivity()).guilds[ItemActivity.pos].twitter;
        }
		
		// Every "@" is removed, so "@club" leads to mobile.twitter.com/club.
		twitter = twitter.replaceAll("@", "");
		
		String url;
		
		if (twitter.contains("http")) {
			url = twitter;
		} else {
			url = "http://mobile.twitter.com/"+twitter;
		}
		final WebView browser = (WebView)root.findViewById(R.id.webviewtwitter);
		/*AJUSTES PARA QUE CARGUE EN ANDROID*******************************************************************/
        browser.getSettings().setJavaScriptEnabled(true);
        // A fixed mobile user-agent string makes the site serve its mobile layout inside the
        // WebView.
        browser.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
        // With this client, tapped links load inside this WebView, so the back and forward buttons
        // walk its own history.
        browser.setWebViewClient(new InsideWebViewClient());
        browser.getSettings().setUseWideViewPort(true);

        try {
        	browser.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        ImageButton btnNRefresh = (ImageButton)root.findViewById(R.id.btnNRefresh);
		// The listeners act on the final browser captured above, which lives as long as this
		// inflated view.
		btnNRefresh.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				browser.reload();
			}
		});
		
		ImageButton btnNBack = (ImageButton)root.findViewById(R.id.btnNBack);
		btnNBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				browser.goBack();
			}
		});
		
		ImageButton btnNForw = (ImageButton)root.findViewById(R.id.btnNForw);
		btnNForw.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				browser.goForward();
			}
		});
		return root;
	}
	
	private class InsideWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded here and true is returned, so navigation never leaves the
			// WebView.
			view.loadUrl(url);
			return true;
		}
	}
	
}
