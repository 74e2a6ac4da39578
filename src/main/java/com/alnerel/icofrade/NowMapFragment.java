/*
 * Downloads a tab-separated list of named points and shows them as markers on a map, below a
 * half-width banner image and, when the current category has a sponsor, a clickable sponsor
 * banner. onCreateView sets up the views and starts DownloadTask. The task fills emtString in the
 * background; onPostExecute then parses it into Element records, adds one marker per valid point
 * with an icon looked up from its title, and moves the camera to fit them all. The firstTime and
 * firstTimeError flags keep the empty-map and error toasts from repeating, and the static category
 * picks which master category's sponsor field is checked.
 */
package com.alnerel.icofrade;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alnerel.icofrade.helpers.DownloadImageTask;
import com.alnerel.icofrade.load.HelperCache;
import com.alnerel.utils.DinamicHelper;
import com.alnerel.utils.SimpleContent;

import java.util.ArrayList;

public class NowMapFragment extends Fragment {

    /**
     * Kept across onCreateView calls, so the previous view is reused if inflation throws.
     */
    View root;
    ProgressDialog mProgressDialog;

    SupportMapFragment supportmapfragment;

    StringBuilder text;

    /**
     * Gates the "nothing on the street" toast. It is set true again whenever a run finds points,
     * so the toast can come back after a later empty run.
     */
    boolean firstTime = true;
    /**
     * The download error toast shows at most once for each fragment instance.
     */
    boolean firstTimeError = true;

    ArrayList<Element> elements = new ArrayList<Element>();

    /**
     * The progress dialog is shown in onPreExecute only while this is true.
     */
    private boolean firstLoad = true;

    final Handler handler = new Handler();

    private SimpleContent sc;

    /**
     * Raw downloaded text, written in doInBackground and read in onPostExecute. A failed download
     * leaves the earlier value in place, or null, which parses to no lines.
     */
    private String emtString = null;
    private boolean loaded = false;

    /**
     * Static, so all instances share it; it indexes the master's categories array and must be in
     * range before onCreateView runs.
     */
    static int category;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The old root is removed from its parent first, because a view that already has a parent
        // cannot be attached again.
        if (root != null) {
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null)
                parent.removeView(root);
        }
        try {
            root = inflater.inflate(R.layout.activity_now_map, container,
                    false);
        } catch (InflateException e) {
            /* map is already there, just return view as it is */
            e.printStackTrace();
        }

        // Used by DownloadTask to fetch the feed.
        sc = new SimpleContent(root.getContext(), "tumuseo_elche", 0);

        ImageView banner = (ImageView) root.findViewById(R.id.banner);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        int width = 0;

        // Display.getSize needs API 13, so older devices use the deprecated getWidth.
        if (Build.VERSION.SDK_INT >= 13) {
            display.getSize(size);
            width = size.x;
        } else {
            width = display.getWidth(); // deprecated
        }

        ImageView imageView = (ImageView) root.findViewById(R.id.emtbanner);

        Bitmap b = BitmapFactory.decodeResource(root.getResources(), R.drawable.emt);


        int img_width = b.getWidth();
        int img_height = b.getHeight();

        // el banner ocupa la mitad del ancho, manteniendo la proporción
        int width_emt= width/2;

        // The height keeps the image's aspect ratio. For a 1080-pixel screen, width_emt is 540,
        // and a 200x100 image gives 100 × 540 / 200 = 270.
        float   height1 = img_height * ((float) width_emt / img_width);
        int height_emt=Float.valueOf(height1).intValue();
        Bitmap bitmap = Bitmap.createScaledBitmap(b, width_emt, height_emt, true);

        imageView.setImageBitmap(bitmap);

        // With a sponsor, the banner is downloaded and a tap opens the sponsor page in a browser;
        // without one, the banner is hidden.
        if(PreloadActivity.getMaster(getActivity()).categories[category].sponsor != null) {
            try {
                // If starting DownloadImageTask throws, the cache's imageLoader loads the image
                // into the banner instead.
                new DownloadImageTask(banner, getActivity()).execute("http://panel.sponsor-host.example/sponsor.png");
            } catch (Exception e) {
                HelperCache.imageLoader.displayImage("http://panel.sponsor-host.example/sponsor.png", banner);
            }


            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    String weburi = "http://panel.sponsor-host.example/sponsor.html";
                    intent.setData(Uri.parse(weburi));
                    startActivity(intent);

                }
            });
        }
        else
            banner.setVisibility(View.GONE);

        /// Barra de progreso
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Descargando ficheros necesarios...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog cannot be dismissed by the user; onPostExecute dismisses it while the fragment
        // is added.
        mProgressDialog.setCancelable(false);

        // Referencia al SupportMapFragment del layout
        FragmentManager fmanager = getChildFragmentManager();
        // The map fragment is looked up through this fragment's child fragment manager, where the
        // layout inflated by this fragment registers it.
        Fragment fragment = fmanager.findFragmentById(R.id.now_map);
        supportmapfragment = (SupportMapFragment) fragment;



        // A new download starts each time the view is created, and its result is handled in
        // onPostExecute.
        DownloadTask downloadTask = new DownloadTask(getActivity());
        downloadTask.execute("http://data-feed.example");


        return root;

    }





    private class DownloadTask extends AsyncTask<String, Integer, String> {




        /**
         * The activity passed in, used for the power service and the error toast.
         */
        private Context context;

        private PowerManager.WakeLock mWakeLock;

        public DownloadTask(Context context) {
            this.context = context;

        }

        @Override
        protected String doInBackground(String... sUrl) {
            try {

                // On an ApiException the exception text is returned as the result, which
                // onPostExecute treats as failure; null means success.
                emtString = sc.getUrlContent(sUrl[0], null);

            } catch (SimpleContent.ApiException e) {
                e.printStackTrace();
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock, tagged with the class name, is held from here until
            // onPostExecute releases it.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
            if (firstLoad)
                mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            mProgressDialog.setIndeterminate(false);
        }

        @Override
        protected void onPostExecute(String result) {
            // release the CPU lock taken in onPreExecute
            mWakeLock.release();
            // A fragment that left its activity (a destroyed screen) has nothing left to draw on.
            if (!isAdded())
                return;

            // Markers and the camera are reached through the child map fragment found in
            // onCreateView.
            GoogleMap supportMap = supportmapfragment.getMap();

            // Collects every marker position so the camera can fit all of them.
            LatLngBounds.Builder builder= new LatLngBounds.Builder();

            text = new StringBuilder();

            ArrayList<String[]> infoElements = new ArrayList<String[]>();

            // Old elements and markers are cleared, so each run shows only the latest download.
            elements.clear();

            // clear markers
            supportMap.clear();

            // cada línea: título, subtítulo, latitud y longitud separados por tabuladores
            String[] line = emtString != null ? emtString.split("\n") : new String[0];

            boolean hasPoint = false;

            // Each line is added to infoElements, so index i matches the line. "A\tB\t37.1\t-5.9"
            // gives four fields and one Element. A line with a different number of fields, or with
            // a latitude or longitude of exactly "0", is skipped.
            int i = 0;
            while (i < line.length) {

                infoElements.add(line[i].split("\t"));

                if(infoElements.get(i).length == 4) {

                    String title = infoElements.get(i)[0];
                    String subtitle = infoElements.get(i)[1];
                    String latitude = infoElements.get(i)[2];
                    String longitude = infoElements.get(i)[3];


                    if (!"0".equals(latitude) && !"0".equals(longitude)) {
                        elements.add(new Element(title, subtitle, latitude, longitude));
                    }
                }
                i++;

            }
            int j = 0;

            while (j < elements.size()) {

                Double lat, lon;
                try {
                    lat = Double.parseDouble(elements.get(j).getLatitude());
                    lon = Double.parseDouble(elements.get(j).getLongitude());
                } catch (NumberFormatException e) {
                    // A line whose latitude or longitude is not a number gets no marker.
                    j++;
                    continue;
                }

                // The icon resource name comes from the title, lowercased with spaces turned into
                // underscores: "San Juan" becomes "san_juan".
                String name = elements.get(j).getTitle().toLowerCase();
                name=name.replace(" ", "_");
                int res = DinamicHelper.getDrawable(getActivity(), name);

                String guild_name = elements.get(j).getTitle();
                try {
                Marker m  = supportMap.addMarker(new MarkerOptions()
                        .position(new LatLng(lat, lon)) .icon(BitmapDescriptorFactory.fromResource(res))
                                .snippet(elements.get(j).getSubtitle())
                                .title(guild_name));

                    builder.include(m.getPosition());


                }
                catch (Exception e) {
                    // If adding the marker throws, it tries again with the drawable named
                    // "vineros"; an exception there is not caught.
                    res = DinamicHelper.getDrawable(getActivity(), "vineros");
                    Marker m  = supportMap.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lon)) .icon(BitmapDescriptorFactory.fromResource(res))
                            .snippet(elements.get(j).getSubtitle())
                    .title(guild_name));

                    builder.include(m.getPosition());

                }

                // Set only after a marker is added, so lines whose coordinates cannot be parsed
                // never set it.
                hasPoint = true;
                j++;
            }


            if(hasPoint){
                firstTime = true;

                supportMap.setMyLocationEnabled(true);
                // The top padding of 170 pixels shrinks the area the map uses, including the
                // camera's bounds fit.
                supportMap.setPadding(0,170,0,0);

                LatLngBounds bounds = builder.build();
                int padding = 10; // offset from edges of the map in pixels
                // Fits the camera to the bounds of every included marker, leaving 10 pixels at the
                // edges.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                supportMap.animateCamera(cu);

                supportMap.setOnCameraChangeListener(null);
            }else if(firstTime){
                // El mapa no tiene marcadores.
                // Avisar al usuario.
                Toast.makeText(getActivity(), "No hay cofradías en la calle ahora mismo", Toast.LENGTH_LONG).show();
                firstTime = false;
            }


            // Dismissed after every run, whether or not points were found.
            mProgressDialog.dismiss();

            // A non-null result means doInBackground caught an ApiException; the map still shows
            // whatever emtString held before.
            if(result != null && firstTimeError){
                Toast.makeText(context, "Error en la descarga, es posible que vea datos no actualizados", Toast.LENGTH_LONG).show();
                firstTimeError = false;
            }

        }

    }




}




/**
 * Holds one parsed line's four fields as strings; the coordinates are only parsed to doubles when
 * markers are placed.
 */
class Element {

    private String title, subtitle;
    private String latitude, longitude;

    public Element(String title, String subtitle, String latitude, String longitude) {

        this.title = title;
        this.subtitle = subtitle;

        this.latitude = latitude;
        this.longitude = longitude;

    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

}
