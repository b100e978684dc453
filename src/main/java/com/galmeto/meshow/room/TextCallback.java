/*
 * Callback interface that receives one string through its accept method.
 */
package com.galmeto.meshow.room;

public interface TextCallback {
	public void accept(String text);
}
