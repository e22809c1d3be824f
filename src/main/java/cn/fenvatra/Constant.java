/*
 * Shared constants for the keyboard code: two encryption mode numbers, the broadcast action and
 * extra names, and the string values carried in that extra to tell the receiver which key event
 * happened.
 */
package cn.fenvatra;

public class Constant {

	public static final int AES_MODE = 0;
	public static final int RSA_MODE = 1;

	public static final class BROADCAST_FILTER {
		public static final String FILTER_CODE = "broadcast_filter";
		public static final String EXTRA_CODE = "broadcast_intent";

	}

	public static final class INTENT_KEY {
		/**
		 * These strings are broadcast payloads compared with equals, not keyboard key codes.
		 */
		public static final String KEYCODE_UPPERCASE = "-1";
		public static final String KEYCODE_NUMBERView = "-2";
		public static final String KEYCODE_CANCEL = "-3";
		/**
		 * 确认键
		 */
		public static final String KEYCODE_DONE = "-4";
		/**
		 * 回删键
		 */
		public static final String KEYCODE_DELETE = "-5";
		/**
		 * 设置输入数据key
		 */
		public static final String KEYCODE_DATA = "-6";
		/**
		 * 改变软键盘显示和隐藏状态
		 */
		public static final String KEYCODE_VISIBLE = "-7";
		/**
		 * 切换小写
		 */
		public static final String KEYCODE_LOWERCASE = "-8";

		public static final String KEYCODE_ABCVIEW = "-9";

	}
}
