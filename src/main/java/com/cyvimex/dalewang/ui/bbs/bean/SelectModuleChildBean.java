/*
 * Models a forum module and its list of child forums, where each child can carry a last-post
 * record, so the whole tree can pass through Android's Parcel. Each class writes its fields in a
 * fixed order in writeToParcel, and its Parcel constructor reads them back in that same order. Its
 * CREATOR hands that constructor to the platform. The module writes its child list with writeList,
 * and each child writes its last post with writeParcelable, so nested objects are rebuilt through
 * their own CREATOR fields.
 */
package com.cyvimex.dalewang.ui.bbs.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SelectModuleChildBean implements Parcelable {
    private String fid;
    private String name;
    private String displayorder;
    /**
     * Sent with writeList, which handles each element as a Parcelable, so every element must be a
     * ForumlistEntity or another Parcelable.
     */
    private List<ForumlistEntity> forumlist;

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    public void setForumlist(List<ForumlistEntity> forumlist) {
        this.forumlist = forumlist;
    }

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getDisplayorder() {
        return displayorder;
    }

    public List<ForumlistEntity> getForumlist() {
        return forumlist;
    }

    @Override
    public int describeContents() {
        // 0 tells the platform that no special objects such as file descriptors are written by
        // this class.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order fid, name, displayorder, forumlist must match the reads in the Parcel
        // constructor; a new field must be added at the same place in both.
        dest.writeString(this.fid);
        dest.writeString(this.name);
        dest.writeString(this.displayorder);
        dest.writeList(this.forumlist);
    }

    public SelectModuleChildBean() {
    }

    protected SelectModuleChildBean(Parcel in) {
        this.fid = in.readString();
        this.name = in.readString();
        this.displayorder = in.readString();
        // readList fills an existing list instead of creating one, so the list is allocated before
        // the call.
        this.forumlist = new ArrayList<>();
        // ForumlistEntity's class loader lets the Parcel find that class and its CREATOR when
        // rebuilding each element.
        in.readList(this.forumlist, ForumlistEntity.class.getClassLoader());
    }

    /**
     * Parcelable requires this public static field named CREATOR; createFromParcel delegates to
     * the protected constructor, and newArray builds typed arrays of the given size.
     */
    public static final Parcelable.Creator<SelectModuleChildBean> CREATOR = new Parcelable.Creator<SelectModuleChildBean>() {
        @Override
        public SelectModuleChildBean createFromParcel(Parcel source) {
            return new SelectModuleChildBean(source);
        }

        @Override
        public SelectModuleChildBean[] newArray(int size) {
            return new SelectModuleChildBean[size];
        }
    };

    public static class ForumlistEntity implements Parcelable {
        private String fid;
        private String name;
        private String displayorder;
        private String icon;
        private String description;
        private String threads;
        private String posts;
        private LastpostEntity lastpost;
        private String todayposts;
        private String focus;

        /**
         * These three strings are parcelled after focus, as the last three of the thirteen values.
         */
        private String mId;
        private String mName;
        private String mIndex;

        public String getmIndex() {
            return mIndex;
        }

        public void setmIndex(String mIndex) {
            this.mIndex = mIndex;
        }

        public String getmId() {
            return mId;
        }

        public void setmId(String mId) {
            this.mId = mId;
        }

        public String getmName() {
            return mName;
        }

        public void setmName(String mName) {
            this.mName = mName;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDisplayorder(String displayorder) {
            this.displayorder = displayorder;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setThreads(String threads) {
            this.threads = threads;
        }

        public void setPosts(String posts) {
            this.posts = posts;
        }

        public void setLastpost(LastpostEntity lastpost) {
            this.lastpost = lastpost;
        }

        public void setTodayposts(String todayposts) {
            this.todayposts = todayposts;
        }

        public void setFocus(String focus) {
            this.focus = focus;
        }

        public String getFid() {
            return fid;
        }

        public String getName() {
            return name;
        }

        public String getDisplayorder() {
            return displayorder;
        }

        public String getIcon() {
            return icon;
        }

        public String getDescription() {
            return description;
        }

        public String getThreads() {
            return threads;
        }

        public String getPosts() {
            return posts;
        }

        public LastpostEntity getLastpost() {
            return lastpost;
        }

        public String getTodayposts() {
            return todayposts;
        }

        public String getFocus() {
            return focus;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Thirteen values are written in this order, with lastpost in the eighth slot; the
            // Parcel constructor must read them in exactly this sequence.
            dest.writeString(this.fid);
            dest.writeString(this.name);
            dest.writeString(this.displayorder);
            dest.writeString(this.icon);
            dest.writeString(this.description);
            dest.writeString(this.threads);
            dest.writeString(this.posts);
            // writeParcelable records the object's class before its fields, and readParcelable
            // uses that to find LastpostEntity's CREATOR when rebuilding it.
            dest.writeParcelable(this.lastpost, flags);
            dest.writeString(this.todayposts);
            dest.writeString(this.focus);
            dest.writeString(this.mId);
            dest.writeString(this.mName);
            dest.writeString(this.mIndex);
        }

        public ForumlistEntity() {
        }

        /**
         * A mismatch with writeToParcel raises no error because nearly every field is a string: if
         * the icon read were dropped, description would receive the icon value and every later
         * field would shift by one.
         */
        protected ForumlistEntity(Parcel in) {
            this.fid = in.readString();
            this.name = in.readString();
            this.displayorder = in.readString();
            this.icon = in.readString();
            this.description = in.readString();
            this.threads = in.readString();
            this.posts = in.readString();
            // The class loader must be able to resolve LastpostEntity, or the nested object cannot
            // be rebuilt.
            this.lastpost = in.readParcelable(LastpostEntity.class.getClassLoader());
            this.todayposts = in.readString();
            this.focus = in.readString();
            this.mId = in.readString();
            this.mName = in.readString();
            this.mIndex = in.readString();
        }

        /**
         * Lets ForumlistEntity be rebuilt both as a list element of the parent module and as a
         * standalone Parcelable.
         */
        public static final Parcelable.Creator<ForumlistEntity> CREATOR = new Parcelable.Creator<ForumlistEntity>() {
            @Override
            public ForumlistEntity createFromParcel(Parcel source) {
                return new ForumlistEntity(source);
            }

            @Override
            public ForumlistEntity[] newArray(int size) {
                return new ForumlistEntity[size];
            }
        };

        /**
         * Holds one forum's latest post as four strings: author, dateline, subject and tid.
         */
        public static class LastpostEntity implements Parcelable {
            private String author;
            private String dateline;
            private String subject;
            private String tid;

            public void setAuthor(String author) {
                this.author = author;
            }

            public void setDateline(String dateline) {
                this.dateline = dateline;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public String getAuthor() {
                return author;
            }

            public String getDateline() {
                return dateline;
            }

            public String getSubject() {
                return subject;
            }

            public String getTid() {
                return tid;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order author, dateline, subject, tid must match the reads in the constructor
                // that takes a Parcel.
                dest.writeString(this.author);
                dest.writeString(this.dateline);
                dest.writeString(this.subject);
                dest.writeString(this.tid);
            }

            public LastpostEntity() {
            }

            protected LastpostEntity(Parcel in) {
                // Reads mirror writeToParcel one for one; a swap would silently exchange two
                // string fields.
                this.author = in.readString();
                this.dateline = in.readString();
                this.subject = in.readString();
                this.tid = in.readString();
            }

            /**
             * Used by readParcelable in ForumlistEntity to rebuild the nested last-post record.
             */
            public static final Parcelable.Creator<LastpostEntity> CREATOR = new Parcelable.Creator<LastpostEntity>() {
                @Override
                public LastpostEntity createFromParcel(Parcel source) {
                    return new LastpostEntity(source);
                }

                @Override
                public LastpostEntity[] newArray(int size) {
                    return new LastpostEntity[size];
                }
            };
        }
    }
}
