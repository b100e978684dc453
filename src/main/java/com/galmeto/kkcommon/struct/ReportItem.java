package com.galmeto.kkcommon.struct;

/**
 * 举报的一项
 */
public class ReportItem {
}
