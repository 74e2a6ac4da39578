/* Stand-in for android-wheel (kankan.wheel.widget.WheelView), which cannot be had here: a vertical list of the items around the current one, without scrolling; a tap on an item selects it. */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {
    private AbstractWheelTextAdapter adapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    private int foreground = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        redraw();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        foreground = resource;
        redraw();
    }

    /** Shadows are not drawn by this stand-in. */
    public void setShadowColor(int start, int middle, int end) {
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        redraw();
    }

    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        redraw();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void redraw() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        // The window stays full at the ends, so the current item leaves the middle: 10 items, 5
        // visible and current 9 give first = min(7, 5) = 5, rows 5 to 9. The library's wheel keeps
        // it centred, with blank rows past the ends.
        int first = Math.max(0, Math.min(currentItem - visibleItems / 2, count - visibleItems));
        int last = Math.min(count, first + visibleItems);
        for (int i = first; i < last; i++) {
            final int index = i;
            View item = adapter.getItem(i, null, this);
            item.setSelected(i == currentItem);
            if (i == currentItem && foreground != 0) {
                item.setBackgroundResource(foreground);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            addView(item);
        }
    }
}
