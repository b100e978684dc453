/*
 * Holds one user's profile as plain mutable fields, almost all of them strings, with a getter and
 * setter per field and no logic of its own. It is Serializable, so a whole instance can be written
 * out and read back through Java serialization, and DaoSession registers a UserItemDao against
 * this class. Instances come either from the all-fields constructor or from the empty one followed
 * by setters. In the second case, fields with an initializer start as the empty string, the rest
 * start as null, and code starts at 0.
 */
package com.cyvimex.dalewang.greendao.Entity;

import java.io.Serializable;

public class UserItem implements Serializable{
    /**
     * Fixed explicitly so serialized instances stay readable after the class is recompiled.
     * Changing this value makes previously serialized UserItem data fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -3099431778593310885L;
    /**
     * Boxed Long rather than long, so it can hold null. It is set only through the full
     * constructor or setId.
     */
    private Long id;
    /**
     * The only primitive field, so it cannot be null. It reads 0 when the empty constructor is
     * used and setCode is never called.
     */
    private int code;
    private String uid;
    /**
     * Fields given "" here read as empty strings after the empty constructor, while uninitialized
     * ones such as gender, mobile or posts read null. Callers therefore need null checks on the
     * latter. The full constructor overwrites every initializer, though, so a null passed there is
     * still stored.
     */
    private String username="";
    private String password="";
    private String gender;
    private String auth="";
    private String ttauth="";
    private String houseauth;
    private String avatar="";
    private String mobile;
    private String dateline;
    private String grouptitle="";
    private String email="";
    private String petName="";
    private String follower="";
    private String following="";
    private String friends="";
    private String posts;
    private String threads;
    private String oltime="";
    private String sharings="";
    private String regdate="";
    private String regip="";
    private String regip_loc="";
    private String lastip="";
    private String lastip_loc="";
    private String lastvisit="";
    private String onlinestatus;
    private String status="";
    private String sightml="";
    private String credits="";
    private String affectivestatus;
    private String birth;
    /**
     * The values from here down are kept as strings, so any flag or number in them must be parsed
     * by the caller; nothing in this class checks their format.
     */
    private String isperfect;//是否宠物信息全套
    private String tag;//（当前宠物）
    private String iswechat;//是否绑定微信
    private String password_status;//是否需要设置新密码
    private String level;//等级
    private String code_image;//验证码

    /**
     * Sits apart from the other accessors but behaves the same way. It returns the stored int with
     * no default beyond the 0 an unset field has.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Takes every field in declaration order except code, which comes last. Since nearly all
     * parameters are String, swapping two arguments (for example mobile and avatar) compiles
     * silently and stores each value in the wrong field.
     */
    public UserItem(Long id, String uid, String username, String password,
            String gender, String auth, String ttauth, String houseauth,
            String avatar, String mobile, String dateline, String grouptitle,
            String email, String petName, String follower, String following,
            String friends, String posts, String threads, String oltime,
            String sharings, String regdate, String regip, String regip_loc,
            String lastip, String lastip_loc, String lastvisit,
            String onlinestatus, String status, String sightml, String credits,
            String affectivestatus, String birth, String isperfect, String tag,
            String iswechat, String password_status, String level,
            String code_image, int code) {
        // Field initializers such as username="" run before these assignments, so after this
        // constructor every field holds exactly the argument passed, null included.
        this.id = id;
        this.uid = uid;
        this.username = username;
        this.password = password;
        this.gender = gender;
        this.auth = auth;
        this.ttauth = ttauth;
        this.houseauth = houseauth;
        this.avatar = avatar;
        this.mobile = mobile;
        this.dateline = dateline;
        this.grouptitle = grouptitle;
        this.email = email;
        this.petName = petName;
        this.follower = follower;
        this.following = following;
        this.friends = friends;
        this.posts = posts;
        this.threads = threads;
        this.oltime = oltime;
        this.sharings = sharings;
        this.regdate = regdate;
        this.regip = regip;
        this.regip_loc = regip_loc;
        this.lastip = lastip;
        this.lastip_loc = lastip_loc;
        this.lastvisit = lastvisit;
        this.onlinestatus = onlinestatus;
        this.status = status;
        this.sightml = sightml;
        this.credits = credits;
        this.affectivestatus = affectivestatus;
        this.birth = birth;
        this.isperfect = isperfect;
        this.tag = tag;
        this.iswechat = iswechat;
        this.password_status = password_status;
        this.level = level;
        this.code_image = code_image;
        this.code = code;
    }
    /**
     * Leaves id null, code 0 and every other field at its initializer or null, to be filled by
     * setters afterwards.
     */
    public UserItem() {
    }

    /**
     * Each accessor from here on reads or writes its field directly, with no trimming or
     * validation, so setters accept null and empty strings alike.
     */
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getUid() {
        return this.uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getUsername() {
        return this.username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    /**
     * password is an ordinary non-transient field, so it is written out with the rest of the
     * object whenever an instance is serialized.
     */
    public String getPassword() {
        return this.password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getGender() {
        return this.gender;
    }
    public void setGender(String gender) {
        this.gender = gender;
    }
    public String getAuth() {
        return this.auth;
    }
    public void setAuth(String auth) {
        this.auth = auth;
    }
    public String getTtauth() {
        return this.ttauth;
    }
    public void setTtauth(String ttauth) {
        this.ttauth = ttauth;
    }
    public String getHouseauth() {
        return this.houseauth;
    }
    public void setHouseauth(String houseauth) {
        this.houseauth = houseauth;
    }
    public String getAvatar() {
        return this.avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public String getMobile() {
        return this.mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getDateline() {
        return this.dateline;
    }
    public void setDateline(String dateline) {
        this.dateline = dateline;
    }
    public String getGrouptitle() {
        return this.grouptitle;
    }
    public void setGrouptitle(String grouptitle) {
        this.grouptitle = grouptitle;
    }
    public String getEmail() {
        return this.email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getPetName() {
        return this.petName;
    }
    public void setPetName(String petName) {
        this.petName = petName;
    }
    public String getFollower() {
        return this.follower;
    }
    public void setFollower(String follower) {
        this.follower = follower;
    }
    public String getFollowing() {
        return this.following;
    }
    public void setFollowing(String following) {
        this.following = following;
    }
    public String getFriends() {
        return this.friends;
    }
    public void setFriends(String friends) {
        this.friends = friends;
    }
    public String getPosts() {
        return this.posts;
    }
    public void setPosts(String posts) {
        this.posts = posts;
    }
    public String getThreads() {
        return this.threads;
    }
    public void setThreads(String threads) {
        this.threads = threads;
    }
    public String getOltime() {
        return this.oltime;
    }
    public void setOltime(String oltime) {
        this.oltime = oltime;
    }
    public String getSharings() {
        return this.sharings;
    }
    public void setSharings(String sharings) {
        this.sharings = sharings;
    }
    public String getRegdate() {
        return this.regdate;
    }
    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }
    public String getRegip() {
        return this.regip;
    }
    public void setRegip(String regip) {
        this.regip = regip;
    }
    /**
     * Accessors for underscore-named fields keep the underscore in their names (getRegip_loc,
     * getPassword_status), so code expecting camel-case names will not find them.
     */
    public String getRegip_loc() {
        return this.regip_loc;
    }
    public void setRegip_loc(String regip_loc) {
        this.regip_loc = regip_loc;
    }
    public String getLastip() {
        return this.lastip;
    }
    public void setLastip(String lastip) {
        this.lastip = lastip;
    }
    public String getLastip_loc() {
        return this.lastip_loc;
    }
    public void setLastip_loc(String lastip_loc) {
        this.lastip_loc = lastip_loc;
    }
    public String getLastvisit() {
        return this.lastvisit;
    }
    public void setLastvisit(String lastvisit) {
        this.lastvisit = lastvisit;
    }
    public String getOnlinestatus() {
        return this.onlinestatus;
    }
    public void setOnlinestatus(String onlinestatus) {
        this.onlinestatus = onlinestatus;
    }
    public String getStatus() {
        return this.status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getSightml() {
        return this.sightml;
    }
    public void setSightml(String sightml) {
        this.sightml = sightml;
    }
    public String getCredits() {
        return this.credits;
    }
    public void setCredits(String credits) {
        this.credits = credits;
    }
    public String getAffectivestatus() {
        return this.affectivestatus;
    }
    public void setAffectivestatus(String affectivestatus) {
        this.affectivestatus = affectivestatus;
    }
    public String getBirth() {
        return this.birth;
    }
    public void setBirth(String birth) {
        this.birth = birth;
    }
    public String getIsperfect() {
        return this.isperfect;
    }
    public void setIsperfect(String isperfect) {
        this.isperfect = isperfect;
    }
    public String getTag() {
        return this.tag;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public String getIswechat() {
        return this.iswechat;
    }
    public void setIswechat(String iswechat) {
        this.iswechat = iswechat;
    }
    public String getPassword_status() {
        return this.password_status;
    }
    public void setPassword_status(String password_status) {
        this.password_status = password_status;
    }
    public String getLevel() {
        return this.level;
    }
    public void setLevel(String level) {
        this.level = level;
    }
    public String getCode_image() {
        return this.code_image;
    }
    public void setCode_image(String code_image) {
        this.code_image = code_image;
    }
}
