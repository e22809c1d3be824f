/*
 * Base screen that every subclass builds on. It sets the layout named by the subclass and injects
 * annotated views. It then exposes the application, its AppAction and an ACache to subclasses.
 * Subclasses must call super.onCreate before touching any of these fields.
 */
package com.yn.yjt.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.yn.yjt.annotation.Injector;
import com.yn.yjt.application.MyApplication;
import com.yn.yjt.core.AppAction;
import com.yn.yjt.util.ACache;
import com.yn.yjt.view.CustomProgressDialog;

public abstract class BaseActivity extends FragmentActivity {

	public AppAction appAction;
	public MyApplication application;
	public Context context;
	protected CustomProgressDialog pDialog;
	public ACache mCache;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before injection so the annotated view ids exist when they are looked
		// up.
		setContentView(getLayoutId());
		Injector.get(this).inject();
		context = this;
		application = (MyApplication) getApplication();
        appAction = application.getAppAction();
		mCache = ACache.get(context);
		pDialog = null;
	}
	
	public abstract int getLayoutId();
	
	public AppAction getAppAction() {
		return appAction;
	}
	
	public CustomProgressDialog getDialog() {
		return pDialog;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A subclass may leave the progress dialog unset, so it is dismissed only when one was
		// created.
		if(pDialog != null){
			pDialog.dismiss();
		}
	}
}
