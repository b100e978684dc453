/*
 * Holds one shared registry that creates its two policies lazily on first request: a NoOpPolicy as
 * default and a DisabledPolicy as alternate, both of which return false from check.
 */
package com.galmeto.meshow.room.api.policy;

public class PolicyRegistry {
	
	static PolicyRegistry instance = new PolicyRegistry();

	Policy defaultPolicy;
	
	Policy alternatePolicy;

	public static PolicyRegistry getInstance() {
		return instance;
	}

	public Policy getDefaultPolicy() {
		if (defaultPolicy == null) {
			defaultPolicy = new NoOpPolicy();
		}
		return defaultPolicy;
	}

	public Policy getAlternatePolicy() {
		if (alternatePolicy == null) {
			alternatePolicy = new DisabledPolicy();
		}
		return alternatePolicy;
	}
}
