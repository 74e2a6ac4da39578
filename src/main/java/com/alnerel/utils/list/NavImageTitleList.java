/*
 * A BaseAdapter for drawer rows, reusing convertView and filling an icon and a title from each
 * NavImageTitleData.
 */
package com.alnerel.utils.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnerel.utils.R;
import com.alnerel.utils.data.NavImageTitleData;

import java.util.List;

/**
 * Drawer rows: an icon and a title.
 */
public class NavImageTitleList extends BaseAdapter {
	private Context context;
	private List<NavImageTitleData> items;

	public NavImageTitleList(Context context, List<NavImageTitleData> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so the click listener receives the same number twice.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no view is offered for reuse.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.navimagetitle_item, parent, false);
		((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(items.get(position).getImage());
		((TextView) convertView.findViewById(R.id.title)).setText(items.get(position).getTitle());
		return convertView;
	}
}
