package com.yuntongxun.ecsdk.core.service;

/**
 * 客服服务接口
 */
public interface ICustomerService {
}
