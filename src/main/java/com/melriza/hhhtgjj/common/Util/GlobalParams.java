package com.melriza.hhhtgjj.common.Util;

/**
 * 在线咨询相关类实现的标记接口
 */
public interface GlobalParams {
}
