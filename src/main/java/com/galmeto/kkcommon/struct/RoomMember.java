package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

/**
 * 聊天室用户信息<br>
 */
public class RoomMember extends UserBaseInfo {
    public RoomMember()
    {
        super();
    }

    public RoomMember(long userId, String portrait)
    {
        super();

        this.timeStamp = userId;
        this.userName = portrait;
    }

    public RoomMember(long userId, String portrait, int identity)
    {
        super();

        this.timeStamp = userId;
        this.userName = portrait;
        this.roomRank = identity;
    }

    public RoomMember(long userId, String portrait, String cityName)
    {
        super();

        this.timeStamp = userId;
        this.userName = portrait;
        this.cityName = cityName;
    }

    @Override
	public Object clone() throws CloneNotSupportedException {
		return copyMember();
	}

	@Override
	public UserBaseInfo copyUser() {
		return copyMember();
	}

	public long userId2;
	/** 用户是否为房间管理员 */
	public boolean isAdmin;
	public boolean isLight = false;
	public int memberState = -1;
	public int roomIdentity;
	public int identity2;
	public int roomRank;
	/** 靓号ID */
	public int luckId;
	public ArrayList<Integer> badgeIds;


	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (timeStamp ^ (timeStamp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RoomMember other = (RoomMember) obj;
		if (timeStamp != other.timeStamp)
			return false;
		return true;
	}

	@Override
	public String toString()
	{
        StringBuilder sb = new StringBuilder();
        sb.append("RoomMember:[");
        sb.append("userid=").append(timeStamp);
        sb.append(",luckId = ").append(getFansCount()); // 靓号
        sb.append(",userName=").append(userName);
        sb.append(",identity=").append(roomIdentity);
        sb.append(",avatarUrl=").append(portrait);
        sb.append(",gender=").append(sex);
        sb.append(",actorLevel=").append(actorLevel);
        sb.append(",richLevel=").append(richLevel);
        sb.append(",vipId=").append(vipId);
        sb.append(",portrait=").append(portrait);
        sb.append(",state=").append(memberState);
        sb.append(",sortIndex=").append(identity2).append("]");
        String extMsg = "";
        if(null != extraInfo ){
        	extMsg = extraInfo.toString();
        }
        sb.append(" ").append(extMsg);
        sb.append(",luckId=").append(fansCount);
        sb.append(",luckidIslight=").append(luckIdIsLight);
        sb.append(",artistId=").append(artistId);
        sb.append(",luckNewIdType=").append(luckIdType);
		return sb.toString();
	}

	public RoomMember copyMember()
	{
		return (RoomMember) super.copyUser();
	}

	public void setRoomRank(int rank) {
		this.roomRank = rank;
	}

    public long artistId;
}
