/*
 * Styles a clickable text span with an underline and a text color, and on click only asks the
 * tapped view to redraw itself.
 */
package com.galmeto.meshow.room.chat;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColoredClickSpan extends ClickableSpan {
	
	public final static int DEFAULT_COLOR = Color.parseColor("#ff5317");
	
	private int color = 0;
	@Override
	public void onClick(View widget) {
		widget.postInvalidate();
	}

	@Override
	public void updateDrawState(TextPaint ds){ 
		// A color of 0 means no custom color was given, so DEFAULT_COLOR is used instead.
		if(color == 0){
			ds.setColor(DEFAULT_COLOR);
		} else {
			ds.setColor(color);
		}
		ds.setUnderlineText(true);        //remove it if you don't want the underline feature
	}

}
