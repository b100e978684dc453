// Stands in for yuyh's ImageSelector (com.yuyh.library.imgsel.ImageLoader), which no registry serves: the app's
// loader that shows a picture (a path or url) in an ImageView.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
