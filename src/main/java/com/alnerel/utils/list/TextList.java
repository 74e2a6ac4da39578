/*
 * A BaseAdapter that shows any TextData list or array as title and subtitle rows, reusing
 * convertView.
 */
package com.alnerel.utils.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnerel.utils.R;
import com.alnerel.utils.data.TextData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Title and subtitle rows; an item's id is its position.
 */
public class TextList extends BaseAdapter {
	private Context context;
	/**
	 * The wildcard accepts lists of subclasses such as MapPoint.
	 */
	private List<? extends TextData> items;

	public TextList(Context context, List<? extends TextData> items) {
		this.context = context;
		this.items = items;
	}

	public TextList(Context context, TextData[] items) {
		// A null array becomes an empty list, so getCount returns 0 instead of throwing.
		// Arrays.asList reads through to the array, so later changes to its entries show on
		// redraw.
		this(context, items == null ? new ArrayList<TextData>() : Arrays.asList(items));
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
		// Callers such as RecommendedFragment use the position to index the same array.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is none to reuse.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.text_item, parent, false);
		((TextView) convertView.findViewById(R.id.listTITLE)).setText(items.get(position).getTitle());
		((TextView) convertView.findViewById(R.id.listSUBTITLE)).setText(items.get(position).getSubtitle());
		return convertView;
	}
}
