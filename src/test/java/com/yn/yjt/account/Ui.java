/*
 * Shared helpers that let the account tests drive activities under Robolectric. Text is set
 * straight on views, and dialogs, toasts and popups are read from Robolectric's shadows. newUser
 * talks to the server through AppAction, in the order code request, registration, login. Adding a
 * photo runs addPhoto, then takePhoto, then writePicture: the app's camera and crop requests are
 * answered through the activity's shadow, and the test itself writes the cropped image.
 */
package com.yn.yjt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.core.AppAction;
import com.yn.yjt.util.FileUtils;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** 账户测试的小帮手：填字、点击、确认对话框、等提示、新用户、拍照 */
final class Ui {

    private Ui() {
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** 点最近一个对话框的“确定” */
    static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // If no dialog has been shown, dialog is null and this line throws.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** 等到最近的提示是 text */
    static void awaitToast(final String text) {
        // The failure message is built before waiting, so it names the toast that was latest when
        // the wait began.
        assertTrue("toast " + text + ", latest: " + ShadowToast.getTextOfLatestToast(),
                TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** 注册一个新用户（type 0 个人 / 1 企业，密码 123456）并登录，像登录页那样记下登录状态 */
    static void newUser(AppAction app, String phone, int type) {
        TestSupport.Answer<String> code = new TestSupport.Answer<>();
        // The code must be requested first, because register is called straight after it without
        // typing any code.
        app.getMessageVeifyCode(phone, code);
        code.get();
        TestSupport.Answer<String> registered = new TestSupport.Answer<>();
        // Every user made here has password 123456, which the tests log in with.
        app.register(type, phone, "123456", registered);
        registered.get();
        TestSupport.login(phone);
    }

    /**
     * 在照片格子里添加一张照片：点“添加”格 → 弹窗“拍照” → 相机返回 → 裁剪返回（裁剪结果写到应用给的文件）。
     * 用户先在输入框 editId 里填过字（页面要关软键盘，需要有焦点的输入框）
     */
    static void addPhoto(Activity a, int gridId, int editId) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a.findViewById(editId).requestFocus();
        // Focus is set both on the view and in the shadow, so a focused input is found when the
        // page hides the soft keyboard.
        shadowOf(a).setCurrentFocus(a.findViewById(editId));
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(gridId);
        // The add cell is the last item, for example index 2 when one photo is already shown, and
        // its view is created so the click handler gets a real view.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
        takePhoto(a);
    }

    /** 弹窗“拍照” → 相机返回 → 裁剪返回（裁剪结果写到应用给的文件） */
    static void takePhoto(Activity a) {
        // The camera/album chooser is a PopupWindow, found through the application's shadow.
        PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera returns RESULT_OK with no data, after which the app starts a crop request
        // that is taken next.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop output is written before the crop result is delivered, so the file exists when
        // the app reads it.
        writePicture(new File(FileUtils.SDPATH, "user_head_photo.jpg"));
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    static void writePicture(File file) {
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // A 20x20 image, which is what makes the width check in MemberTest's photo() pass.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (java.io.IOException e) {
            // The IOException is rethrown as an AssertionError, so callers need no throws clause
            // and the test fails at this point.
            throw new AssertionError(e);
        }
    }
}
