/*
 * Message handler that shows or hides mLoadingDialogContainer on SHOW_LOADING_DIALOG or
 * HIDE_LOADING_DIALOG; other what codes are ignored.
 */
package com.draravik.lamer.ar;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

public final class LoadingDialogHandler extends Handler {
	public View mLoadingDialogContainer;

	// Notification Messages
	public static final int SHOW_LOADING_DIALOG = 1;
	public static final int HIDE_LOADING_DIALOG = 0;

	private final WeakReference<Activity> mActivity;


	public LoadingDialogHandler(Activity activity) {
		mActivity = new WeakReference<>(activity);
	}


	@Override
	public void handleMessage(Message msg) {
		Activity imageTargets = mActivity.get();
		// Holding the activity weakly means queued messages do not keep it alive; once it is
		// collected, messages are dropped without touching the view.
		if (imageTargets == null) {
			return;
		}


		if (msg.what == SHOW_LOADING_DIALOG) {
			this.mLoadingDialogContainer.setVisibility(View.VISIBLE);
		} else if (msg.what == HIDE_LOADING_DIALOG) {
			this.mLoadingDialogContainer.setVisibility(View.GONE);
		}
	}
}
