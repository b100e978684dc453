package com.cyvimex.common.base;

/**
 * Model层的基类接口
 */
public interface BaseModel {
}
