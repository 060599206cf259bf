package com.melriza.hhhtgjj.view.wheelview;

/**
 * 滚轮变化监听类<br>
 * onChanged:oldValue代表滚轮原来所在位置,newValue代表滚轮移动后所处的位置
 * 
 */
public interface OnWheelChangedListener {
	/**
	 * 滚轮值变换监听
	 * 
	 * @param wheel
	 * @param oldValue
	 * @param newValue
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
