/*
 * A Policy whose check always returns false, ignoring its argument.
 */
package com.galmeto.meshow.room.api.policy;

public class NoOpPolicy implements Policy {

	@Override
	public boolean check(boolean condition) {
		return false;
	}
}
