/*
 * Holds one live room's listing data: counts, levels, images, live times, lucky-number and
 * password fields. Identity rests only on roomId: equals and hashCode ignore every other field.
 * clone and copyNode make a shallow field copy through Object.clone.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

/**
 * Implementing Cloneable is what lets Object.clone in copyNode succeed instead of throwing.
 */
public class RoomNode implements Serializable, Cloneable 
{
    public String avatar;
    public String roomName;
    public int maxMembers;
    public int curMembers;
    public int fansMembers;
    public long roomId;
    public int sex;
    public long amount;
    public String roomNick;
    public String cityName;
    public String roomTheme;
    public String roomThumbBig;
    public String roomThumbSmall;
    public int actorLevel;
    public int richLevel;
    public long playTime;
    public long userId;
    public int luckIdValue;
    public int luckId;
    public int luckIdType;
    public long contribution;
    public int sourceType;
    public int loginType;
    public String password;
    public int playState;
    public int isNewBeauty;
    public int isWeekStar;
    public String signature;
    public int roomMode;
    public int vipLevel;
    public int roomIcon;
    public long liveStartTime;
    public long liveEndTime;
    public int streamType;
    public int luckNewIdType;
    public int luckIdIsLight; //是否是点亮靓号
    /**
     * Starts as an empty string rather than null, so toString prints nothing after "enterFrom="
     * until a value is set.
     */
    public String enterFrom = ""; // 进入房间入口
	public String avator48;
	public String roomPassword; //密码
	public boolean isPrivate;
	public String roomThumbSmall2;
	public String extraText;
	public int roomSubtitleFlag; // 是否房间子标题
	public String roomSubtitle; // 房间子标题内容
    /**
     * Reference field shared, not duplicated, by copies made with copyNode.
     */
    public LevelInfo owner;
    public String luckIdBackIcon;
    public String roomThumbLarge;
    public String sideLabelContent;
    public int sideLabelColor;

    /**
     * Delegates to copyNode, so clone returns the same shallow copy.
     */
    @Override
	public Object clone() throws CloneNotSupportedException {
		return copyNode();
	}

	/**
	 * Some labels differ from the field names: roomThumbBig prints as roomThumb_big, sourceType as
	 * roomSource and liveStartTime as livestarttime. password, roomPassword, owner and the fields
	 * declared after avator48 are not printed.
	 */
	@Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RoomNode [");
        builder.append("avatar=");
        builder.append(avatar);
        builder.append(", roomName=");
        builder.append(roomName);
        builder.append(", maxMembers=");
        builder.append(maxMembers);
        builder.append(", curMembers=");
        builder.append(curMembers);
        builder.append(", fansMembers=");
        builder.append(fansMembers);
        builder.append(", roomId=");
        builder.append(roomId);
        builder.append(", sex=");
        builder.append(sex);
        builder.append(", amount=");
        builder.append(amount);
        builder.append(", roomNick=");
        builder.append(roomNick);
        builder.append(", cityName=");
        builder.append(cityName);
        builder.append(", roomTheme=");
        builder.append(roomTheme);
        builder.append(", roomThumb_big=");
        builder.append(roomThumbBig);
        builder.append(", roomThumb_small=");
        builder.append(roomThumbSmall);
        builder.append(", actorLevel=");
        builder.append(actorLevel);
        builder.append(", richLevel=");
        builder.append(richLevel);
        builder.append(", playTime=");
        builder.append(playTime);
        builder.append(", userId=");
        builder.append(userId);
        builder.append(", luckId=");
        builder.append(luckId);
        builder.append(", luckIdType=");
        builder.append(luckIdType);
        builder.append(", luckNewIdType=");
        builder.append(luckNewIdType);
        builder.append(", luckIdIsLight=");
        builder.append(luckIdIsLight);
        builder.append(", contribution=");
        builder.append(contribution);
        builder.append(", roomSource=");
        builder.append(sourceType);
        builder.append(", loginType=");
        builder.append(loginType);
        builder.append(", playState=");
        builder.append(playState);
        builder.append(", isNewBeauty=");
        builder.append(isNewBeauty);
        builder.append(", isWeekStar=");
        builder.append(isWeekStar);
        builder.append(", signature=");
        builder.append(signature);
        builder.append(", roomMode=");
        builder.append(roomMode);
        builder.append(", roomIcon=");
        builder.append(roomIcon);
        builder.append(", livestarttime=");
        builder.append(liveStartTime);
        builder.append(", liveendtime=");
        builder.append(liveEndTime);
        builder.append(", streamType=");
        builder.append(streamType);
        builder.append(", enterFrom=");
        builder.append(enterFrom);
        builder.append(", avator48=");
        builder.append(avator48);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Any RoomNode with the same roomId matches, including instances of subclasses, whatever their
     * other fields hold.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof RoomNode && roomId == ((RoomNode) obj).roomId;
    }

    /**
     * Folds the long roomId into an int; a roomId of 0x100000002 gives 0x100000002 ^ 0x1 =
     * 0x100000003, and the cast keeps 3.
     */
    @Override
    public int hashCode() {
        int result = (int) (roomId ^ (roomId >>> 32));
        return result;
    }

    /**
     * Object.clone copies each field as it stands, so the copy and the original share owner and
     * every string.
     */
    public RoomNode copyNode(){
         RoomNode node = null;
         try {
            node = (RoomNode)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return node;
    }

}
