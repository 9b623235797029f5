/*
 * Pairs each of three codes with the cream at the same index, shuffles the pairs and shows the
 * first pair's code in an edit field with its cream below, so one of the three pairs is picked at
 * random each time the view is created. Two buttons leave the screen: one opens a web page in a
 * browser, the other asks MainActivity to switch to FragmentHome.
 */
package com.draravik.lamer.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.draravik.lamer.R;
import com.draravik.lamer.activity.MainActivity;
import com.draravik.lamer.model.Code;
import com.draravik.lamer.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentCongratulations extends Fragment {
	private AQuery aq;
	/**
	 * Parallel to cream: code[i] goes with cream[i]. Both arrays need the same length, because the
	 * loop reads cream by code's indexes.
	 */
	String[] code = { "SOOTHE", "FRESH", "SMOOTH" };
	String[] cream = { "CRÈME DE LA MER 7 ML", "THE CLEANSING FOAM 30 ML",
			"THE HAND TREATMENT 30 ML" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(
				R.layout.dialog_congratulation_end,
				container, false);
		aq = new AQuery(root);
		List<Code> listCode = new ArrayList<Code>();
		for (int i = 0; i < code.length; i++) {
			Code c = new Code();
			c.Code = code[i];
			c.Cream = cream[i];
			listCode.add(c);
		}
		// Shuffling the whole list and then reading index 0 gives each pair an equal chance of
		// being shown.
		Collections.shuffle(listCode);
		LinearLayout ll = (LinearLayout) root.findViewById(R.id.root);
		Utils.fontsOverrideThai(getActivity(), ll);
		TextView tv1 = (TextView) root.findViewById(R.id.tv1);
		EditText edt = (EditText) root.findViewById(R.id.edt);
		TextView tv2 = (TextView) root.findViewById(R.id.tv2);
		TextView tv3 = (TextView) root.findViewById(R.id.tv3);
		TextView btn_store = (TextView) root.findViewById(R.id.btn_store);
		TextView btn_home = (TextView) root.findViewById(R.id.btn_home);
		Utils.fontsOverride(getActivity(), tv1);
		Utils.fontsOverride(getActivity(), edt);
		Utils.fontsOverride(getActivity(), tv2);
		Utils.fontsOverride(getActivity(), tv3);

		edt.setText(listCode.get(0).Code);
		tv2.setText(listCode.get(0).Cream);

		btn_store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.shop.example/"));
				startActivity(browserIntent);
			}
		});
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).selectItem(new FragmentHome());
			}
		});

		return root;
	}
}
