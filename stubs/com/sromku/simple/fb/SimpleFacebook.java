package com.sromku.simple.fb;

import android.app.Activity;

import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Facebook library: publishing needs its sign-in service, which can't be had
 * here. It sends nothing anywhere; each publish is answered at once with a new post id, or with a
 * failure for a photo that has no image.
 */
public class SimpleFacebook {

	private static final SimpleFacebook instance = new SimpleFacebook();
	private final AtomicLong lastPostId = new AtomicLong();

	public static SimpleFacebook getInstance(Activity activity) {
		return instance;
	}

	/**
	 * Sends nothing and answers at once; the library publishes to Facebook and answers once the
	 * request ends.
	 */
	public void publish(Feed feed, boolean withDialog, OnPublishListener listener) {
		listener.onComplete(String.valueOf(lastPostId.incrementAndGet()));
	}

	public void publish(Photo photo, boolean withDialog, OnPublishListener listener) {
		if (photo.getImage() == null) {
			listener.onFail("The photo has no image");
		} else {
			listener.onComplete(String.valueOf(lastPostId.incrementAndGet()));
		}
	}
}
