/*
 * Generic contract for a panel bound to a view and a listener of type L.
 */
package com.galmeto.meshow.room.UI.b.a.overlay;

import android.view.View;

public interface SlidingPanel<L> {
    void bind(View view, L listener);
    void release();
    void getOffsetX();
}
