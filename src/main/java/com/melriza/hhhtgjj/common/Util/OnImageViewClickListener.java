/*
 * Callback a chat list uses to pass a tapped image's row position and file id to its host.
 */
package com.melriza.hhhtgjj.common.Util;

/**
 * 聊天列表中点击图片的回调
 */
public interface OnImageViewClickListener {
	void onImageViewClick(int position, String fileId);
}
