/*
 * Immutable pair of a key code and its display label, set once in the constructor and read through
 * getters.
 */
package cn.fenvatra;

/**
 * 键盘按键：键码与显示的字
 */
public class KeyModel {
	private int code;
	private String lable;

	public KeyModel(int code, String lable) {
		this.code = code;
		this.lable = lable;
	}

	public int getCode() {
		return code;
	}

	public String getLable() {
		return lable;
	}
}
