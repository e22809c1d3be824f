/*
 * Demo screen with two masked fields that are filled from the custom keyboard instead of the
 * system one. Touching a field clears the keyboard's buffer, records the active field in flag and
 * shows the keyboard. Keyboard broadcasts then reach the listener, which puts a '*' into the
 * active field or deletes one character there, while the real characters stay in the keyboard's
 * buffer. Pressing done encrypts that buffer with RSA and shows the result in a toast.
 */
package cn.fenvatra;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class KeydemoActivity extends Activity {
	private EditText edit;
	private EditText edit1;
	private Context ctx;
	/**
	 * 0 means no field has been touched yet, so data and delete events change nothing; 1 selects
	 * edit and 2 selects edit1.
	 */
	private int flag = 0;
	public static final String serverPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzzVkZk5bVe+So5GFyfAth4/td/31BG4K2PyUMyEQBTBdABu94kj/5t88JmiAQdHRCVF6/bHPYmk0e7msDJTg+u6I6jqdUKb8sxKwRDLJWFt4/Gh4yJ8PynijAM2vvUh7EGAxHAFpq0EI1jiMEgILM+oCNUSrPJBKFReUH35G/0QIDAQAB";
	public static MFKeyboardUtil keyBoard;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		ctx = this;
		edit = (EditText) findViewById(R.id.edit);
		edit1 = (EditText) findViewById(R.id.edit1);
		keyBoard = new MFKeyboardUtil(ctx);
		keyBoard.setEncryptionMode(Constant.RSA_MODE);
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
				if (flag == 1) {
					Editable editable = edit.getText();
					int start = edit.getSelectionStart();
					// At cursor position 0 nothing is deleted.
					if (start > 0)
						editable.delete(start - 1, start);
				}
				if (flag == 2) {
					Editable editable = edit1.getText();
					int start = edit1.getSelectionStart();
					if (start > 0)
						editable.delete(start - 1, start);
				}
			}

			@Override
			public void onClickDataKey() {
				if (flag == 1) {
					Editable editable = edit.getText();
					int start = edit.getSelectionStart();
					// Only a mask character is shown; the typed character is kept in the
					// keyboard's buffer.
					editable.insert(start, "*");
				}
				if (flag == 2) {
					Editable editable = edit1.getText();
					int start = edit1.getSelectionStart();
					editable.insert(start, "*");
				}
			}

			@Override
			public void onClickCompleteBtn() {
				// Encrypts the whole buffer, which holds the characters typed since the last field
				// touch.
				String encrypted = keyBoard.getEncryptionData(serverPublicKey);
				Toast.makeText(ctx, encrypted, 0).show();
			}

			@Override
			public void onClickCancelBtn() {

			}
		});

		// Registers the receiver that setOnHomePressedListener created above; called before that,
		// it would register nothing.
		keyBoard.startWatch();

		edit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyBoard.clearPassword();
				((EditText) v).setText("");
				flag = 1;
				int inputback = ((EditText) v).getInputType();
				((EditText) v).setInputType(0);
				keyBoard.setVisible(true);
				((EditText) v).onTouchEvent(event);
				((EditText) v).setInputType(inputback);
				// Consuming the event skips the default handling, which already ran through the
				// direct onTouchEvent call above.
				return true;
			}
		});

		edit1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyBoard.clearPassword();
				((EditText) v).setText("");

				flag = 2;
				// The original input type is saved so it can be restored after the view has
				// handled the touch.
				int inputback = ((EditText) v).getInputType();
				((EditText) v).setInputType(0);
				keyBoard.setVisible(true);
				((EditText) v).onTouchEvent(event);
				((EditText) v).setInputType(inputback);
				return true;
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		keyBoard.stopWatch();
		// Drops the static reference, which holds this activity as its context.
		keyBoard = null;
	}

}
