/*
 * Cached userinfo row; type stays -1 when no row was found.
 */
package com.yuntongxun.ecsdk.core.storage;

public final class UserInfoRecord {
	/** 缓存类型 */
	public int type = -1;
	/** 缓存内容 */
	public String value;
}
