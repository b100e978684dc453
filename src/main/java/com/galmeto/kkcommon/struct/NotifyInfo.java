/*
 * Serializable notification record that carries message text, a jump type, sender details and, for
 * in-app messages, the room and sender of the message.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

/**
 * Serializable, so the field names and types shape any stored or passed form; renaming or retyping
 * a field changes that form.
 */
public class NotifyInfo implements Serializable {

    public String type; //消息类型
    public String gotos;  //跳转类型
    public long userId;
    public String msg;
    public int versionCode;
    public String feature; //功能说明文字
    public String url;
    public String description;
    public String title;
    public long fromId;//发送方用户id
    public String fromNick;//发送方用户昵称
    public String portrait;//发送方用户头像

    public long to;
    public int roomMode; //房间模式
    public int roomSource;   //房间来源
    public int streamType;//视频流类型
    /**
     * Like every numeric field here, these default to 0 when unset.
     */
    public long topicId;
    public long dynamicId;
    public String topicName;
    public String imContent;
    public long imStamp;  //接收消息的时间戳
    public String imRoomName;// 房间名称
    public long imRoomId;   //房间id
    public long imFrom;  //发送消息的用户id
    public String imFromNick; //发送消息的用户昵称

    /**
     * Prints every field in declaration order, with strings wrapped in single quotes and null
     * shown as 'null'; versionCode appears under the lower-case key versioncode, so log searches
     * must use that spelling.
     */
    @Override
    public String toString() {
        return "NotifyInfo{" +
                "type='" + type + '\'' +
                ", gotos='" + gotos + '\'' +
                ", userId=" + userId +
                ", msg='" + msg + '\'' +
                ", versioncode=" + versionCode +
                ", feature='" + feature + '\'' +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                ", title='" + title + '\'' +
                ", fromId=" + fromId +
                ", fromNick='" + fromNick + '\'' +
                ", portrait='" + portrait + '\'' +
                ", to=" + to +
                ", roomMode=" + roomMode +
                ", roomSource=" + roomSource +
                ", streamType=" + streamType +
                ", topicId=" + topicId +
                ", dynamicId=" + dynamicId +
                ", topicName='" + topicName + '\'' +
                ", imContent='" + imContent + '\'' +
                ", imStamp=" + imStamp +
                ", imRoomName='" + imRoomName + '\'' +
                ", imRoomId=" + imRoomId +
                ", imFrom=" + imFrom +
                ", imFromNick='" + imFromNick + '\'' +
                '}';
    }
}
