/*
 * Hosts two fragments behind action-bar tabs and swaps them into the activity's content area as
 * tabs are selected. configureBar builds both fragments once and adds the tabs. Adding the first
 * tab selects it, so the map fragment is shown first. onTabSelected picks a fragment by the tab's
 * tag, and the refresh menu item rebuilds whichever of the two is visible.
 */
package com.alnerel.icofrade;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;

@EActivity(R.layout.now_tabs)
public class NowTabsActivity extends ActionBarActivity implements ActionBar.TabListener {

	/**
	 * Both fragments are created once in configureBar and reused on every tab switch, so each
	 * keeps its instance between selections.
	 */
	NowFragment nowFragment;
    NowMapFragment nowMapFragment;

    /**
     * Filled from the "pos" intent extra by the generated subclass; being static, the value is
     * shared by every instance of this activity.
     */
    @Extra
    static int pos;

	@AfterViews
	void  afterViews() {
        configureBar();
    }

    /**
     * reload turns true after the map tab's first selection, so it tells the first selection apart
     * from later ones.
     */
    Boolean reload = false, cancel = true;
    private void configureBar(){

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);  

        // Tab navigation must be on before tabs are added; adding the first tab selects it and
        // calls onTabSelected.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setTitle("Volver");
        nowFragment = new NowFragment();
        nowMapFragment = new NowMapFragment();
        // Add 2 tabs, specifying the tab's text and TabListener
        ActionBar.Tab tab = actionBar.newTab().setText("Mapa").setTag("data")
                .setTabListener(this);
        actionBar.addTab(tab);
        tab = actionBar.newTab().setText("Panel").setTag("web")
                .setTabListener(this);
        actionBar.addTab(tab);

	}
     
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.now, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;
        FragmentTransaction ft;
        switch (item.getItemId()) {
	        case R.id.refreshButton:

                ft = getSupportFragmentManager()
                        .beginTransaction();
                // Detaching and re-attaching in one transaction destroys and recreates the
                // fragment's view, which reloads its content; only the visible fragment is
                // rebuilt, the map if it is showing, otherwise the panel.
                if (nowMapFragment.isVisible()) {
                    ft.detach(nowMapFragment);
                    ft.attach(nowMapFragment);
                    ft.commit();
                } else {
                    ft.detach(nowFragment);
                    ft.attach(nowFragment);
                    ft.commit();
                }

			break;
	        // The home/up button behaves like Back.
	        case android.R.id.home:  onBackPressed();
			break;
			default:  res = super.onOptionsItemSelected(item);
				break;
        }
		return res;
	}

    @Override
    public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        String tag = (String) tab.getTag();
        // The tags set in configureBar decide the fragment: "data" is the map tab and "web" the
        // panel tab, compared without regard to case.
        if (tag.equalsIgnoreCase("data")) {
            if (reload){
                cancel = false;
                Intent i = new Intent(this, NowTabsActivity_.class);
                i.putExtra("pos", pos);
            }
            reload=true;
            // replace removes whatever fragment is in the content area and puts this one there;
            // the action bar commits the passed transaction after the callback, so it is not
            // committed here.
            ft.replace(android.R.id.content, nowMapFragment);
        }
        else if (tag.equalsIgnoreCase("web")) {
            ft.replace(android.R.id.content, nowFragment);
        } else {
            // Any other tag leaves the content unchanged and is only logged.
            Log.d("TEMA","tag de tab no registrada: "+tag);
        }

    }
    @Override
    public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
    }

}
