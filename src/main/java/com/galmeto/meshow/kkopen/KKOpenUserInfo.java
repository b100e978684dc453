/*
 * Serializable holder for a user's name, uid, sex and session id.
 */
package com.galmeto.meshow.kkopen;

import java.io.Serializable;

public class KKOpenUserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String mUserName;
	public String mUid;
    public int mSex;
	public String mSessionId;
	
	public KKOpenUserInfo(){}
	/**
	 * Argument order is name, uid, session id, then sex, which differs from the field order.
	 */
	public KKOpenUserInfo(String userName, String uid, String sessionId, int sex) {
		mUserName = userName;
		mSessionId = sessionId;
		mUid = uid;
        mSex = sex;
	}
}
