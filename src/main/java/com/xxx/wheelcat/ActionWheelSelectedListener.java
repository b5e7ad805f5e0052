/*
 * Callback pair that receives either the chosen wheel position or a cancellation.
 */
package com.xxx.wheelcat;

/**
 * 设置列表选择之后回掉的数据
 * 
 */
public interface ActionWheelSelectedListener {
	public void actionWheelSelected(int position);

	public void actionWheelCancel();
}
