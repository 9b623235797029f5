/*
 * Inflates the home layout and wires three buttons: the game button swaps the next fragment into
 * MainActivity, while the AR and beacon buttons start separate activities on top of it.
 */
package com.draravik.lamer.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draravik.lamer.R;
import com.draravik.lamer.activity.ActivityARSplash;
import com.draravik.lamer.activity.MainActivity;
import com.draravik.lamer.ibeacon.ActivityBluetooth;
import com.draravik.lamer.utils.Utils;

/**
 * Home screen: starts the game, the AR letter hunt or the beacon screen.
 */
public class FragmentHome extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_home, container, false);
		// Applies the app fonts to the whole inflated tree before the listeners are set.
		Utils.fontsOverride(getActivity(), root);

		// The cast assumes the host is MainActivity; the video replaces this fragment instead of
		// stacking, as selectItem adds no back-stack entry.
		root.findViewById(R.id.btn_game).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).selectItem(new FragmentVideoGameWater());
			}
		});
		root.findViewById(R.id.btn_ar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ActivityARSplash.class));
			}
		});
		root.findViewById(R.id.btn_beacon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ActivityBluetooth.class));
			}
		});
		return root;
	}
}
