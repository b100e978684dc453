/*
 * Holds one circular avatar image view, assigned and read directly.
 */
package com.galmeto.kkcommon.room.chat;

import com.galmeto.kkcommon.widget.CircleImageView;

public class AvatarHolder {
	public CircleImageView avatar;
}
