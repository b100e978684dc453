/*
 * Declares a single check that turns a boolean event into a yes-or-no answer.
 */
package com.galmeto.meshow.room.api.policy;

public interface Policy {
	
	public boolean check(boolean event);
}
