/*
 * Span click handler for a user name. When clicked at position 0, it broadcasts the name, user id
 * and stored position as one event.
 */
package com.cyvimex.dalewang.ui.biu.spannable;

import android.text.SpannableString;

import com.cyvimex.common.baserx.RxManager;

public class NameClickListener implements ISpanClick {

    private String userId;
    private SpannableString userName;
    /**
     * The position fixed at construction, separate from the position passed to onClick.
     */
    private int mposition;

    public NameClickListener(SpannableString userName, String userId, int position) {
        this.userName = userName;
        this.userId = userId;
        this.mposition = position;
    }

    @Override
    public void onClick(int position) {
        // Only position 0 triggers the post. The payload joins the fields with commas, so name
        // "ab", id "42" and position 3 give "ab,42,3" under event key BIU_NAMECLICK.
        if(position == 0){
            new RxManager().post("BIU_NAMECLICK", userName + "," + userId + "," + mposition);
        }
    }
}
