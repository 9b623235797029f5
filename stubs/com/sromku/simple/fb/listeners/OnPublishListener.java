package com.sromku.simple.fb.listeners;

/**
 * Stand-in for the Facebook library, whose sign-in service can't be had here: the answer to a
 * publish.
 */
public abstract class OnPublishListener {

	public abstract void onComplete(String postId);

	public abstract void onFail(String reason);

	public void onException(Throwable throwable) {
	}
}
