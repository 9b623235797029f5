package com.draravik.lamer.ar;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the camera with its image recognition, a device that can't run here. Started, it
 * reports ready; told by a run or a test that it sees a target, it passes the target's name on,
 * as the camera would.
 */
public class TargetCamera {

	public interface Listener {
		void onCameraReady();

		void onTargetFound(String name);
	}

	private static TargetCamera running;
	private final Listener listener;

	public TargetCamera(Listener listener) {
		this.listener = listener;
	}

	public void start() {
		running = this;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCameraReady();
			}
		});
	}

	public void stop() {
		if (running == this) {
			running = null;
		}
	}

	/**
	 * The camera sees the printed target of this name; nothing happens while no camera runs.
	 */
	public static void see(String name) {
		if (running != null) {
			running.listener.onTargetFound(name);
		}
	}
}
