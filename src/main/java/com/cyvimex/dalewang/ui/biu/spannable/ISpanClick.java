/*
 * Callback for a click on a span, given an integer position.
 */
package com.cyvimex.dalewang.ui.biu.spannable;

public interface ISpanClick {
    void onClick(int position);
}
