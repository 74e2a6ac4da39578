/*
 * Shows one guild's details as action bar tabs (data, ranking, schedule and twitter), and
 * onTabSelected swaps each tab's fragment into the content area by its tag. The static pos extra
 * selects the guild, and the tab fragments read it directly as ItemActivity.pos. Coming back to
 * the data tab after leaving it restarts the activity, and the options menu offers a map entry
 * only when the guild has a map.
 */
package com.alnerel.icofrade;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.Tab;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;

/**
 * Esta activity es la que alojará el item Hermandad de la aplicación
 * Muestra en pestañas los datos, el ranking, el horario y el twitter de la hermandad
 */
@EActivity(R.layout.activity_item)
public class ItemActivity extends ActionBarActivity implements ActionBar.TabListener {
    /**
     * Because it is static, every fragment and every later ItemActivity instance sees the last
     * position passed. It is re-sent as the pos extra whenever the activity restarts itself or
     * opens the map.
     */
    @Extra
    static int pos;

    ItemDataFragment dataFragment;
    ItemRankingFragment rankingFragment;
    ItemHorarioFragment horarioFragment;
    ItemTwitterFragment twitterFragment;

    /**
     * Stays false until the data tab is first selected; any later selection of that tab triggers
     * the restart in onTabSelected.
     */
    Boolean reload = false;
    Boolean cancel = true;

    @AfterViews
    void afterViews() {
        //inicio de tab bar
        configureBar();

    }

    private void configureBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setTitle("Volver");

        dataFragment = new ItemDataFragment();
        rankingFragment = new ItemRankingFragment();
        horarioFragment = new ItemHorarioFragment();
        twitterFragment = new ItemTwitterFragment();

        Tab tab = actionBar.newTab()
                .setText("Inicio")
                .setTag("data")
                .setTabListener(this);
        actionBar.addTab(tab);

        //si el master no está disponible se vuelve a InitActivity
        try {
            // The result is discarded and the expression only serves as a probe. Any exception
            // while getting the master or its name sends the user back to InitActivity and stops
            // the remaining tabs from being added.
            PreloadActivity.getMaster(this).name.equals("Algo");
        } catch (Exception e) {
            Log.d("TEMA", "entra aquí");
            startActivity(new Intent(this, InitActivity_.class));
            finish();
            return;
        }

        // For the master whose name equals this literal, the Ranking tab is left out, so that
        // screen has three tabs instead of four.
        if (!PreloadActivity.getMaster(this).name.equals("Valladolid")) {
            tab = actionBar.newTab()
                    .setText("Ranking")
                    .setTag("ranking")
                    .setTabListener(this);
            actionBar.addTab(tab);
        }

        tab = actionBar.newTab()
                .setText("Horario")
                .setTag("horario")
                .setTabListener(this);
        actionBar.addTab(tab);

        tab = actionBar.newTab()
                .setText("Twitter")
                .setTag("twitter")
                .setTabListener(this);
        actionBar.addTab(tab);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The map menu is inflated only when the selected guild has a map, so the mapItem case in
        // onOptionsItemSelected can only fire then.
        if (PreloadActivity.getMaster(this).guilds[pos].map != null) {
            inflater.inflate(R.menu.item, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case R.id.mapItem:
                cancel = false;
                Intent intent = new Intent(this, ItemMapActivity_.class);
                intent.putExtra("pos", pos);
                startActivity(intent);
                ret = true;
                break;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onTabReselected(Tab arg0, FragmentTransaction arg1) {
    }


    @Override
    public void onTabSelected(Tab tab, FragmentTransaction ft) {
        String tag = (String) tab.getTag();

        if (tag.equalsIgnoreCase("data")) {
            //al volver a la pestaña data se reinicia la Activity
            if (reload) {
                cancel = false;
                Intent intent = new Intent(this, ItemActivity_.class);
                intent.putExtra("pos", pos);
                startActivity(intent);
                finish();
            }
            reload = true;
            ft.replace(android.R.id.content, dataFragment);
        } else if (tag.equalsIgnoreCase("ranking")) {
            ft.replace(android.R.id.content, rankingFragment);
        } else if (tag.equalsIgnoreCase("horario")) {
            ft.replace(android.R.id.content, horarioFragment);
        } else if (tag.equalsIgnoreCase("twitter")) {
            ft.replace(android.R.id.content, twitterFragment);
        } else {
            Log.d("TEMA", "tag de tab no registrada: " + tag);
        }
    }

    @Override
    public void onTabUnselected(Tab arg0, FragmentTransaction arg1) {
    }
}
