/*
 * Renderer contract for the marquee surface: it accepts items, exposes and sorts their list, and
 * reports through a MarqueeView callback.
 */
package com.galmeto.kkcommon.room.flyway;

import android.opengl.GLSurfaceView;

import java.util.ArrayList;

public interface MarqueeRenderer extends GLSurfaceView.Renderer {
	void setCallback(final MarqueeView.MarqueeListener callback);
	void addItem(final MarqueeItem item);
	public ArrayList<MarqueeItem> getItems();
	void sortItems();
}
