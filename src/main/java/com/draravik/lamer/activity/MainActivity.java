/*
 * Hosts every in-app screen as a fragment in the content area, starting from FragmentHome, and
 * keeps a static reference to the live instance so code without one can hide its action bar.
 */
package com.draravik.lamer.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.draravik.lamer.fragment.FragmentHome;

/**
 * The start: shows FragmentHome, then each screen that a fragment hands on through selectItem.
 */
public class MainActivity extends Activity {

	/**
	 * The running MainActivity, whose action bar disableActionBar hides.
	 */
	private static MainActivity current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		// On recreation the fragment manager restores the shown fragment itself, and adding
		// FragmentHome again would replace it.
		if (savedInstanceState == null) {
			selectItem(new FragmentHome());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A recreated instance may set current before the old one is destroyed; the check keeps
		// the new reference from being cleared.
		if (current == this) {
			current = null;
		}
	}

	/**
	 * Puts the fragment in the content. Timer threads call it too, so the swap runs on the UI
	 * thread.
	 */
	public void selectItem(final Fragment fragment) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getFragmentManager().beginTransaction()
						.replace(android.R.id.content, fragment).commit();
			}
		});
	}

	public static void disableActionBar() {
		// Does nothing when no instance is live or the theme gives no action bar.
		ActionBar bar = current == null ? null : current.getActionBar();
		if (bar != null) {
			bar.hide();
		}
	}
}
