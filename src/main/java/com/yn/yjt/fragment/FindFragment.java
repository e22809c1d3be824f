/*
 * A tab screen whose six text entries each open another screen. Two start an in-app activity
 * directly, two start WebActivity with a numeric "direction" extra, and two build a full web
 * address and pass it to DisplayWebActivity through openWebByUrl. init() attaches this fragment's
 * onClick to all six entries and sets the top title. onActivityResult passes a scan result
 * returned under request code 1 on to SaoyiSaoInfoActivity.
 */
package com.yn.yjt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.ui.NongjiXQActivity;
import com.yn.yjt.ui.SaoyiSaoInfoActivity;
import com.yn.yjt.ui.WebActivity;
import com.yn.yjt.ui.mywallet.CamWebViewActivity;
import com.yn.yjt.ui.mywallet.DisplayWebActivity;
import com.yn.yjt.ui.mywallet.GovernmentServiceActivity;
import com.yn.yjt.volley.VolleyInterface;
import com.yn.yjt.volley.VolleyRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = FindFragment.class.getSimpleName();
    /**
     * 扫码请求码
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;

    @InjectView(R.id.tv_center_top)
    private  TextView tvCenter ;

    @InjectView(R.id.tv_mzzt)
    private TextView tvMzzt;
    @InjectView(R.id.tv_ymt)
    private TextView tvYmt;     //E农溯源
    @InjectView(R.id.tv_zwfw)
    private TextView tvZwfw;    //政务服务
    @InjectView(R.id.tv_fwzd)
    private TextView tvFwzd;      //服务站点
    @InjectView(R.id.tv_yjtt)
    private TextView tvYjtt;
    @InjectView(R.id.tv_gyyn)
    private TextView tvGyyn;      //关于益农

    public FindFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // init() calls methods on the @InjectView fields, so it runs only after super.onCreateView
        // has returned. The view returned below is the field inherited from the base class.
        init();

        return view;
    }

    private void init() {
        tvZwfw.setOnClickListener(this);
        tvFwzd.setOnClickListener(this);
        tvYmt.setOnClickListener(this);
        tvMzzt.setOnClickListener(this);
        tvGyyn.setOnClickListener(this);
        tvYjtt.setOnClickListener(this);
        tvCenter.setText("农综社");
    }

    public static FindFragment newInstance() {
        FindFragment f = new FindFragment();
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    public void onClick(View v) {
        // Chooses the target screen by the clicked view's id, and an id not listed here does
        // nothing. The "direction" cases 2 and 1 both open WebActivity and differ only in that
        // extra.
        switch (v.getId()) {
            case R.id.tv_mzzt:
                Intent intentConvenience = new Intent();
                intentConvenience.setClass(context, CamWebViewActivity.class);
                startActivity(intentConvenience);
                break;
            case R.id.tv_ymt:   //E农溯源
                openWebByUrl("/palmyn/traceAgriAndroid","E农溯源");
                break;
            case R.id.tv_zwfw:
                Intent intentGovenment = new Intent();
                intentGovenment.setClass(context, GovernmentServiceActivity.class);
                startActivity(intentGovenment);
                break;
            case R.id.tv_fwzd:
                Intent intent1 = new Intent(context, WebActivity.class);
                intent1.putExtra("direction",2);
                context.startActivity(intent1);
                break;
            case R.id.tv_yjtt:
                Intent intent5 = new Intent(context, WebActivity.class);
                intent5.putExtra("direction",1);
                context.startActivity(intent5);
                break;
            case R.id.tv_gyyn: //关于益农
                openWebByUrl("/palmyn/about","关于益农");
                break;
        }
    }

    private void openWebByUrl(String url, String title) {
        Intent intent = new Intent(context, DisplayWebActivity.class);
        intent.putExtra("url", "http://app.example" + url);
        intent.putExtra("title", title);
        intent.putExtra("isDirectUrl",true);
        startActivity(intent);
    }

    private void getService(){
        String url = "http://app.example/service";
        VolleyRequest.volleyRequestGet(getActivity(),url,TAG,new VolleyInterface(){

            @Override
            public void onVolleySuccess(JSONObject response) {
                try {
                    JSONObject service = response.getJSONObject("service");
                    Intent intent = new Intent();
                    intent.putExtra("url",service.getString("url"));
                    intent.putExtra("title","服务站点");
                    intent.setClass(FindFragment.this.getActivity(),NongjiXQActivity.class);
                    FindFragment.this.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onVolleyError(VolleyError error) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理扫描结果（在界面上显示）
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                // RESULT_OK is the static Activity constant, reached here through the instance.
                // Only a successful result under request code 1 is forwarded, and any other code
                // or result code is ignored.
                if (getActivity().RESULT_OK == resultCode) {
                    Bundle bundle = data.getExtras();
                    Intent intent = new Intent(context,SaoyiSaoInfoActivity.class);
                    Log.i("info","******url****"+bundle.getString("result"));
                    // The scanned text stays under "result" and is also copied to "sysUrl" in the
                    // same bundle. SaoyiSaoInfoActivity therefore gets it under both keys, along
                    // with every other extra the returning activity supplied.
                    bundle.putString("sysUrl",bundle.getString("result"));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }
}
