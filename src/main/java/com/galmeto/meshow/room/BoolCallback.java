/*
 * Callback interface that receives a single boolean when something is toggled.
 */
package com.galmeto.meshow.room;

public interface BoolCallback {

    void onToggle(boolean value);
}
