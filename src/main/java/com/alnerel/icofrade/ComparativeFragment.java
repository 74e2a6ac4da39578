/*
 * Lets the user pick two guilds on two scroll wheels and shows each choice in its own RankingView,
 * side by side. Both wheels and both views index the same list of non-empty guilds, taken from the
 * master when the view is created, so wheel position n always means noEmpty.get(n). Each wheel's
 * change listener pushes the newly selected guild into its paired RankingView.
 */
package com.alnerel.icofrade;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.annotations.EFragment;
import com.alnerel.icofrade.gson.Guild;
import com.alnerel.icofrade.helpers.RankingView;

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Fragment que compara dos hermandades elegidas mediante ruedas de selección
 */
@EFragment
public class ComparativeFragment extends Fragment {
    private static Context context;
    View root;
    /**
     * Filled in onCreateView. The adapters and listeners read this list, so it must be set before
     * the wheels get their adapters.
     */
    List<Guild> noEmpty = null;
    static RankingView rankingView1, rankingView2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.comparative_fragment, container, false);
        // Set before the master lookup on the next line, which uses it.
        context = getActivity();
        // At least one guild is needed. With an empty list, min(3, size - 1) is -1 and the get
        // calls below throw.
        noEmpty = PreloadActivity.getMaster(context).getNoEmptyGuilds();

        WheelView wheel = (WheelView) root.findViewById(R.id.guild1);
        wheel.setVisibleItems(5);
        wheel.setWheelBackground(R.drawable.wheel_bg_holo);
        wheel.setWheelForeground(R.drawable.wheel_val_holo);
        wheel.setShadowColor(0xFF000000, 0x88000000, 0x00000000);
        wheel.setViewAdapter(new GuildAdapter(getActivity()));
        // Start position 3 must match noEmpty.get(3) passed to rankingView1 below. With fewer
        // guilds both take the last one.
        wheel.setCurrentItem(Math.min(3, noEmpty.size() - 1));
        wheel.addChangingListener(changedListener1);

        rankingView1 = (RankingView) root.findViewById(R.id.ranking1);
        rankingView1.setGuild(noEmpty.get(Math.min(3, noEmpty.size() - 1)), 1);

        WheelView wheel2 = (WheelView) root.findViewById(R.id.guild2);
        wheel2.setVisibleItems(5);
        wheel2.setWheelBackground(R.drawable.wheel_bg_holo);
        wheel2.setWheelForeground(R.drawable.wheel_val_holo);
        wheel2.setShadowColor(0xFF000000, 0x88000000, 0x00000000);
        wheel2.setViewAdapter(new GuildAdapter(getActivity()));
        // This pairs with noEmpty.get(4) below in the same way.
        wheel2.setCurrentItem(Math.min(4, noEmpty.size() - 1));
        wheel2.addChangingListener(changedListener2);

        rankingView2 = (RankingView) root.findViewById(R.id.ranking2);
        rankingView2.setGuild(noEmpty.get(Math.min(4, noEmpty.size() - 1)), 1);
        return root;
    }

    /**
     * Adaptador para las ruedas que muestra los nombres de las hermandades
     */
    private class GuildAdapter extends AbstractWheelTextAdapter {
        /**
         * Constructor, establece el layout de cada elemento y su texto
         *
         * @param context el contexto de la aplicación
         */
        protected GuildAdapter(Context context) {
            // The 0 passes no text view id here; the item's text view is set on the next line
            // instead.
            super(context, R.layout.guild_comparative_fragment, 0);
            setItemTextResource(R.id.guild_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // Counts the same list that the listeners index, so every wheel position maps to a
            // guild.
            return noEmpty.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Titles longer than 12 characters are cut to 12 plus an ellipsis. A 15-character
            // title shows its first 12 characters followed by "...", while a 12-character title is
            // shown whole.
            int len = noEmpty.get(index).title.length();
            int limite = 12;
            return (len > limite)
                    ? noEmpty.get(index).title.substring(0, limite) + "..."
                    : noEmpty.get(index).title;
        }
    }


    /**
     * Listener para la rueda
     */
    private final OnWheelChangedListener changedListener1 = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // newValue is the wheel's new position, used directly as an index into noEmpty.
            rankingView1.updateGuild(noEmpty.get(newValue));
        }
    };

    private final OnWheelChangedListener changedListener2 = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            rankingView2.updateGuild(noEmpty.get(newValue));
        }
    };
}
