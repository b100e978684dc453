package com.cyvimex.common.base;

/**
 * View层的基类接口, 经常使用的关于UI的方法
 */
public interface BaseView {

    /**
     * 显示加载
     */
    void showLoading(String title);

    /**
     * 停止加载
     */
    void stopLoading();

    /**
     * 显示错误信息
     */
    void showErrorTip(String msg);
}
