/*
 * Carries one batch of another user's posts as WfxlistBean items, together with two paging values
 * kept as strings.
 */
package com.cyvimex.dalewang.ui.person.bean;

import com.cyvimex.dalewang.bean.WfxlistBean;

import java.io.Serializable;
import java.util.List;

public class OtherBiuBean implements Serializable {

    /**
     * Both paging values are Strings, so comparing pages needs parsing, with a check for null.
     */
    private String posts_pagecount;
    private String posts_totalpage;

    private List<WfxlistBean> posts;

    public String getPosts_pagecount() {
        return posts_pagecount;
    }

    public void setPosts_pagecount(String posts_pagecount) {
        this.posts_pagecount = posts_pagecount;
    }

    public String getPosts_totalpage() {
        return posts_totalpage;
    }

    public void setPosts_totalpage(String posts_totalpage) {
        this.posts_totalpage = posts_totalpage;
    }

    public List<WfxlistBean> getPosts() {
        return posts;
    }

    public void setPosts(List<WfxlistBean> posts) {
        this.posts = posts;
    }
}
