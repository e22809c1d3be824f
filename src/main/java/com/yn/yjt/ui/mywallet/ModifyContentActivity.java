/*
 * Offers a reusable single-field editor: the caller passes the initial text, a title, an optional
 * regular expression in "validType" and an optional error message in "msg". Save checks the text
 * against the pattern and returns it under "CONTENT" with RESULT_OK, while back finishes with no
 * result. The soft keyboard is requested 300 ms after start so the field is on screen when it
 * opens.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ModifyContentActivity extends BaseActivity implements View.OnClickListener{

	@InjectView(R.id.id_right)
	private TextView  btSaveModify;  
	@InjectView(R.id.et_modify)
	private EditText etModifyContent;
	@InjectView(R.id.id_center)
	private TextView  title;
	@InjectView(R.id.iv_back)
	private LinearLayout llBcak; 
	
	/**
	 * An empty pattern turns validation off.
	 */
	private String validPatten;
	@Override
	protected void onCreate(Bundle savedstanceState) {
		super.onCreate(savedstanceState);
		init();
	}
	
	/**
	 * 获取传入参数，初始化数据
	 */
	private void init(){
		Intent intent = getIntent();
		String text = StringUtils.getString(intent.getStringExtra("editText"), "");
		etModifyContent.setText(text);
		String strTitle = StringUtils.getString(intent.getStringExtra("title"), "");
		title.setText(strTitle);
		validPatten = StringUtils.getString(intent.getStringExtra("validType"), "");
		llBcak.setOnClickListener(this);
		btSaveModify.setOnClickListener(this);
		popKeyboard();
	}

	/**
	 * 进入页面即可以弹出输入键盘
	 */
	private void popKeyboard() {
		// The Timer fires once on its own background thread after 300 ms and cancels itself after
		// showing the keyboard.
		final Timer timer = new Timer();       
		      timer.schedule(new TimerTask() {           
		           @Override
		           public void run() {              
		                InputMethodManager inputManager = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);                
		                inputManager.showSoftInput(etModifyContent, 0);            
		                timer.cancel();
		           }
		          }, 300);             
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
			
		case R.id.id_right:
			String content = StringUtils.getString(etModifyContent.getText().toString(),"");
			// Falls back to a default format message when the caller sends none.
			String msg = StringUtils.getString(getIntent().getStringExtra("msg"), "");
			if(msg.isEmpty()){
				msg = "输入的格式不正确";
			}
			// Empty content skips validation, so the caller can receive an empty string even when
			// a pattern is set.
			if(!content.isEmpty() && !validPatten.isEmpty() && !validInput(content)){
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("CONTENT", content);
			setResult(RESULT_OK,intent);
			finish();
			break;
		}
		
	}
	
	/**
	 * 验证输入参数是否合法
	 */
	private boolean validInput(String content){
		// String.matches needs the whole text to match, so a pattern of "\\d{6}" accepts "123456"
		// but rejects "1234567".
		return content.matches(validPatten);
	}
	

	@Override
	public int getLayoutId() {
		return R.layout.activity_modify_content;
	}

}
