/*
 * Callback through which ProcessCheckTask hands its foreground check result to the caller.
 */
package com.ph.remote.msc.semantic;

public interface ProcessCheckListener {
	public void onProcessCheckFinished(Boolean isRunning);
}
