package com.melriza.hhhtgjj.view.wheelview;

/**
 * WheelView菜单项控制器 Interface
 * 
 */
public interface WheelAdapter {
	/**
	 * @return 返回菜单项个数
	 */
	public int getItemsCount();

	/**
	 * 获取菜单项控件
	 * 
	 * @param index
	 * @return
	 */
	public String getItem(int index);

	/**
	 * 获取最大显示长度(就是大概能显示下多少个字符,超过的地方用省略号表示)
	 */
	public int getMaximumLength();
}
