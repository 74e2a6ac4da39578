/*
 * Builds an expandable list of categories, each holding the visible guilds named in its
 * order_guild, and opens ItemActivity_ for a tapped guild. prepareListData fills the header names
 * and a name-to-children map, which the adapter reads. onCreateView then collapses every group
 * except the first. A child click finds the guild's index in the master array by id and passes it
 * as the "pos" extra.
 */
package com.alnerel.icofrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.googlecode.androidannotations.annotations.EFragment;
import com.alnerel.icofrade.gson.Guild;
import com.alnerel.icofrade.load.HelperCache;
import com.alnerel.utils.data.ImageTitleData;
import com.alnerel.utils.list.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@EFragment
public class ListFragment extends Fragment{
	/*VARIABLES****************************************************************************************************/
	private static Context context;
	View root;
	
	ExpandableListAdapter listAdapter;
	ExpandableListView expListView;
	List<String> listDataHeader;
    /**
     * The map is keyed by category name, so two categories with the same name share one entry: the
     * later put wins, while the header appears twice.
     */
    HashMap<String, List<ImageTitleData>> listDataChild;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		root = inflater.inflate(R.layout.list_fragment, container, false);
		/*LISTA****************************************************************************************************/
		expListView = (ExpandableListView)root.findViewById(R.id.lstListExp);
		 
        prepareListData();
	 
        listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChild, HelperCache.imageLoader);    
					        
        // Setting list adapter
        expListView.setAdapter(listAdapter);
                
        for (int i=0; i<listAdapter.getGroupCount(); i++) {
        	expListView.collapseGroup(i);
        }
        
        // Opening group 0 assumes at least one category exists.
        expListView.expandGroup(0);
        
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
 
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
            	Intent intent = new Intent(getActivity(), ItemActivity_.class);
            	
            	// Children are stored as ImageTitleData but are the Guild objects added in
            	// prepareListData, so this cast holds for them.
            	Guild guild = (Guild) listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
            	
            	// The loop has no break, so the last matching index wins; with no match, pos stays
            	// 0 and the first guild opens.
            	int pos = 0;
            	for (int i=0; i<PreloadActivity.getMaster(context).guilds.length; i++) {
            		if (PreloadActivity.getMaster(context).guilds[i].id.equals(guild.id))
            			pos = i;
            	}

            	intent.putExtra("pos", pos);
            	startActivity(intent);
            	
                // Returning false leaves the list's default click handling in place after the
                // activity starts.
                return false;
            }
        });

	     return root;
	}
	 
    /*
     * Preparing the list data
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<ImageTitleData>>();
         
     	for (int i=0; i<PreloadActivity.getMaster(context).categories.length; i++) {
    		listDataHeader.add(PreloadActivity.getMaster(context).categories[i].name);
    		
    		List<ImageTitleData> orderFile = new ArrayList<ImageTitleData>();
     		// order_guild is a comma-separated list of ids, matched without trimming, so " 5" does
     		// not match "5".
     		String[] guilds = PreloadActivity.getMaster(context).categories[i].order_guild.split(",");
     		
     		// The guild array is the outer loop, so children follow master-array order, not
     		// order_guild order. A guild whose state is "false" is left out, and an id listed
     		// twice adds its guild twice.
     		for (int j=0; j<PreloadActivity.getMaster(context).guilds.length; j++) {
     			for (int k=0; k<guilds.length; k++) {
	         		if (PreloadActivity.getMaster(context).guilds[j].id.equals(guilds[k])
	         				&& !(PreloadActivity.getMaster(context).guilds[j].state.equals("false")))
	         			orderFile.add(PreloadActivity.getMaster(context).guilds[j]);
	         	}
     		}
     		
     		listDataChild.put(PreloadActivity.getMaster(context).categories[i].name, orderFile);
    	}
    }
}
