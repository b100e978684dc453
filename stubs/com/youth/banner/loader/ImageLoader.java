// Stands in for youth5201314's banner 1.4 (com.youth.banner.loader.ImageLoader), which no registry serves: the app's
// loader that puts each banner picture (a url or other path) into the ImageView the Banner made for it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
