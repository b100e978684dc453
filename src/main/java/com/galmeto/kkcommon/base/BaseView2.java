package com.galmeto.kkcommon.base;

/**
 * the view interface for the mvp
 */

public interface BaseView2
{
}
