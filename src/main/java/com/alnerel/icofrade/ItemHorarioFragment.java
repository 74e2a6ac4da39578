/*
 * Builds the schedule tab for the guild at ItemActivity.pos: an optional sponsor banner above a
 * list of schedule points taken from the guild's map. The banner shows the category sponsor's
 * landscape image and opens the sponsor's web page on tap.
 */
package com.alnerel.icofrade;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.googlecode.androidannotations.annotations.EFragment;
import com.alnerel.icofrade.gson.Category;
import com.alnerel.icofrade.gson.File;
import com.alnerel.icofrade.helpers.DownloadImageTask;
import com.alnerel.icofrade.load.HelperCache;
import com.alnerel.utils.list.TextList;

/**
 * Fragment a modo de tab que muestra el horario del item
 * Los datos de esta vista se obtienen directamente del master
 */
@EFragment
public class ItemHorarioFragment extends Fragment {
    ListView lstList;
    View root;
    ImageView banner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.item_horario_fragment, container, false);

        //banner
        banner = (ImageView) root.findViewById(R.id.banner);

        final Category category = PreloadActivity.getMaster(getActivity()).guilds[ItemActivity.pos].getCategory(getActivity());
        // With no category or no sponsor, the banner is neither filled nor hidden and keeps
        // whatever the layout gives it. It is hidden only when a sponsor exists without a
        // landscape image.
        if (category != null) {
            if (category.sponsor != null) {
                //patrocinador
                File imageFile = category.sponsor.getLand();

                if (imageFile != null) {
                    // The same image URL is handed both to the shared image loader and to a
                    // DownloadImageTask for the same banner view.
                    HelperCache.imageLoader.displayImage(imageFile.url, banner);
                    new DownloadImageTask(banner, getActivity()).execute(imageFile.url);
                    banner.setOnClickListener(new View.OnClickListener() {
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
                } else
                    banner.setVisibility(View.GONE);
            }
        }

        lstList = (ListView) root.findViewById(R.id.lstList);

        //establecer el adaptador de la lista
        if (PreloadActivity.getMaster(getActivity()).guilds[ItemActivity.pos].map != null
                && PreloadActivity.getMaster(getActivity()).guilds[ItemActivity.pos].map.getHorarioPoints() != null) {
            TextList adaptador = new TextList(getActivity(), PreloadActivity.getMaster(getActivity()).guilds[ItemActivity.pos].map.getHorarioPoints());
            lstList.setAdapter(adaptador);
        }

        return root;
    }
}
