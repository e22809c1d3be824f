/*
 * Exercises the secure keyboard demo screen. Touching either field shows the custom KeyboardView
 * and not the system input method, and typed characters appear only as asterisks. Finishing input
 * hides the keyboard and shows a toast with the encrypted buffer. Keys are pressed by fetching the
 * KeyboardView's action listener through reflection and calling onKey directly, with the main
 * looper idled after each touch or key so posted UI work has run before the next assertion.
 * Destroying the activity must leave no receiver from the keyboard's package registered.
 */
package com.yn.yjt.push;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import cn.fenvatra.KeydemoActivity;
import cn.fenvatra.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeydemoTest {

    /** 两个输入框都用安全键盘输入：框里只有*，按完成后提示的是加密后的键盘缓冲 */
    @Test
    public void typesIntoBothFieldsAndShowsTheEncryptedBuffer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeydemoActivity.class);
        ActivityController<KeydemoActivity> c = Robolectric.buildActivity(KeydemoActivity.class, intent).setup();
        KeydemoActivity a = c.get();
        EditText edit = (EditText) a.findViewById(R.id.edit);
        EditText edit1 = (EditText) a.findViewById(R.id.edit1);
        View keyboard = a.findViewById(R.id.keyboard_view);

        touch(edit);
        // The custom keyboard becomes visible on touch, while the system soft input stays hidden.
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertFalse(systemKeyboardShown());
        type(a, "abc");
        // Each typed character adds one asterisk, so "abc" gives three.
        assertEquals("***", edit.getText().toString());

        touch(edit1);
        assertFalse(systemKeyboardShown());
        // Moving focus to the second field must not change the first field's masked text.
        assertEquals("***", edit.getText().toString());
        type(a, "1234");
        assertEquals("****", edit1.getText().toString());
        // Key code -3 finishes input in this test: afterwards the keyboard is no longer visible
        // and the toast holds the encrypted result.
        key(a, -3);
        assertTrue(keyboard.getVisibility() != View.VISIBLE);
        String shown = ShadowToast.getTextOfLatestToast();
        // RSA 1024 位密文的 Base64：172 个字符，不含明文
        assertEquals(172, shown.replace("\n", "").length());
        assertFalse(shown.contains("1234"));
        // Only Base64 characters and line breaks may appear, so no plain digits can leak through
        // beyond the alphabet.
        assertTrue(shown.matches("[A-Za-z0-9+/=\\n]+"));

        // 关掉页面：键盘登记的广播接收者随之注销
        c.destroy();
        // Every receiver still registered after destroy is checked, and none may belong to the
        // cn.fenvatra package.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(w.getBroadcastReceiver().getClass().getName().startsWith("cn.fenvatra."));
        }
    }

    /**
     * Reads Robolectric's record of whether the system soft keyboard was asked to show.
     */
    private static boolean systemKeyboardShown() {
        InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        return shadowOf(imm).isSoftInputVisible();
    }

    /**
     * A down and an up at the same time and point form a tap, which is what focuses the field and
     * triggers the keyboard logic.
     */
    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(KeydemoActivity a, String text) throws Exception {
        for (char c : text.toCharArray()) {
            key(a, c);
        }
    }

    /**
     * getOnKeyboardActionListener is not public, so reflection is used; onKey receives the code
     * together with a one-element codes array holding the same code.
     */
    private static void key(KeydemoActivity a, int code) throws Exception {
        KeyboardView kv = (KeyboardView) a.findViewById(R.id.keyboard_view);
        Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        m.setAccessible(true);
        ((KeyboardView.OnKeyboardActionListener) m.invoke(kv)).onKey(code, new int[]{code});
        shadowOf(Looper.getMainLooper()).idle();
    }
}
