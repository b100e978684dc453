/*
 * Callback interface with one no-argument method for signalling an action.
 */
package com.galmeto.meshow.room;

public interface VoidCallback {
	public void onAction();
}
