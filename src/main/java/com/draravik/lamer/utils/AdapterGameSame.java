/*
 * Shows a list of GameImage items as row_image rows. The base ArrayAdapter inflates or reuses each
 * row, AQuery fills in its image and title, and then every text view in the row gets its font
 * replaced.
 */
package com.draravik.lamer.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.androidquery.AQuery;
import com.draravik.lamer.R;
import com.draravik.lamer.model.GameImage;

import java.util.List;

public class AdapterGameSame extends ArrayAdapter<GameImage> {
	
	List<GameImage> mData;
	
	public AdapterGameSame(Context c,List<GameImage> data) {
		super(c, R.layout.row_image,R.id.title, data);
		mData = data;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = super.getView(position, convertView, parent);
		AQuery aq = new AQuery(vi);
		aq.id(R.id.image).image(mData.get(position).Image);
		
		// The base adapter has already put the item's toString() into R.id.title, so this line
		// replaces that text with Name.
		aq.id(R.id.title).text(mData.get(position).Name);
	
		Utils.fontsOverride(getContext(), vi);
		return vi;
	}
}
