/*
 * Shows one banner slide's image and, when tapped, opens a page for the slide's target.
 * setSlidInfo must be called before the view is created, because onCreateView reads the slide at
 * once. The base class inflates the layout and injects mImageView before the image request uses
 * it.
 */
package com.yn.yjt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.model.SlideInfo;
import com.yn.yjt.ui.GoodsActivity;
import com.yn.yjt.ui.SjspActivity;
import com.yn.yjt.volley.VolleyRequest;

public class BannerItemFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.imageView1) private ImageView mImageView;
    private SlideInfo slidInfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        VolleyRequest.volleyImageRequest(mImageView, slidInfo.getImg(), 0, 0);
        this.view.setOnClickListener(this);
        return this.view;
    }
    public void setSlidInfo(SlideInfo slidInfo) {
        this.slidInfo = slidInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_banner_item;
    }

    @Override
    public void onClick(View v) {
        // Type "1" opens SjspActivity with the slide id as seller_id. Type "0" opens GoodsActivity
        // with the slide id as goodsId. Any other type ignores the tap.
        if (slidInfo.getType().equals("1")) {
            Intent intent = new Intent(context, SjspActivity.class);
            intent.putExtra("seller_id",slidInfo.getId());
            startActivity(intent);
        } else if (slidInfo.getType().equals("0")) {

            Intent intent = new Intent(context, GoodsActivity.class);
            intent.putExtra("goodsId", slidInfo.getId());
            startActivity(intent);
        }
    }
}
