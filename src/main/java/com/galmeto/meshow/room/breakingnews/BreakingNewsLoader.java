/*
 * Lets a caller start loading news without knowing which view shows it.
 */
package com.galmeto.meshow.room.breakingnews;

public interface BreakingNewsLoader {
    public void startLoading();
}
