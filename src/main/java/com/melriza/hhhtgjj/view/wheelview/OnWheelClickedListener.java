package com.melriza.hhhtgjj.view.wheelview;

/**
 * 滚轮点击中心选中项后监听
 */
public interface OnWheelClickedListener {
	/**
	 * 中心选中项点击监听
	 * 
	 * @param wheel
	 * @param itemIndex
	 */
	public void onItemClicked(WheelView wheel, int itemIndex);
}
