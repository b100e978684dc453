// Stands in for yuyh's ImageSelector (com.yuyh.library.imgsel.ImgSelConfig), which no registry serves: what the
// picker screen shows and how many pictures it lets the user choose.
package com.yuyh.library.imgsel;

import android.content.Context;

import java.io.Serializable;

public class ImgSelConfig implements Serializable {
    public final ImageLoader loader;
    public final String title;
    public final int maxNum;
    public final boolean needCrop;
    public final boolean multiSelect;
    public final boolean needCamera;

    private ImgSelConfig(Builder builder) {
        loader = builder.loader;
        title = builder.title;
        maxNum = builder.maxNum;
        needCrop = builder.needCrop;
        multiSelect = builder.multiSelect;
        needCamera = builder.needCamera;
    }

    public static class Builder {
        private final ImageLoader loader;
        private String title = "";
        private int maxNum = 9;
        private boolean needCrop;
        private boolean multiSelect = true;
        private boolean needCamera = true;

        public Builder(Context context, ImageLoader loader) {
            this.loader = loader;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
