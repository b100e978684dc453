package com.cyvimex.dalewang.ui.biu.view;

/**
 * 点赞时飘起的文字，参数见 IGoodView
 */
public class GoodView implements IGoodView {
}
