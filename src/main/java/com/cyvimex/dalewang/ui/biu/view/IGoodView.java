package com.cyvimex.dalewang.ui.biu.view;

import com.cyvimex.dalewang.R;

public interface IGoodView {

    int FROM_Y_DELTA = 0;// Y轴的起点为0。
    int TO_Y_DELTA = 60;// Y轴的终点
    float FROM_ALPHA = 1.0f;// 表示动画开始时的透明度
    float TO_ALPHA = 0.0f;// 表示动画结束时的透明度。

    int DISTANCE = 60;// 文字飘起的距离。
    int DURATION = 800;// 文字飘起动画的时间
    int TEXT_SIZE = 16;// 字体大小
    int TEXT_COLOR = R.color.black;// 字体颜色
    String TEXT = "";// 要显示的内容
}
