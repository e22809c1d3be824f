/*
 * Shows a horizontal list of limited-time offers for one time slot, chosen when the fragment is
 * created. newInstance stores the slot number in the arguments, onCreate reads it into time, and
 * onCreateView sets up the list and calls init, which requests that slot through getBuyTime. A
 * successful response replaces the list shown. Tapping an item opens LimitTimeBuyActivity with
 * that item's goods id and activity id.
 */
package com.yn.yjt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.adapter.LimitTimeListAdapter;
import com.yn.yjt.adapter.YhqRecyAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.BuyTime;
import com.yn.yjt.ui.LimitTimeBuyActivity;

import java.util.ArrayList;
import java.util.List;

public class LimitTimeFragment extends BaseFragment {


    @InjectView(R.id.recycler_limie)
    private RecyclerView recyclerView;
    private List<BuyTime> listGoodsInfo = new ArrayList<>();
    private LimitTimeListAdapter adapter;
    /**
     * The time slot read from the "key" argument. init requests data only for the values 0 to 3.
     */
    private int time;

    public LimitTimeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container, savedInstanceState);
        // The layout manager, adapter and click listener are set up only while the adapter is
        // still null, so once per fragment instance.
        if (adapter == null){

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new LimitTimeListAdapter(listGoodsInfo);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickLitener(new YhqRecyAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, LimitTimeBuyActivity.class);
                    // Reads listGoodsInfo when the click happens, so it uses whichever list the
                    // last successful response installed.
                    intent.putExtra("goodsId",listGoodsInfo.get(position).getGoods_id());
                    intent.putExtra("activeId",listGoodsInfo.get(position).getActive_id());
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }
        init();





        return view;
    }

    private void init() {


        // Each case passes time on unchanged. Any value outside 0 to 3 sends no request and leaves
        // the list empty.
        switch (time){
            case 0:
                getBuyTime(0);
                break;
            case 1:
                getBuyTime(1);
                break;
            case 2:
                getBuyTime(2);
                break;
            case 3:
                getBuyTime(3);
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so time is already set when init reads it. getArguments()
        // returns null unless the fragment was made through newInstance or given arguments some
        // other way, and then this line throws.
        time = getArguments().getInt("key");
    }

    public static LimitTimeFragment newInstance(int data){
        LimitTimeFragment f = new LimitTimeFragment();
        Bundle args = new Bundle();
        args.putInt("key",data);
        f.setArguments(args);
        return f;
    }

    /**获取限时购时间
     * @param timeType  时间类型
     * */
    private void getBuyTime(final int timeType){
        appAction.getBuyingTime(timeType, new ActionCallbackListener<List<BuyTime>>() {
            @Override
            public void onSuccess(List<BuyTime> data) {
                if (data != null){
                    // The old list is emptied, then the field is pointed at the response list and
                    // handed to the adapter, so the adapter and the click listener both read the
                    // new list. A null response leaves the current list on screen.
                    listGoodsInfo.clear();
                    listGoodsInfo = data;
                    adapter.setData(listGoodsInfo);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(int errorEvent, String message) {
                // The failure message is shown to the user as a short toast.
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_limit_time;
    }


}
