/*
 * Holds profile-style fields in private state reached through getters and setters. Some of the
 * values are exposed under other names: both the download and the image URL getters return the
 * same preUrl field, and the file path getter returns resPath. Several fields, such as signature,
 * preUrl3 and resPath3, can be set here but have no getter in this class.
 */
package com.galmeto.kkcommon.struct;

public class ProfileFields {
    private int type;
    private String name;
    private String nickname;
    private String avatar;
    private String signature;
    private String extra;
    private String preUrl;
    private String resPath;
    private String preUrl3;
    private String resPath3;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** 表情的下载地址 */
    public String getDownloadUrl() {
        // Returns the same preUrl value that getImageUrl returns, so calling setPreUrl changes
        // both.
        return preUrl;
    }

    /**
     * Another name for preUrl, the same value getDownloadUrl returns.
     */
    public String getImageUrl() {
        return preUrl;
    }

    public void setPreUrl(String preUrl) {
        this.preUrl = preUrl;
    }

    /** 表情的本地缓存路径 */
    public String getFilePath() {
        // Returns the value stored by setResPath.
        return resPath;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    /**
     * preUrl3 and resPath3 are write-only within this class.
     */
    public void setPreUrl3(String preUrl3) {
        this.preUrl3 = preUrl3;
    }

    public void setResPath3(String resPath3) {
        this.resPath3 = resPath3;
    }
}
