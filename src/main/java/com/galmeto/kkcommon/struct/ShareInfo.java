/*
 * Holds the data for one share action and builds the link to share. fromSource copies a
 * RoomAlbumInfo into a new instance, marks it as type 4, fills in the sharer id and stores the
 * result of buildShareUrl in the static lastShareUrl. buildShareUrl returns that stored link for
 * any type other than 4 and 9, so only rooms passed through fromSource are reused; until then
 * those shares get the configured default.
 */
package com.galmeto.kkcommon.struct;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.server.BaseUrl;
import com.galmeto.kkcommon.server.ServerUrl;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;

import java.io.Serializable;

public class ShareInfo implements Serializable {
	public int type ;
	public int channelType ;
	public String title ;
	public String content ;
	public String linkUrl;
	public String imageUrl;
	public long targetId ;
	public long userId ;
	public long itemId ;
	public View view ;

	public static String lastShareUrl;
	public static String buildShareUrl(ShareInfo info){
		String shareUrl = "";
		// For type 4, environment 10 takes priority over any channelType; otherwise channelType 10
		// and 12 each pick their own host, and every other channel depends on CommonSetting flags.
		if(info.type == 4){
			if (AppSettings.environment == 10) {
				shareUrl = BaseUrl.BANG_H5_SHARE_URL.getUrl() + info.targetId + "?sharerId=" + info.userId;
			} else if(info.channelType == 10){
				shareUrl = "http://bang.liveshow.example/"+info.targetId+"?enterFrom="+ CommonUtil.buildChannelName(null, "share")+"&cid=811";
			}else if(info.channelType == 12){
				shareUrl = "http://m.liveshow.example/"+info.targetId+"?enterFrom="+CommonUtil.buildChannelName(null, "share")+"&cid=811";
			}else{
				// With publish refresh off the link carries cid 811; with it on it carries cid
				// 70460, plus sharerId only when no setup is needed.
				if (!CommonSetting.getInstance().isPublishRefresh()){
					shareUrl = "http://m.liveshow.example/"+info.targetId+"?enterFrom="+CommonUtil.buildChannelName(null, "share")+"&cid=811";
				}else{
					if (CommonSetting.getInstance().needsSetup()){
						shareUrl = "http://m.liveshow.example/"+info.targetId+"?enterFrom="+CommonUtil.buildChannelName(null, "share")+"&cid=70460";
					}else{
						shareUrl = "http://m.liveshow.example/"+info.targetId+"?enterFrom="+CommonUtil.buildChannelName(null, "share")+"&cid=70460&sharerId="+CommonSetting.getInstance().getSharerId();
					}
				}
			}
		}else if(info.type == 9){
			shareUrl = ServerUrl.KK_DYNAMIC_SHARE_URL.getUrl() + info.itemId;
		}else{
			Logger.debug("share", "=====0419 Share shareUrl = " + lastShareUrl);
			// A null or empty stored link falls back to the configured default.
			if (TextUtils.isEmpty(lastShareUrl)) {
				shareUrl = ConfigManager.getInstance().getConfig().getDefaultShareUrl();
			} else {
				shareUrl = lastShareUrl;
			}
		}
		return shareUrl;		
	}

	public static ShareInfo fromSource(View view, RoomAlbumInfo source){
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.view = view;
		shareInfo.targetId = source.getTargetId();
		shareInfo.title = source.getTitle();

		shareInfo.content = source.getContent();
		shareInfo.imageUrl = source.albumCover;

		shareInfo.linkUrl = source.albumDesc;
		shareInfo.type = 4;
		shareInfo.channelType  = source.getChannelType();
		shareInfo.userId = CommonSetting.getInstance().getSharerId();
		// Overwrites the link shared by all instances, so a later share of another type reuses
		// this room's URL.
		lastShareUrl = ShareInfo.buildShareUrl(shareInfo);
		return shareInfo;
	}
}
