/*
 * Callback that receives the entered password once input is complete.
 */
package com.yn.yjt.view;

/**
 * 密码输入完成回调
 */
public interface OnPasswordInputFinish {
	public void inputFinish(String psd);
}
