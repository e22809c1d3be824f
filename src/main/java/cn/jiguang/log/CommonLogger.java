/*
 * Gives BaseLogger its tag through getCommonTag, building it once at class load by XORing each
 * character of a literal with one of five keys chosen by position.
 */
package cn.jiguang.log;

import cn.jiguang.api.BaseLogger;

public final class CommonLogger extends BaseLogger {
	
	private static final String commonTag;
	
	static{
		commonTag = decode("");
	}

	// Reverses the XOR obfuscation of a string literal
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 64;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 15;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		// Interning lets the tag share one instance with any equal string.
		return new String(chars).intern();
	}

	@Override
	public final String getCommonTag() {
		return commonTag;
	}

}
