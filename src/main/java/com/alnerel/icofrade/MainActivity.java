/*
 * Runs the main screen: a navigation drawer whose entries depend on the location data returned by
 * PreloadActivity.getMaster, and a content frame whose fragment is swapped when an entry is
 * picked. onCreate builds the drawer list under several conditions, and selectItem rebuilds the
 * same positions from the same conditions, so the two must change together. An options submenu
 * lists every location; picking one asks for confirmation, stores it in the preferences and starts
 * PreloadActivity_ to load it. After the views are set, a background task checks for updates and
 * may offer to reload. When the master data cannot be read, the user is sent to InitActivity_ and
 * this activity finishes.
 */
package com.alnerel.icofrade;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.sharedpreferences.Pref;
import com.alnerel.icofrade.gson.App;
import com.alnerel.icofrade.helpers.Requests;
import com.alnerel.icofrade.helpers.Var;
import com.alnerel.icofrade.load.CheckUpdateTask;
import com.alnerel.icofrade.load.HelperCache;
import com.alnerel.icofrade.load.MyPrefs_;
import com.alnerel.utils.data.MenuData;
import com.alnerel.utils.data.NavImageTitleData;
import com.alnerel.utils.list.NavImageTitleList;

import java.util.ArrayList;
import java.util.List;

@EActivity
public class MainActivity extends ActionBarActivity{


    /**
     * Static, so every instance shares it, and each getHasnowurl call overwrites it.
     */
    private static boolean hasNowurl;

    /**
     * Title for when the drawer is closed; the setTitle override keeps it current so
     * onDrawerClosed can restore it.
     */
    private CharSequence mTitle;
    private CharSequence mDrawerTitle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    /**
     * Returns true only when the master app info has a nowurl that is not null, "-" or empty: "-"
     * gives false, "x" gives true. If reading getMaster(context).app throws, it starts
     * InitActivity_, finishes this activity and returns false, so onCreate and selectItem go on
     * running on a finishing activity.
     */
    public boolean getHasnowurl(Context context) {
        hasNowurl = false;
        App mapp = null;

        try {
            mapp = PreloadActivity.getMaster(context).app;
        } catch (Exception e) {
            Log.d("TEMA", "entra aquí");

            Intent intent = new Intent(this,InitActivity_.class);
            startActivity(intent);
            finish();
            return false;
        }

        // When app, info or nowurl is null, the outer if is skipped and hasNowurl keeps the false
        // set at the top.
        if (mapp != null && PreloadActivity.getMaster(context).app.info != null && PreloadActivity.getMaster(context).app.info.nowurl !=null)
            if(PreloadActivity.getMaster(context).app != null && PreloadActivity.getMaster(context).app.info != null && PreloadActivity.getMaster(context).app.info.nowurl !=null && !PreloadActivity.getMaster(context).app.info.nowurl.equals("-") && !PreloadActivity.getMaster(context).app.info.nowurl.equals(""))
                hasNowurl = true;
            else
                hasNowurl = false;

        return hasNowurl;
    }



    /**
     * True when info.collaborations is set and is neither empty nor "-"; this decides whether the
     * last drawer entry exists at all.
     */
    public boolean getHascol(Context context) {
        if (PreloadActivity.getMaster(context).app.info != null && PreloadActivity.getMaster(context).app.info.collaborations !=null &&
                !PreloadActivity.getMaster(context).app.info.collaborations.equals("") && !PreloadActivity.getMaster(context).app.info.collaborations.equals("-")){
            return true;
        }
        return false;
    }

    private ActionBarDrawerToggle mDrawerToggle;
    private EasyTracker easyTracker = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);


        // The result of equals is thrown away: the call only checks that getMaster(this) and its
        // name can be read. Any exception leads to InitActivity_ before any fragment or the drawer
        // is built, and the return stops the rest of onCreate from running against data that is
        // not there.
        try {
            PreloadActivity.getMaster(this).name.equals("Algo");
        } catch (Exception e) {
            Log.d("TEMA", "entra aquí");
            Intent intent = new Intent(this,InitActivity_.class);
            startActivity(intent);
            finish();
            return;
        }

        // Each fragment is created once here, and selectItem reuses the same instance on every
        // selection.
        listFragment = new ListFragment();
        nowFragment = new NowFragment();
        twitterFragment = new TwitterFragment();
        recommendedFragment = new RecommendedFragment();
        comparativeFragment = new ComparativeFragment();
        colaboracionesFragment = new ColaboracionesFragment();

        mDrawerTitle = "Seleccione una opción";

        mTitle = getTitle();

        // The order in which entries are added fixes their drawer positions. selectItem works
        // those positions out again on its own, so adding, removing or moving an entry here needs
        // the matching change there.
        List<NavImageTitleData> mMenus = new ArrayList<NavImageTitleData>();

        MenuData mMenu0 = new MenuData();
        mMenu0.title  =  "Biblioteca";
        mMenu0.image  = getResources().getDrawable(R.drawable.biblioicon);
        mMenus.add(mMenu0);

        // Same condition that makes selectItem shift every later index up by one.
        if (getHasnowurl(this) || PreloadActivity.getMaster(this).name.equals("Córdoba")){
            MenuData mMenu1 = new MenuData();
            mMenu1.title  = "Ahora";
            mMenu1.image  = getResources().getDrawable(R.drawable.ic_action_map);
            mMenus.add(mMenu1);
        }

        MenuData mMenu1 = new MenuData();
        mMenu1.title = "Twitter";
        mMenu1.image = getResources().getDrawable(R.drawable.twittericon);
        mMenus.add(mMenu1);

        MenuData mMenu2 = new MenuData();
        mMenu2.title  = "Recomendado";
        mMenu2.image  = getResources().getDrawable(R.drawable.ic_action_important);
        mMenus.add(mMenu2);


        // Valladolid gets no Comparativa entry; selectItem moves the collaborations index into the
        // freed slot.
        if (!PreloadActivity.getMaster(this).name.equals("Valladolid") ){
            MenuData mMenu3 = new MenuData();
            mMenu3.title  = "Comparativa";
            mMenu3.image  = getResources().getDrawable(R.drawable.comparativaicon);
            mMenus.add(mMenu3);
        }


        // Only the title depends on the city; both titles open colaboracionesFragment.
        if (getHascol(this)){
            MenuData mMenu3 = new MenuData();
            if(PreloadActivity.getMaster(this).name.equals("Córdoba"))
                mMenu3.title = "Cuadro Horario";
            else
                mMenu3.title  = "Colaboraciones";

            mMenu3.image  = getResources().getDrawable(R.drawable.ic_action_about);
            mMenus.add(mMenu3);
        }


        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);


        NavImageTitleList adapter = new NavImageTitleList(this, mMenus);

        // adapter
        mDrawerList.setAdapter(adapter);
        // manejador de pulsación de elementos
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // activar el botón de la ActionBar y configurar el título
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);



        // ActionBarDrawerToggle hace girar el icono del cajon
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View drawerView) {
                // cambia el título cuando se cierra el cajon
                getSupportActionBar().setTitle(mTitle);
            }

            public void onDrawerOpened(View drawerView) {
                // cambia el título cuando se abre el cajon
                getSupportActionBar().setTitle(mDrawerTitle);
            }
        };
        // asignar el listener
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // seleccionar el primer elemento
        selectItem(0);

        // Used by the location change dialog; it stays null if onCreate returned early.
        easyTracker = EasyTracker.getInstance(this);

    }

    @Override
    protected void onResume() {
        PreloadActivity.getMaster(this);
        super.onResume();
    }

    /**
     * Kept as a field, but a new builder is made for each location pick.
     */
    private android.app.AlertDialog.Builder alertDialogBuilder;
    /**
     * Ids from 10 up to 9 plus the number of apps are the location entries added in
     * onCreateOptionsMenu, and the id minus 10 indexes getApps. With three apps the ids are 10, 11
     * and 12, and picking 11 gives pos 1. All other items go to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean res = true;

        if (mDrawerToggle.onOptionsItemSelected(item)) {
            res = true;
        }

        else if (item.getItemId()>= 10 && item.getItemId() < (SelectLocationActivity.getApps(MainActivity.this).length+ 10)){
            // Final so the dialog listener can read it later.
            final int pos = item.getItemId()-10;

            alertDialogBuilder = new android.app.AlertDialog.Builder(MainActivity.this);

            alertDialogBuilder.setTitle("Cambio de localidad");
            alertDialogBuilder.setMessage("¿Desea cambiar de localidad?");


            // On confirmation, time_last is reset to 0, location takes the chosen app's id, the
            // change is sent to the tracker and PreloadActivity_ starts; this activity is not
            // finished here.
            alertDialogBuilder.setPositiveButton("Sí",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    // Both preferences are written only when the change is confirmed.
                    myPreferences.time_last().put(0l);
                    myPreferences.location().put(SelectLocationActivity.getApps(MainActivity.this)[pos].id);
                    String pais = SelectLocationActivity.getApps(MainActivity.this)[pos].name;
                    easyTracker.send(MapBuilder.createEvent("Cambio de localidad", "Cambiando a " + pais, "localidades", null).build());

                    startActivity(new Intent(MainActivity.this, PreloadActivity_.class));
                }
            });

            // A null listener only closes the dialog, so nothing is changed.
            alertDialogBuilder.setNegativeButton("No",null);


            android.app.AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }

        else {
            res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    @Override
    public void onStart() {
        super.onStart();
        // activityStart here and activityStop in onStop bound tracking to the span in which the
        // activity is started.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }


    /**
     * Shows the picked section, then closes the drawer.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
            mDrawerLayout.closeDrawer(mDrawerList);
        }
    }

    // Fragments
    ListFragment listFragment = null;
    NowFragment nowFragment = null;
    TwitterFragment twitterFragment = null;
    ComparativeFragment comparativeFragment = null;
    RecommendedFragment recommendedFragment = null;
    ColaboracionesFragment colaboracionesFragment = null;


    /**
     * Swaps the content frame to the section at this drawer position. The same fragment instances
     * from onCreate are reused on each selection. With the "Ahora" entry (a nowurl, or Córdoba),
     * every index after 0 shifts by one: Twitter goes from 1 to 2, Recomendado from 2 to 3, and so
     * on.
     */
    private void selectItem(int position) {

        // añadir el fragmento para mostrar
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Every selection resets the title to "iCofrade " plus the location name. The override
        // stores it in mTitle.
        setTitle("iCofrade "+PreloadActivity.getMaster(this).name);

        // Positions when there is no Ahora entry: Biblioteca 0, Twitter 1, Recomendado 2,
        // Comparativa 3, Colaboraciones 4.
        int twitter_int = 1, recomendado_int = 2, comparativa_int = 3, colaboraciones_int = 4;

        if (getHasnowurl(this) || PreloadActivity.getMaster(this).name.equals("Córdoba")) {
            twitter_int = 2;
            recomendado_int = 3;
            comparativa_int = 4;
            colaboraciones_int = 5;
        }

        // Valladolid has no "Comparativa" entry, so the next entry takes its position.
        if (PreloadActivity.getMaster(this).name.equals("Valladolid")) {
            // With Ahora in Valladolid, colaboraciones_int becomes 4 and comparativa_int becomes
            // -1, which no drawer position can match.
            colaboraciones_int = comparativa_int;
            comparativa_int = -1;
        }


        // cambia el fragmento
        if (position == 0) {

            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, listFragment)
                    .commit();


        } else if (position == 1 && getHasnowurl(this) && !PreloadActivity.getMaster(this).name.equals("Málaga")) {

            // Position 1 shows nowFragment only when getHasnowurl is true and the city is not
            // Málaga. Because both position 1 branches come before twitter_int, they are tested
            // first.
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, nowFragment)
                    .commit();

        }
        else if (position == 1 && PreloadActivity.getMaster(this).name.equals("Málaga")) {

            // For Málaga, position 1 opens a separate activity, and the content frame keeps its
            // previous fragment.
            Intent i = new Intent(this, NowTabsActivity_.class);
            startActivity(i);

        }
        else if (position == twitter_int) {

            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, twitterFragment)
                    .commit();


        } else if ( position ==recomendado_int) {

            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, recommendedFragment)
                    .commit();

        } else if (position == comparativa_int) {

            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, comparativeFragment)
                    .commit();

        } else if (position == colaboraciones_int){

            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, colaboracionesFragment)
                    .commit();
        }



    }

    @Override
    public void setTitle(CharSequence title) {
        // Besides storing the title, it sets it straight on the support action bar.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle after onCreate so the indicator matches whether the drawer is open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The location submenu is the first item of R.menu.main. It is cleared and refilled each
        // time the menu is built, so it always mirrors getApps.
        getMenuInflater().inflate(R.menu.main, menu);

        SubMenu subm = menu.getItem(0).getSubMenu();

        subm.clear();

        App[] apps = SelectLocationActivity.getApps(this);
        if(apps != null) {
            for (int i = 0; i < apps.length; i++) {
                // Both the item id and the order are index plus 10, the offset that
                // onOptionsItemSelected subtracts.
                subm.add(0, i + 10, i + 10, apps[i].name);
            }

        }

        else {
            // With no apps, InitActivity_ is started but the menu is still returned and this
            // activity is not finished.
            startActivity(new Intent(this, InitActivity_.class));
            return super.onCreateOptionsMenu(menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Injected by AndroidAnnotations. It is read in afterViews and written by the location dialog.
     */
    @Pref
    MyPrefs_ myPreferences;

    /**
     * Called by the AndroidAnnotations-generated subclass once the content view is set. It sets up
     * the image cache before starting the update check.
     */
    @AfterViews
    void afterViews(){

        // Creo la cache
        HelperCache.initCache(this);

        // string para el check update
        String para = "location="+ myPreferences.location().get();
        // The query looks like "location=<id>&token=<TOKEN>", built from the stored location.
        para += "&token=" + Var.TOKEN;

        // The task takes this query string and the preferences; only its result handling is
        // overridden here.
        CheckUpdateTask task = new CheckUpdateTask(this, Var.URL_API_TIME, para, myPreferences){
            @Override
            protected void onPostExecute(Long result) {

                // mostramos el diálogo si hay más de 1
                if (result>1){
                    // The dialog is shown only when the result is above 1, so 0 and 1 show
                    // nothing.
                    android.app.AlertDialog.Builder updateDialogBuilder = new android.app.AlertDialog.Builder(MainActivity.this);

                    updateDialogBuilder.setTitle("Actualizaciones");
                    updateDialogBuilder.setMessage("iCofrade tiene nuevas actualizaciones. ¿Desea descargarlas ahora?");


                    updateDialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            // ir al preloadactivity para hacer el update
                            startActivity(new Intent(MainActivity.this, PreloadActivity_.class));
                            // Accept starts PreloadActivity_ and finishes this activity; Cancel
                            // only closes the dialog.
                            finish();
                        }
                    });

                    updateDialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                        }
                    });

                    android.app.AlertDialog updateDialog = updateDialogBuilder.create();
                    updateDialog.show();
                }
            }
        };
        task.execute();

    }




    /**
     * Runs Requests.executeRequest with the first Integer argument off the main thread and always
     * returns null.
     */
    private class RequestTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            Requests.executeRequest(getApplicationContext(), params[0]);
            return null;
        }
    }

}
