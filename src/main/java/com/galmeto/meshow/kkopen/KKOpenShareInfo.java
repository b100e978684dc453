/*
 * Serializable bundle of a room's share details: parent view, URLs, room id, name and theme.
 */
package com.galmeto.meshow.kkopen;

import android.view.View;

import com.galmeto.kkcommon.struct.ShareInfo;

import java.io.Serializable;

public class KKOpenShareInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public View mParentView;
	
	public String mShareUrl;
	public String mSmallImageUrl;
	public String mLargeImageUrl;
	
	public long mRoomId;
	public String mRoomName;
	public String mRoomTheme;
	
	public KKOpenShareInfo(){}
	
	/**
	 * Copies fields from shareInfo but takes the URL from the static ShareInfo.lastShareUrl rather
	 * than the instance. A null shareInfo throws NullPointerException.
	 */
	public KKOpenShareInfo(ShareInfo shareInfo){
		this.mParentView = shareInfo.view;
		this.mShareUrl = ShareInfo.lastShareUrl;
		this.mSmallImageUrl = shareInfo.imageUrl;
		this.mLargeImageUrl = shareInfo.linkUrl;
		
		this.mRoomId = shareInfo.targetId;
		this.mRoomName = shareInfo.title;
		this.mRoomTheme = shareInfo.content;
	}
}
