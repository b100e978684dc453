// Stands in for the ImageSelector SpaceItemDecoration (com.yuyh.library.imgsel.widget), which no registry serves:
// gives each RecyclerView item the spaces (px) named in its map: top_decoration, bottom_decoration,
// left_decoration, right_decoration.
package com.yuyh.library.imgsel.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final HashMap<String, Integer> mSpaceValueMap;

    public SpaceItemDecoration(HashMap<String, Integer> mSpaceValueMap) {
        this.mSpaceValueMap = mSpaceValueMap;
    }

    private int space(String key) {
        Integer value = mSpaceValueMap.get(key);
        return value == null ? 0 : value;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space("left_decoration"), space("top_decoration"), space("right_decoration"), space("bottom_decoration"));
    }
}
