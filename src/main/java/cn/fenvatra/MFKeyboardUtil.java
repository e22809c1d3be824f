/*
 * Drives an on-screen KeyboardView with a letter layout and a digit layout, and keeps the
 * characters typed on it in a private buffer rather than in any text field. Each key press in
 * onKey updates the buffer or the layout and sends an app-local broadcast naming the event;
 * InnerRecevier turns those broadcasts into calls on the OnKeyboardPressedListener. The calls must
 * come in this order: the constructor (with an Activity holding the keyboard view), then
 * setOnHomePressedListener, then startWatch, and stopWatch at teardown. getEncryptionData returns
 * the buffer encrypted by AES or RSA, or as plain text, depending on the mode.
 */
package cn.fenvatra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.view.View;

import com.yn.tech.module.http.security.AES;
import com.yn.tech.module.http.security.RSA;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class MFKeyboardUtil {
	private Context ctx;
	/**
	 * Raw characters typed since the last clearPassword; only onKey appends to it or removes from
	 * it.
	 */
	private StringBuilder builder;
	private KeyboardView keyboardView;
	private Keyboard symbolKeyboard, letterKeyboard;
	/**
	 * True while the digit layout is showing; the -2 key toggles it.
	 */
	public boolean isnun = false;
	/**
	 * True while the letter keys hold upper-case labels and codes.
	 */
	public boolean isupper = false;
	public String encryptionData;
	public int mfEncryptionMode;

	private IntentFilter mFilter;

	private InnerRecevier mRecevier;
	private OnKeyboardPressedListener mListener;

	/**
	 * ctx must be an Activity whose layout contains keyboard_view, because initKeyBoard casts it
	 * and looks that view up.
	 */
	public MFKeyboardUtil(Context ctx) {
		this.ctx = ctx;
		builder = new StringBuilder();
		mFilter = new IntentFilter(Constant.BROADCAST_FILTER.FILTER_CODE);
		initKeyBoard(ctx);
	}

	public void setOnHomePressedListener(OnKeyboardPressedListener listener) {
		mListener = listener;
		// startWatch registers only the receiver created here, so this must run before it.
		mRecevier = new InnerRecevier();

	}

	private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

		public void onKey(int primaryCode, int[] keyCodes) {
			// Delete uses this length, so it always removes the last buffered character, not one
			// at any field cursor.
			int start = builder.length();
			Intent intent = new Intent();
			intent.setAction(Constant.BROADCAST_FILTER.FILTER_CODE);
			// Limiting the intent to this package keeps the broadcast inside the app.
			intent.setPackage(ctx.getPackageName());
			// The done event is broadcast and the keyboard is hidden; the listener's
			// onClickCompleteBtn runs once the broadcast is delivered.
			if (primaryCode == -3) {// 确认key
				intent.putExtra(Constant.BROADCAST_FILTER.EXTRA_CODE,
						Constant.INTENT_KEY.KEYCODE_DONE);
				ctx.sendBroadcast(intent);

				MFKeyboardUtil.this.setVisible(false);

			} else if (primaryCode == -5) {// 删除
				intent.putExtra(Constant.BROADCAST_FILTER.EXTRA_CODE,
						Constant.INTENT_KEY.KEYCODE_DELETE);
				ctx.sendBroadcast(intent);
				// Delete on an empty buffer still sends the broadcast but leaves the buffer
				// unchanged.
				if (builder != null && builder.length() > 0) {
					if (start > 0) {
						builder.delete((start - 1), start);
					}
				}
			} else if (primaryCode == -1) {// 大小写切换
				if (isupper) {
					intent.putExtra(Constant.BROADCAST_FILTER.EXTRA_CODE,
							Constant.INTENT_KEY.KEYCODE_LOWERCASE);
					ctx.sendBroadcast(intent);
					switchToLowerCase();
				} else {
					intent.putExtra(Constant.BROADCAST_FILTER.EXTRA_CODE,
							Constant.INTENT_KEY.KEYCODE_UPPERCASE);
					ctx.sendBroadcast(intent);
					switchToUpperCase();
				}
				// Setting the letter keyboard again makes the view redraw the relabeled keys.
				keyboardView.setKeyboard(letterKeyboard);
			} else if (primaryCode == 32) {// 空格

			} else if (primaryCode == -2) {// 切换符号
				if (isnun) {
					isnun = false;
					intent.putExtra(Constant.BROADCAST_FILTER.EXTRA_CODE,
							Constant.INTENT_KEY.KEYCODE_ABCVIEW);
					ctx.sendBroadcast(intent);
					keyboardView.setKeyboard(letterKeyboard);
				} else {
					isnun = true;
					intent.putExtra(Constant.BROADCAST_FILTER.EXTRA_CODE,
							Constant.INTENT_KEY.KEYCODE_NUMBERView);
					ctx.sendBroadcast(intent);
					// Digit positions are reshuffled each time the digit layout is opened.
					randomdigkey();
					keyboardView.setKeyboard(symbolKeyboard);
				}
			} else {
				intent.putExtra(Constant.BROADCAST_FILTER.EXTRA_CODE,
						Constant.INTENT_KEY.KEYCODE_DATA);
				ctx.sendBroadcast(intent);

				// Any other code is taken as a character code; for example 97 appends 'a'.
				builder.append(Character.toString((char) primaryCode));
			}

		}

		public void onPress(int primaryCode) {
		}

		public void onRelease(int primaryCode) {
		}

		public void onText(CharSequence text) {
		}

		@Override
		public void swipeDown() {

		}

		@Override
		public void swipeLeft() {

		}

		@Override
		public void swipeRight() {

		}

		@Override
		public void swipeUp() {

		}
	};

	@SuppressLint("DefaultLocale")
	private boolean isword(String str) {
		String wordstr = "abcdefghijklmnopqrstuvwxyz";
		if (wordstr.indexOf(str.toLowerCase()) > -1) {
			return true;
		}
		return false;
	}

	/**
	 * Gives the digit keys of the symbol layout a random permutation of labels 0 to count-1, with
	 * matching codes from 48 up.
	 */
	private void randomdigkey() {
		List<Keyboard.Key> keyList = symbolKeyboard.getKeys();
		List<Keyboard.Key> newkeyList = new ArrayList<Keyboard.Key>();
		// 查找出0-9的数字键
		for (int i = 0; i < keyList.size(); i++) {
			if (keyList.get(i).label != null
					&& isNumber(keyList.get(i).label.toString())) {
				newkeyList.add(keyList.get(i));
			}
		}
		int count = newkeyList.size();// 数字键的个数
		List<KeyModel> resultList = new ArrayList<KeyModel>();
		LinkedList<KeyModel> temp = new LinkedList<KeyModel>();

		for (int i = 0; i < count; i++) {
			// With ten digit keys, temp holds (48,"0") through (57,"9").
			temp.add(new KeyModel((48 + i), i + ""));// 0的键码为48
		}

		Random rand = new Random();
		for (int i = 0; i < count; i++) {
			// Picks one remaining entry and removes it, so each digit is used exactly once; the
			// i-th pick has count-i choices.
			int num = rand.nextInt(count - i);
			resultList.add(new KeyModel(temp.get(num).getCode(), temp.get(num)
					.getLable()));
			temp.remove(num);
		}

		for (int i = 0; i < newkeyList.size(); i++) {
			// Keys are rewritten in layout order, so the key that showed "0" may now show and send
			// "7".
			newkeyList.get(i).label = resultList.get(i).getLable();
			newkeyList.get(i).codes[0] = resultList.get(i).getCode();
		}
		keyboardView.setKeyboard(symbolKeyboard);
	}

	private boolean isNumber(String str) {
		String wordstr = "0123456789";
		if (wordstr.indexOf(str) > -1) {
			return true;
		}
		return false;
	}

	/**
	 * 转换大写
	 */
	@SuppressLint("DefaultLocale")
	public void switchToUpperCase() {
		// Must alternate with switchToLowerCase; the isupper check in onKey keeps that order.
		List<Keyboard.Key> keylist = letterKeyboard.getKeys();
		isupper = true;
		for (Keyboard.Key key : keylist) {
			if (key.label != null && isword(key.label.toString())) {
				key.label = key.label.toString().toUpperCase();
				// ASCII lower- and upper-case letters are 32 apart: 'a' (97) becomes 'A' (65).
				key.codes[0] = key.codes[0] - 32;
			}
		}
	}

	/**
	 * 转换小写
	 */
	@SuppressLint("DefaultLocale")
	public void switchToLowerCase() {
		List<Keyboard.Key> keylist = letterKeyboard.getKeys();
		isupper = false;
		for (Keyboard.Key key : keylist) {
			if (key.label != null && isword(key.label.toString())) {
				key.label = key.label.toString().toLowerCase();
				// Reverses the shift: 'A' (65) becomes 'a' (97) again.
				key.codes[0] = key.codes[0] + 32;
			}
		}
	}

	public void initKeyBoard(Context context) {
		// 加载Keyboard
		letterKeyboard = new Keyboard(ctx, R.xml.qwerty);
		symbolKeyboard = new Keyboard(ctx, R.xml.symbols);
		// 绑定KeyboardView
		keyboardView = (KeyboardView) ((Activity) ctx).findViewById(R.id.keyboard_view);
		keyboardView.setKeyboard(letterKeyboard);
		keyboardView.setEnabled(true);
		// Previews are off, so a pressed key is not shown in a popup.
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(listener);

	}

	public int getPasswordLength() {
		return builder.length();
	}

	/**
	 * 清除输入框中的内容
	 */
	public void clearPassword() {
		// Leaves text fields alone; callers clear their own fields.
		builder.delete(0, builder.length());
	}

	/**
	 * 控制Keyboard的显示或隐藏
	 */
	public void setVisible(boolean visibility) {
		if (visibility) {
			int visibility1 = keyboardView.getVisibility();
			if (visibility1 == View.GONE || visibility1 == View.INVISIBLE) {
				keyboardView.setVisibility(View.VISIBLE);
			}
		} else {
			int visibility1 = keyboardView.getVisibility();
			if (visibility1 == View.VISIBLE) {
				// INVISIBLE rather than GONE keeps the keyboard's space in the layout.
				keyboardView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 当前键盘是否可见
	 */
	public boolean isVisible() {
		int visibility = keyboardView.getVisibility();
		return (visibility == View.VISIBLE);
	}

	public void setEncryptionMode(int MFEncryptionMode) {
		mfEncryptionMode = MFEncryptionMode;
	}

	public String getEncryptionData(String publicKey) {
		String encryptkey = "";
		if (mfEncryptionMode == Constant.AES_MODE) {
			// In AES mode the publicKey argument is used as the AES key.
			encryptkey = AES.encryptToBase64(builder.toString(),
					publicKey);
		} else if (Constant.RSA_MODE == mfEncryptionMode) {
			try {
				String data = builder.toString();
				String Key = publicKey;
				encryptkey = RSA.encrypt(data, Key);
			} catch (Exception e) {
				// On an RSA failure the error is only printed, and the empty string is returned.
				e.printStackTrace();
			}

		} else {
			// 数据为非加密模式
			encryptkey = builder.toString();
		}
		return encryptkey;
	}

	public int getEncryptionMode() {
		return mfEncryptionMode;
	}

	/**
	 * 开始监听, 注册广播
	 */
	public void startWatch() {
		if (mRecevier != null) {
			// From API 33 registration takes an export flag; RECEIVER_NOT_EXPORTED accepts
			// broadcasts from this app only.
			if (Build.VERSION.SDK_INT >= 33) {
				ctx.registerReceiver(mRecevier, mFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				ctx.registerReceiver(mRecevier, mFilter);
			}
		}
	}

	/**
	 * 停止监听, 注销广播
	 */
	public void stopWatch() {
		if (mRecevier != null) {
			// unregisterReceiver throws IllegalArgumentException for a receiver that was never
			// registered, so this call must follow startWatch.
			ctx.unregisterReceiver(mRecevier);
		}
		// Clearing the field makes a second stopWatch call do nothing.
		mRecevier = null;
	}

	class InnerRecevier extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String reason = intent
					.getStringExtra(Constant.BROADCAST_FILTER.EXTRA_CODE);
			// An extra that matches no branch, such as KEYCODE_CANCEL, is ignored.
			if (mListener != null && reason != null) {
				if (reason.equals(Constant.INTENT_KEY.KEYCODE_DELETE)) {
					mListener.onClickDeleteBtn();

				} else if (reason.equals(Constant.INTENT_KEY.KEYCODE_ABCVIEW)) {
					mListener.onSwitchABCView();

				} else if (reason.equals(Constant.INTENT_KEY.KEYCODE_DATA)) {
					mListener.onClickDataKey();

				} else if (reason.equals(Constant.INTENT_KEY.KEYCODE_DONE)) {
					mListener.onClickCompleteBtn();
				} else if (reason.equals(Constant.INTENT_KEY.KEYCODE_LOWERCASE)) {
					mListener.onSwitchToLowerCase();
				} else if (reason.equals(Constant.INTENT_KEY.KEYCODE_NUMBERView)) {
					mListener.onSwitchNumberView();
				} else if (reason.equals(Constant.INTENT_KEY.KEYCODE_UPPERCASE)) {
					mListener.onSwitchToUpperCase();
				} else if (reason.equals(Constant.INTENT_KEY.KEYCODE_VISIBLE)) {
					mListener.onVisibleChange();
				}

			}

		}
	}

	/**
	 * These callbacks run on the main thread when InnerRecevier receives a broadcast sent by
	 * onKey.
	 */
	public interface OnKeyboardPressedListener {

		/**
		 * 隐藏或显示键盘
		 */
		public void onVisibleChange();

		/**
		 * 切换大写
		 */
		public void onSwitchToUpperCase();

		/**
		 * 切换小写
		 */
		public void onSwitchToLowerCase();

		/**
		 * 切换数字视图
		 */
		public void onSwitchNumberView();

		public void onSwitchABCView();

		public void onKeyBoardModelChange();

		/**
		 * 点击删除键
		 */
		public void onClickDeleteBtn();

		/* 点击键盘key值 */
		public void onClickDataKey();

		/* 点击完成按钮 */
		public void onClickCompleteBtn();

		/* 点击取消按钮 */
		public void onClickCancelBtn();

	}
}
