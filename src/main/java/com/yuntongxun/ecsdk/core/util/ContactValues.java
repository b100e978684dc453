package com.yuntongxun.ecsdk.core.util;

import android.content.ContentValues;

import com.yuntongxun.ecsdk.PersonInfo;

/**
 * 联系人表字段转换
 */
public class ContactValues {

    /**
     * info must be non-null, and its null fields are stored as SQL NULL in the matching columns.
     */
    public static ContentValues toContentValues(PersonInfo info, String content) {
        ContentValues values = new ContentValues();
        values.put("userid", info.getUserId());
        values.put("nickname", info.getNickName());
        values.put("providerContent", content);
        return values;
    }
}
