package com.melriza.hhhtgjj.view;

/**
 * 转移中心选择框（调用方只声明了字段，未实现）
 */
public class CustomerSearchView {
}
