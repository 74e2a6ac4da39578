/*
 * Shows one image, fetched by the shared image loader from a path passed in the fragment's
 * arguments, centred on a coloured full-size background. newInstance stores the path in the
 * arguments bundle and onCreateView reads it back, so the path survives fragment recreation.
 */
package com.alnerel.icofrade;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnerel.icofrade.load.HelperCache;

public final class PlaceSlideFragment extends Fragment {
 
   /**
    * The path goes into the arguments bundle because the framework recreates fragments with the
    * no-argument constructor and restores only that bundle.
    */
   public static PlaceSlideFragment newInstance(String imgpath) {
       PlaceSlideFragment myFragment = new PlaceSlideFragment();
 
       Bundle args = new Bundle();
       args.putString("imageURL", imgpath);
       myFragment.setArguments(args);
 
       return myFragment;
   }
 
   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
   }

  /**
   * The Fragment's UI is a single image, loaded from the "imageURL" argument.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
      final ImageView image = new ImageView(getActivity());
      // The "imageURL" key must match the one written by newInstance.
      HelperCache.imageLoader.displayImage(getArguments().getString("imageURL"), image);


      // FIT_CENTER scales the whole image to fit inside the view while keeping its aspect ratio,
      // so the layout's background colour shows in any leftover margin.
      image.setScaleType(ImageView.ScaleType.FIT_CENTER);
      image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

      LinearLayout layout = new LinearLayout(getActivity());
      layout.setBackgroundColor(Color.parseColor("#703589"));
      layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      layout.setGravity(Gravity.CENTER_HORIZONTAL);

      layout.addView(image);
      return layout;
 
  }

}
