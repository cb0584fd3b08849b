/*
 * Lazily creates and starts one background-priority HandlerThread, then returns that same started
 * thread to every later caller.
 */
package net.peldavia.mapsdk.loc.thread;

import android.os.HandlerThread;

public final class HandlerThreadHolder {

	private static HandlerThread thread = null;

	/**
	 * Synchronized so two concurrent first calls can't each create and start a thread.
	 */
	public static synchronized HandlerThread getHandlerThread() {
		if (thread == null) {
			thread = new HandlerThread("HMLocHanlerThread",
					android.os.Process.THREAD_PRIORITY_BACKGROUND);
			thread.start();
		}
		return thread;
	}
}
