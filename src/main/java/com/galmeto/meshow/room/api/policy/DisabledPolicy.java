/*
 * A Policy whose check returns false whatever condition is passed.
 */
package com.galmeto.meshow.room.api.policy;

public class DisabledPolicy implements Policy {

	@Override
	public boolean check(boolean condition) {
		return false;
	}

}
