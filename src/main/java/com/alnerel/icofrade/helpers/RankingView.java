/*
 * Fills a vertical layout with one name line and one bar row per ranking attribute, reading the
 * best and worst values from the master. setGuild stores the mode and rebuilds; updateGuild can be
 * called again to redraw for another guild with the same mode.
 */
package com.alnerel.icofrade.helpers;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnerel.icofrade.PreloadActivity;
import com.alnerel.icofrade.gson.Attribute;
import com.alnerel.icofrade.gson.AttributeType;
import com.alnerel.icofrade.gson.Guild;
import com.alnerel.icofrade.gson.Master;

/**
 * One row per ranking attribute of a guild: the type's name, then a bar in the type's colour,
 * scaled to the best value of all guilds, followed by the value (mode 1) or the guild's place
 * (any other mode).
 */
public class RankingView extends LinearLayout {
	/**
	 * 1 shows each attribute's raw value beside the bar; any other value shows the guild's place.
	 */
	private int mode;

	public RankingView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public RankingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setGuild(Guild guild, int mode) {
		// The mode is stored first because updateGuild reads it while building labels.
		this.mode = mode;
		updateGuild(guild);
	}

	public void updateGuild(Guild guild) {
		// Old rows are removed, so repeated calls replace the rows rather than adding more.
		removeAllViews();
		Context context = getContext();
		Master master = PreloadActivity.getMaster(context);
		// 16 dp converted to pixels; it sets the bar height and half of it sets the label padding.
		int height = (int) (16 * getResources().getDisplayMetrics().density);
		for (Attribute attribute : guild.getRanking()) {
			// Null entries in the ranking are skipped without a row.
			if (attribute == null)
				continue;
			AttributeType type = attribute.attribute_type;
			TextView name = new TextView(context);
			name.setText(type.name);
			addView(name);

			// A value that is not a number stays 0, which gives an empty bar.
			int value = 0;
			try {
				value = Integer.parseInt(attribute.value);
			} catch (NumberFormatException e) {
			}
			// For "Antigüedad" the smallest value is the best one, as in Guild.getOrderByAttribute.
			float share = 0;
			// Example: max 200 and value 50 give share 0.25. For the inverted type, min 10 and
			// value 40 also give 0.25, and value 10 gives a full bar.
			if (value > 0 && type.name.equals("Antigüedad"))
				share = (float) master.getMinRanking(context, type.id) / value;
			else if (value > 0)
				share = (float) value / master.getMaxRanking(context, type.id);

			LinearLayout row = new LinearLayout(context);
			View bar = new View(context);
			try {
				// A colour Color.parseColor rejects falls back to a fixed purple.
				bar.setBackgroundColor(Color.parseColor(type.color));
			} catch (IllegalArgumentException e) {
				bar.setBackgroundColor(Color.parseColor("#703589"));
			}
			// The bar takes weight share and the spacer 1 - share, so the bar fills that fraction
			// of the width left after the unweighted label.
			row.addView(bar, new LayoutParams(0, height, share));
			row.addView(new View(context), new LayoutParams(0, height, 1 - share));
			TextView label = new TextView(context);
			label.setText(mode == 1 ? attribute.value : guild.getOrderByAttribute(context, type));
			label.setPadding(height / 2, 0, 0, 0);
			row.addView(label);
			addView(row);
		}
	}
}
