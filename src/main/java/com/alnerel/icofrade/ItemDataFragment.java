/*
 * Builds the data tab for the guild chosen by ItemActivity.pos: an image gallery pager on top,
 * then one box per displayable attribute. Only attributes of modetype "feature" whose value is
 * neither empty nor equal to the type's default are shown, each as a bold key and an HTML value in
 * a WebView. When the guild's category has a sponsor, its square logo is inserted as the second
 * box and links to the sponsor's web page. Everything is read from the master at view creation.
 */
package com.alnerel.icofrade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EFragment;
import com.alnerel.icofrade.gson.Attribute;
import com.alnerel.icofrade.gson.Category;
import com.alnerel.icofrade.gson.File;
import com.alnerel.icofrade.load.HelperCache;
import com.viewpagerindicator.LinePageIndicator;
import com.viewpagerindicator.PageIndicator;

/**
 * Fragment que detalla la informacion del item
 * Los datos de esta vista se obtienen directamente del master
 * Son los "Attributes" del mismo
 */
@EFragment
public class ItemDataFragment extends Fragment {
    /**
     * Assigned at the start of onCreateView and used by both loaders to fetch the master, so it
     * must be set before they run.
     */
    private static Context context;
    View root;
    private PageIndicator mIndicator;
    private ViewPager mPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.item_data_fragment, container, false);
        context = getActivity();

        loadGallery();
        loadAttributes();
        return root;
    }


    private void loadAttributes() {
        LinearLayout attributesItem = (LinearLayout) root.findViewById(R.id.attributesItem);

        // Values longer than this many characters are cut down, with a button that shows the whole
        // text.
        int limit = 200;
        Typeface tfB = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeueLTCom-Hv.ttf");

        // o counts the boxes already added; the sponsor goes in when o is 1, that is, as the
        // second box.
        int o = 0;
        boolean sponsorSettled = false;
        // Each attribute is looked up again through the master and ItemActivity.pos. The sponsor
        // logic below can move i back, so the loop may visit an index twice.
        for (int i = 0; i < PreloadActivity.getMaster(context).guilds[ItemActivity.pos].attributes.length; i++) {
            if (PreloadActivity.getMaster(context).guilds[ItemActivity.pos].attributes[i].attribute_type.modetype.equals("feature")) {
                Attribute attribute = PreloadActivity.getMaster(context).guilds[ItemActivity.pos].attributes[i];
                if (!attribute.value.equals("")) {
                    if (!attribute.value.equals(attribute.attribute_type.defaultvalue)) {
                        // Parsed to become the id of the truncated value's WebView; a non-numeric
                        // id throws NumberFormatException out of onCreateView.
                        int id = Integer.parseInt(attribute.id);
                        String key = attribute.attribute_type.name;
                        final String value = attribute.value;

                        //categoría de la hermandad, de la que se obtiene el patrocinador
                        final Category category = PreloadActivity.getMaster(context).guilds[ItemActivity.pos].getCategory(context);

                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        LinearLayout linearViewBox = (LinearLayout) inflater.inflate(R.layout.template_layout_box, null);
                        LinearLayout linearView = (LinearLayout) inflater.inflate(R.layout.template_layout, null);
                        linearViewBox.addView(linearView);

                        //si hay patrocinador, su logo se muestra en la segunda posición
                        if (category != null && category.sponsor != null && o == 1 && !sponsorSettled) {
                            File square = category.sponsor.getSquare();
                            // Without a square logo the sponsor is still marked settled, and an
                            // empty box is still added and counted.
                            if (square != null) {
                                TextView keyView2 = (TextView) inflater.inflate(R.layout.template_textkey, null);
                                keyView2.setText("Patrocinador");
                                keyView2.setTypeface(tfB);
                                linearView.addView(keyView2);

                                ImageView image = (ImageView) inflater.inflate(R.layout.template_value_image, null);
                                HelperCache.imageLoader.displayImage(square.url, image);
                                image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                        String prefix = "http://";
                                        String weburi = category.sponsor.web;
                                        if (!weburi.contains(prefix) && !weburi.contains("https://"))
                                            weburi = prefix.concat(weburi);
                                        intent.setData(Uri.parse(weburi));
                                        startActivity(intent);
                                    }
                                });
                                linearView.addView(image);
                            }
                            sponsorSettled = true;
                            // For the Traslados category the current attribute has already been
                            // shown once, so it is not processed again.
                            if (!category.name.equals("Traslados (* = claustrales)")) { //el atributo actual se vuelve a procesar
                                i--;
                            }
                        } else {
                            //key and value
                            TextView keyView = (TextView) inflater.inflate(R.layout.template_textkey, null);
                            keyView.setText(key);
                            keyView.setTypeface(tfB);
                            linearView.addView(keyView);

                            //si el valor es largo, se recorta y se añade un botón para leer más
                            if (value.length() > limit) {
                                final WebView valueView = (WebView) inflater.inflate(R.layout.template_value_webview, null);
                                final Button readmore = (Button) inflater.inflate(R.layout.template_value_readmore, null);
                                String value_short = value.substring(0, limit) + "...";

                                valueView.setId(id);

                                StringBuilder builderDos = new StringBuilder();
                                builderDos.append("<HTML><HEAD><LINK href=\"styleNormal.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD>");
                                builderDos.append("<body>");
                                builderDos.append(value_short);
                                builderDos.append("</body></HTML>");
                                // The asset base URL lets the relative styleNormal.css link
                                // resolve to the app's assets folder.
                                valueView.loadDataWithBaseURL("file:///android_asset/", builderDos.toString(), "text/html", "utf-8", null);
                                valueView.setBackgroundColor(Color.TRANSPARENT);

                                // Read more reloads the same WebView with the whole value, then
                                // hides its own button.
                                readmore.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        StringBuilder builderDos = new StringBuilder();
                                        builderDos.append("<HTML><HEAD><LINK href=\"styleNormal.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD>");
                                        builderDos.append("<body>");
                                        builderDos.append(value);
                                        builderDos.append("</body></HTML>");

                                        valueView.loadDataWithBaseURL("file:///android_asset/", builderDos.toString(), "text/html", "utf-8", null);

                                        readmore.setVisibility(View.GONE);
                                    }
                                });

                                linearView.addView(valueView);
                                linearView.addView(readmore);
                            } else {
                                WebView valueView = (WebView) inflater.inflate(R.layout.template_value_webview, null);
                                StringBuilder builderDos = new StringBuilder();
                                builderDos.append("<HTML><HEAD><LINK href=\"styleNormal.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD>");
                                builderDos.append("<body>");
                                builderDos.append(value);
                                builderDos.append("</body></HTML>");
                                valueView.loadDataWithBaseURL("file:///android_asset/", builderDos.toString(), "text/html", "utf-8", null);
                                valueView.setBackgroundColor(Color.TRANSPARENT);
                                linearView.addView(valueView);
                            }
                        }

                        // Counts every attribute box and the sponsor box alike.
                        o++;
                        attributesItem.addView(linearViewBox);

                        //con traslados el primer atributo se vuelve a procesar para dar paso al patrocinador
                        if (category != null && category.sponsor != null && category.name.equals("Traslados (* = claustrales)") && o == 1)
                            i--;
                    }
                    //default value
                }
                //empty value
            }
            //not a feature
        }
    }

    private void loadGallery() {
        //galería de imágenes de la hermandad
        PlaceSlidesFragmentAdapter mAdapter = new PlaceSlidesFragmentAdapter(getFragmentManager(), PreloadActivity.getMaster(context).guilds[ItemActivity.pos]);
        mPager = (ViewPager) root.findViewById(R.id.pager);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // The pager's height is two thirds of the screen width, dividing by 3 first in integers. A
        // width of 1080 gives 360 * 2 = 720, and 1000 gives 333 * 2 = 666.
        int width = display.getWidth();
        int height = (width / 3) * 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        mPager.setLayoutParams(lp);
        mPager.setAdapter(mAdapter);

        // The line indicator is bound to the pager, which already has its adapter, to mark the
        // current slide.
        mIndicator = (LinePageIndicator) root.findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
    }
}
