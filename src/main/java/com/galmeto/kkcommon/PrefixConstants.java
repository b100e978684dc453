/*
 * Shared string constants, a package name prefix and the key used for hot comments.
 */
package com.galmeto.kkcommon;

public class PrefixConstants {
	public static String packagePrefix = "kktv.";
	public static String hotCommentKey = "DongTai.Hot.Comment"; //热门头像评论
}
