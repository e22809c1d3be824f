/*
 * Drives the app's on-screen password keyboard. touch delivers a tap to a field, and type sends
 * key codes straight to the keyboard's action listener. Both idle the main looper afterwards so
 * queued UI work runs before the caller checks anything.
 */
package com.yn.yjt.wallet;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/** 测试里操作安全键盘：点输入框、按键 */
final class Keys {

    private Keys() {
    }

    /** 点一下视图（按下再抬起），触发它的 OnTouchListener */
    static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up share one timestamp at point (1,1), making a zero-length tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 在 activity 的安全键盘上逐个按下 text 的字符（键码即字符） */
    static void type(Activity activity, String text) throws Exception {
        KeyboardView kv = (KeyboardView) activity.findViewById(com.yn.yjt.R.id.keyboard_view);
        // The listener getter is not public, so it is fetched by reflection and made accessible.
        Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        m.setAccessible(true);
        KeyboardView.OnKeyboardActionListener l = (KeyboardView.OnKeyboardActionListener) m.invoke(kv);
        for (char c : text.toCharArray()) {
            // The character value is the key code, e.g. '1' is sent as 49.
            l.onKey(c, new int[]{c});
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
