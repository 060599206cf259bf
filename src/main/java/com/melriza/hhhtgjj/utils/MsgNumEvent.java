/*
 * Immutable carrier of one int count, fixed at construction.
 */
package com.melriza.hhhtgjj.utils;

/**
 * 未读消息数事件，-1表示读了一条
 */
public class MsgNumEvent {

	private final int num;

	public MsgNumEvent(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
