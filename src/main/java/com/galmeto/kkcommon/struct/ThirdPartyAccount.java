/*
 * Base for a third-party login account: uid, name, token, union id and avatar URL. Each subclass
 * reports its platform code through getOpenPlatform.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public abstract class ThirdPartyAccount implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uid;

	public String name;

	public String token;

	public String unionId;

	public String profileImageUrl;

	public abstract int getOpenPlatform();

	/**
	 * Starts at 1 unless set by the subclass or caller.
	 */
	public int gender = 1;
}
