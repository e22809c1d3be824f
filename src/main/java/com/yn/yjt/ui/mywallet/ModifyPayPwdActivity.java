/*
 * Runs the screen where the user changes the payment password by typing the old, new and
 * confirmation passwords on the MFKeyboardUtil keyboard, then submits them through
 * appAction.modifyPayPwd. Each EditText only shows a "*" for every key pressed, while the real
 * input stays in keyBoard. keyType records which field is active. Touching a different field first
 * stores keyBoard.getEncryptionData(serverPublicKey) for the field being left, then clears both
 * the keyboard and the touched field. savePwd stores the still-active field once more before it
 * validates and submits, so all three strings are captured.
 */
package com.yn.yjt.ui.mywallet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenvatra.MFKeyboardUtil;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.view.CustomProgressDialog;

public class ModifyPayPwdActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "ModifyPayPwdActivity";
	/**
	 * Passed to every getEncryptionData call in this class when a field's keyboard input is
	 * captured.
	 */
	public static final String serverPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzzVkZk5bVe+So5GFyfAth4/td/31BG4K2PyUMyEQBTBdABu94kj/5t88JmiAQdHRCVF6/bHPYmk0e7msDJTg+u6I6jqdUKb8sxKwRDLJWFt4/Gh4yJ8PynijAM2vvUh7EGAxHAFpq0EI1jiMEgILM+oCNUSrPJBKFReUH35G/0QIDAQAB";
	// 左上角返回
	@InjectView(R.id.id_left_top_left)
	private LinearLayout ll_back;
	// 标题
	@InjectView(R.id.id_left_center)
	private TextView tvCenter;

	// 原密码、新密码、确认密码
	@InjectView(R.id.et_old_pwd)
	private EditText oldPwd;
	@InjectView(R.id.et_new_pwd)
	private EditText newPwd;
	@InjectView(R.id.et_new_pwd_two)
	private EditText confirmPwd;

	 /**
	  * These three hold the strings captured from keyBoard for each field. Each stays null until
	  * its field is left or saved, and is sent unchanged to modifyPayPwd.
	  */
	 private String oldPwdStr;
	 private String newPwdStr;
	 private String confirmPwdStr;
	 /**
	  * One keyboard instance and one input buffer are shared by all three fields, so the buffer is
	  * cleared on every field switch. keyType is null until the first touch, so before then the
	  * key callbacks change nothing.
	  */
	 private MFKeyboardUtil keyBoard;
	 // 当前输入框：1 原密码，2 新密码，3 确认密码
	 private String keyType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void init() {
		tvCenter.setText("修改支付密码");
		ll_back.setOnClickListener(this);
		LinearLayout save = (LinearLayout) findViewById(R.id.ll_saveNewPwd_btn);
		save.setOnClickListener(this);
		// 键盘
		keyBoard = new MFKeyboardUtil(this.context);
		keyBoard.setEncryptionMode(1);// 设置密码钥匙模式
		// Only the delete and data-key callbacks do anything; the others are left empty.
		keyBoard.setOnHomePressedListener(new MFKeyboardUtil.OnKeyboardPressedListener() {

			@Override
			public void onVisibleChange() {
			}

			@Override
			public void onSwitchToUpperCase() {
			}

			@Override
			public void onSwitchToLowerCase() {
			}

			@Override
			public void onSwitchNumberView() {
			}

			@Override
			public void onSwitchABCView() {
			}

			@Override
			public void onKeyBoardModelChange() {
			}

			@Override
			public void onClickDeleteBtn() {
				 // Removes the character before the cursor in the field named by keyType. The
				 // iStart > 0 guard stops delete(-1, 0) at the start of the text. Example: "***"
				 // with the cursor at 3 deletes index 2, leaving "**".
				 if ("1".equals(keyType)) {
					Editable canClear = oldPwd.getText();
					int iStart = oldPwd.getSelectionStart();// 获取光标的当前位置
					if (iStart > 0) {
						canClear.delete(iStart - 1, iStart);
					}
				 } else if ("2".equals(keyType)) {
					 Editable canClear = newPwd.getText();
						int iStart = newPwd.getSelectionStart();// 获取光标的当前位置
						if (iStart > 0) {
							canClear.delete(iStart - 1, iStart);
						}
				} else if ("3".equals(keyType)) {
					Editable canClear = confirmPwd.getText();
					int iStart = confirmPwd.getSelectionStart();// 获取光标的当前位置
					if (iStart > 0) {
						canClear.delete(iStart - 1, iStart);
					}
				}
			}

			@Override
			public void onClickDataKey() {
				// Inserts one "*" at the cursor for each key, so the field only shows how many
				// keys were pressed.
				if ("1".equals(keyType)) {
					Editable etext = oldPwd.getText();
					int iStart = oldPwd.getSelectionStart();// 获取光标的当前位置
					etext.insert(iStart, "*");
				} else if ("2".equals(keyType)) {
					Editable etext = newPwd.getText();
					int iStart = newPwd.getSelectionStart();// 获取光标的当前位置
					etext.insert(iStart, "*");
				} else if ("3".equals(keyType)) {
					Editable etext = confirmPwd.getText();
					int iStart = confirmPwd.getSelectionStart();// 获取光标的当前位置
					etext.insert(iStart, "*");
				}

			}

			@Override
			public void onClickCompleteBtn() {
			}

			@Override
			public void onClickCancelBtn() {
			}
			
		});
		// Paired with stopWatch in onDestroy.
		keyBoard.startWatch();
		
		oldPwd.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Captures the field being left before the switch. If keyType is already "1",
				// nothing is captured and clearPassword below discards what was typed, so touching
				// the same field again restarts its entry. This runs on every touch event of a
				// gesture; after the first event sets keyType, later events only clear again.
				if ("3".equals(keyType)) {
					confirmPwdStr = keyBoard.getEncryptionData(serverPublicKey);
					
				} else if ("2".equals(keyType)) {
					newPwdStr = keyBoard.getEncryptionData(serverPublicKey);
					
				}
				int inputback = oldPwd.getInputType();// 记录输入框的状态
				oldPwd.setInputType(InputType.TYPE_NULL);// 目的是不弹出系统键盘
				keyBoard.setVisible(true);//触发键盘
				keyBoard.clearPassword();//清空键盘
				oldPwd.setText("");//清空密码框
				keyType="1";
				// The EditText handles the touch while its input type is null, for focus and cursor.
				oldPwd.onTouchEvent(event);
				oldPwd.setInputType(inputback);// 恢复输入框的状态
				// Returning true consumes the event, because the EditText already received it
				// through the direct onTouchEvent call.
				return true;
			}
		});
		
		// Same sequence as the old-password field, with keyType "2"; on leaving, it captures field
		// 3 or 1.
		newPwd.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ("3".equals(keyType)) {
					confirmPwdStr = keyBoard.getEncryptionData(serverPublicKey);
					
				} else if ("1".equals(keyType)) {
					oldPwdStr = keyBoard.getEncryptionData(serverPublicKey);

				}
				int inputback = newPwd.getInputType();// 记录输入框的状态
				newPwd.setInputType(InputType.TYPE_NULL);// 目的是不弹出系统键盘
				keyBoard.setVisible(true);
				keyBoard.clearPassword();
				newPwd.setText("");
				keyType="2";
				newPwd.onTouchEvent(event);
				newPwd.setInputType(inputback);// 恢复输入框的状态
				return true;
			}
		});
		
		// Same sequence with keyType "3"; on leaving, it captures field 2 or 1.
		confirmPwd.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ("2".equals(keyType)) {
					newPwdStr = keyBoard.getEncryptionData(serverPublicKey);

				} else if ("1".equals(keyType)) {
					oldPwdStr = keyBoard.getEncryptionData(serverPublicKey);
					
				}
				int inputback = confirmPwd.getInputType();// 记录输入框的状态
				confirmPwd.setInputType(InputType.TYPE_NULL);// 目的是不弹出系统键盘
				keyBoard.setVisible(true);
				keyBoard.clearPassword();
				confirmPwd.setText("");
				keyType="3";
				confirmPwd.onTouchEvent(event);
				confirmPwd.setInputType(inputback);// 恢复输入框的状态
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the keyboard watch started in init.
		keyBoard.stopWatch();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_modify_zfpwd;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_left_top_left:
			finish();// 返回处理
			break;
		case R.id.ll_saveNewPwd_btn://修改支付密码
			savePwd();
			break;
		default:
			break;
		}
	}
	/**
	 * Reads the field text and captures the active field, because a field switch only stores the
	 * field being left. Example: after typing old, new, then confirm, the confirm field is still
	 * active, so confirmPwdStr is filled at the "3" branch here.
	 */
	private void savePwd() {
		String stroldPwd = oldPwd.getText().toString();
		String strnewPwd = newPwd.getText().toString();
		String strconfirmPwd = confirmPwd.getText().toString();
		if ("2".equals(keyType)) {
			newPwdStr = keyBoard.getEncryptionData(serverPublicKey);
			
		} else if ("1".equals(keyType)) {
			oldPwdStr = keyBoard.getEncryptionData(serverPublicKey);
			
		} else if ("3".equals(keyType)) {
			confirmPwdStr = keyBoard.getEncryptionData(serverPublicKey);
			
		}
		// Emptiness is judged by the asterisk text in each field, not by the captured strings.
		if(stroldPwd == null || stroldPwd.length() <= 0){
			Toast.makeText(this, "请输入原密码！",Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(strnewPwd == null || strnewPwd.length() <= 0){
			Toast.makeText(this, "请输入新密码！",Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(strconfirmPwd == null || strconfirmPwd.length() <= 0){
			Toast.makeText(this, "请输入确认密码！",Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog is created once and reused on later save taps.
		if (pDialog == null) {
			pDialog = new CustomProgressDialog(context,"修改中...");
		}
		pDialog.show();
		// The user id is getMisname of the cached base user info.
		String userId = ApiCache.getBaseUserInfo(mCache).getMisname();
		appAction.modifyPayPwd(userId, oldPwdStr, newPwdStr, confirmPwdStr,
				new ActionCallbackListener<String>() {
					@Override
					public void onSuccess(String data) {
						pDialog.hide();
						Log.i(TAG, "abcdd====" +data);
						// Only "0" shows success and closes the screen. Any other value just hides
						// the dialog and leaves the screen open, showing no message.
						if("0".equals(data)){
							Toast.makeText(context, "修改支付密码成功", Toast.LENGTH_SHORT).show();
							finish();
						}
					}
					@Override
					public void onFailure(int errorCode, String message) {
						// On failure, the dialog is hidden and the message from the callback is
						// shown as a toast.
						pDialog.hide();
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				});
	}
}
