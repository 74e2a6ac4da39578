/*
 * An expandable list adapter where the group at a position is headers at that position. Its
 * children are the list stored in children under that header text. Children are drawn with the
 * ImageLoader for the image and two text fields, and views are reused when convertView is given.
 */
package com.alnerel.utils.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnerel.utils.R;
import com.alnerel.utils.data.ImageTitleData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * Groups are the header texts; each group's children (image, title, subtitle) are found under its
 * header.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * The order of this list sets the group order.
	 */
	private List<String> headers;
	/**
	 * Every header must have an entry here, since the lookups below have no fallback.
	 */
	private HashMap<String, List<ImageTitleData>> children;
	private ImageLoader imageLoader;

	public ExpandableListAdapter(Context context, List<String> headers,
			HashMap<String, List<ImageTitleData>> children, ImageLoader imageLoader) {
		this.context = context;
		this.headers = headers;
		this.children = children;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getGroupCount() {
		return headers.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A header missing from children makes get return null, and this throws.
		return children.get(headers.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return headers.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(headers.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is none to reuse; a reused row just gets new text.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.list_group, parent, false);
		((TextView) convertView.findViewById(R.id.lblListHeader)).setText(headers.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
		// Children must be ImageTitleData, or this cast throws.
		ImageTitleData child = (ImageTitleData) getChild(groupPosition, childPosition);
		// The loader fetches the image by its url and sets it into the view, so a reused row may
		// briefly show its old image.
		imageLoader.displayImage(child.getImage(), (ImageView) convertView.findViewById(R.id.listIMG));
		((TextView) convertView.findViewById(R.id.listTITLE)).setText(child.getTitle());
		((TextView) convertView.findViewById(R.id.listSUBTITLE)).setText(child.getSubtitle());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// true lets child clicks reach the list's child click listener.
		return true;
	}
}
