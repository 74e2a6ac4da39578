/*
 * Turns a guild's gallery array into pager pages, one PlaceSlideFragment per entry, with the page
 * count equal to the array length.
 */
package com.alnerel.icofrade;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alnerel.icofrade.gson.Guild;

/**
 * The guild's gallery, one page an image: icons first, then images.
 */
public class PlaceSlidesFragmentAdapter extends FragmentPagerAdapter {
	private String[] gallery;

	public PlaceSlidesFragmentAdapter(FragmentManager fm, Guild guild) {
		super(fm);
		// Read once here; getItem and getCount both index this array, so positions run from 0 to
		// length minus 1.
		gallery = guild.getGallery();
	}

	@Override
	public Fragment getItem(int position) {
		return PlaceSlideFragment.newInstance(gallery[position]);
	}

	@Override
	public int getCount() {
		return gallery.length;
	}
}
