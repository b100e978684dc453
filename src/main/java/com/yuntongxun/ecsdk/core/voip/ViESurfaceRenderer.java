package com.yuntongxun.ecsdk.core.voip;

/**
 * 视频通话画面渲染
 */
public class ViESurfaceRenderer {
}
