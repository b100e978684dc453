/*
 * Glide module that sets global Glide options: it gives Glide its own view tag id and prefers
 * ARGB_8888 bitmap decoding, and it registers no extra components.
 */
package com.galmeto.kkcommon;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;

public class GlideConfiguration implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // A dedicated tag id lets Glide store its request on a view without taking over
        // View.setTag.
        ViewTarget.setTagId(R.id.glide_tag);

        // decode bitmaps as ARGB_8888
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
