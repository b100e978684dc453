/*
 * Supplies local videos as LocalVedio objects. LocalVideoProvider implements it by reading the
 * media store.
 */
package com.cyvimex.dalewang.ui.shoot.video;

import java.util.List;

/**
 * 本地视频来源
 */
public interface ILocalVideoProvider {
    List<LocalVedio> getList();
}
