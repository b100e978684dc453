package com.yuntongxun.ecsdk.core.db;

/**
 * 数据表建表语句提供者
 */
public interface SchemaProvider {
    String[] getSchema();
}
