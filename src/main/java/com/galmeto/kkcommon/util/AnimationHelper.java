/*
 * Builds rotate and translate animations with a given duration and a linear interpolator, so each
 * runs at constant speed.
 */
package com.galmeto.kkcommon.util;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
	public static RotateAnimation createRotateAnimation(int duration, float from, float to, float pivotX, float pivotY) {
		// Pivots are fractions of the view's own size, so 0.5f and 0.5f rotate about its center.
		RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
		animation.setDuration(duration);
		animation.setInterpolator(new LinearInterpolator());
		return animation;
	}
	
	public static TranslateAnimation createTranslateAnimation(int duration, float fromX, float toX, float fromY, float toY) {
		// This constructor takes absolute pixel offsets from the view's position.
		TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		animation.setDuration(duration);
		animation.setInterpolator(new LinearInterpolator());
		return animation;
	}
}
