/*
 * Shared setup for the app's fragments: onCreateView inflates the subclass's getLayoutId layout
 * and fills its @InjectView fields from that view. It then sets context, mCache and appAction from
 * the host activity. Subclasses call super.onCreateView first and only use these fields
 * afterwards.
 */
package com.yn.yjt.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yn.yjt.annotation.AnnotationForFindView;
import com.yn.yjt.core.AppAction;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.ACache;
import com.yn.yjt.view.CustomProgressDialog;

public abstract class BaseFragment extends Fragment {
    protected View view;
    protected CustomProgressDialog pDialog;
    public Context context;
    public ACache mCache;
    protected AppAction appAction;
    public abstract int getLayoutId();
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = layoutInflater.inflate(getLayoutId(), container, false);
        AnnotationForFindView.get(this, view).inject();
        this.context = getActivity();
        this.mCache = ACache.get(context);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        this.appAction = ((BaseActivity) context).appAction;
        return view;
    }
}
