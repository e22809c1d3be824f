/*
 * Shows one row per specification group, made of the group name and a GoodsViewGroup of choices.
 * When a choice is tapped, the code reads the whole selection back from the on-screen views. It
 * walks every child row of lv_specifiction, takes the first choice flagged "1" in each group, and
 * builds both a map list and a JSON array string. Only when every laid-out group has a pick does
 * it call queryGoodsBySpec and write price, product id, product number and stock into TextViews
 * found in the list's parent; otherwise it restores the earlier price.
 */
package com.yn.yjt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.core.AppAction;
import com.yn.yjt.core.AppActionImpl;
import com.yn.yjt.view.GoodsViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams") public class SpecificationAdapter extends BaseAdapter implements GoodsViewGroup.OnGroupItemClickListener {
    
    private static final String TAG = "SpecificationAdapter";
    
    private List<Map<String,Object>> mListData;
    
    private Map<String,Object> goodsMap;
    
    private LayoutInflater mInflater;
    
    private Context context;
    
    /**
     * Price text read from the page on each bind and put back when the selection is incomplete.
     */
    private String oldPrice = "";
    
    public SpecificationAdapter(Context context, Map<String,Object> goodsMap, List<Map<String, Object>> data) {
        mListData = data;
        this.goodsMap = goodsMap;
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }
    
    @Override
    public int getCount() {
        return mListData.size();
    }
    
    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_specifiction_list, null);
            viewHolder.sellerName = (TextView) convertView.findViewById(R.id.tv_seller_name);
            viewHolder.goodsViewGroup = (GoodsViewGroup) convertView.findViewById(R.id.gvg_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Map<String, Object> mbBean = mListData.get(position);
        
        //设置分类名称
        viewHolder.sellerName.setText(String.valueOf(mbBean.get("specificName")));
        
        //设置子分类
        List<Map<String, Object>> goodsList = (List<Map<String, Object>>) mListData.get(position)
                .get("childList");
        viewHolder.goodsViewGroup.addItemViews(goodsList,"TEVMODE");
        // The price, product and stock TextViews sit in the ListView's parent layout, not in the
        // row, so they are found through parent.getParent(), and that layout must contain these
        // ids.
        final View parentView = (View) parent.getParent();
        final TextView priceV = (TextView) parentView.findViewById(R.id.goods_currentPrice);
        final TextView productV = (TextView) parentView.findViewById(R.id.tv_product_id);
        final TextView productsNo = (TextView) parentView.findViewById(R.id.tv_products_no);
        final TextView storeNums = (TextView) parentView.findViewById(R.id.tv_store_nums);
        // Stock is reset from goodsMap's store_nums on every bind, and a successful spec query
        // later overwrites it.
        storeNums.setText(String.valueOf(goodsMap.get("store_nums")));
        // Captured from the price view on every bind, so if a query has changed the price, a later
        // rebind captures the changed value.
        oldPrice = priceV.getText().toString();
        // Each bind installs a new listener on the group, which captures this bind's views and the
        // adapter's goodsMap.
        viewHolder.goodsViewGroup.setGroupClickListener(new GoodsViewGroup.OnGroupItemClickListener() {
            @Override
            public void onGroupItemClickLast() {
                ListView listView = (ListView) parentView.findViewById(R.id.lv_specifiction);
                List<Map<String,Object>> list = new ArrayList<Map<String, Object>>();
                String spec = "";
                // Only the ListView's current child views are walked, so only rows that are laid
                // out take part in the selection.
                for(int i = 0; i < listView.getChildCount(); i++) {
                    LinearLayout layout = (LinearLayout) listView.getChildAt(i);
                    TextView nameV = (TextView) layout.findViewById(R.id.tv_seller_name);
                    String parentSpecName = nameV.getText().toString();
                    GoodsViewGroup<LinearLayout> llDetail = (GoodsViewGroup<LinearLayout>) layout.findViewById(R.id.gvg_detail);
                    // Each choice is a LinearLayout whose children are, in order, the shown value,
                    // its id, a selected flag and its type; the reads below depend on this order.
                    for(int j = 0; j < llDetail.getChildCount(); j++) {
                        LinearLayout llSpec = (LinearLayout) llDetail.getChildAt(j);
                        TextView name = (TextView) llSpec.getChildAt(0);
                        TextView childId = (TextView) llSpec.getChildAt(1);
                        TextView isClickView = (TextView) llSpec.getChildAt(2);
                        TextView typeView = (TextView)llSpec.getChildAt(3);
                        String click = isClickView.getText().toString();
                        Log.i(click,click);
                        // Only the first selected choice in a group is used, because the break
                        // skips the rest of that group.
                        if("1".equals(click)) {
                            Map<String,Object> map = new HashMap<String, Object>();
                            map.put("id",childId.getText().toString());
                            map.put("type",typeView.getText().toString());
                            map.put("value",name.getText().toString());
                            map.put("name",parentSpecName);
                            list.add(map);
                            // Example: id 12, type 1, value Red and group Colour give
                            // {"id":"12","type":"1","value":"Red","name":"Colour"}. escapeJson
                            // keeps quotes and backslashes inside the values from breaking the
                            // string.
                            String str = "{\"id\":\""+escapeJson(childId.getText().toString())
                                    +"\",\"type\":\""+escapeJson(typeView.getText().toString())
                                    +"\",\"value\":\""+escapeJson(name.getText().toString())
                                    +"\",\"name\":\""+escapeJson(parentSpecName)+"\"}";
                            // The first entry is added without a separator and each later one
                            // after a comma, so two picks wrapped in brackets become
                            // [{...},{...}].
                            spec += (spec==null||spec.length()<=0)?str:","+str;
                            break;
                        }
                    }
                }
                // Each group adds at most one map, so equal counts mean every laid-out group has a
                // pick. With two groups and only one chosen, 1 ≠ 2 and the old price is restored.
                if(list.size() == listView.getChildCount()) {
                    AppAction appAction = new AppActionImpl(context);
                    appAction.queryGoodsBySpec(String.valueOf(goodsMap.get("goodsId")), String.valueOf(goodsMap.get("activeId")), "["+spec+"]", new ActionCallbackListener<Map<String, Object>>() {
                        @Override
                        public void onSuccess(Map<String, Object> data) {
                            // The returned sell_price replaces the shown price only when both
                            // activeId and activeType are "0". The product id, product number and
                            // stock are updated in every successful case.
                            if(String.valueOf(goodsMap.get("activeId")).equals("0")
                                    && String.valueOf(goodsMap.get("activeType")).equals("0")) {
                                priceV.setText(String.valueOf(data.get("sell_price")));
                            }
                            productV.setText(String.valueOf(data.get("product_id")));
                            productsNo.setText(String.valueOf(data.get("products_no")));
                            storeNums.setText(String.valueOf(data.get("store_nums")));
                        }
                        
                        // On failure the message is logged and shown as a short toast, and the
                        // views keep their current values.
                        @Override
                        public void onFailure(int errorEvent, String message) {
                            Log.w(TAG, message);
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    priceV.setText(oldPrice);
                }
            }
            
            @Override
            public void onGroupItemClick(int item, View view) {
                
            }
        });
        return convertView;
    }
    
    /**
     * Returning false makes the ListView ask isEnabled for each row instead of treating all rows
     * as enabled.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
    
    /**
     * 动态的配置listview高度，以达到可以展示所有子元素信息
     */
    public void setListViewHeightBasedOnChildren(ListView listView){
        //获取 listview的属性
        ListAdapter listAdapter = listView.getAdapter();
        if(listAdapter!=null){
            // Example: three rows of 100 px with a 2 px divider give 300 + 2 × (3 − 1) = 304 px.
            int totalHeight = 0;
            int len = listAdapter.getCount();
            //遍历listview中的每一项
            for (int i = 0; i < len; i++){
                // Each row is built fresh with a null convertView and measured with measure(0, 0),
                // which means unspecified width and height, so each row reports its wrapped
                // height.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0,0);
                totalHeight += listItem.getMeasuredHeight();
            }
            //获取listview的属性
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            //重新赋值 总高度 = 每一项的高度 + 分割线的高度 * （总数 - 1）
            params.height = totalHeight + (listView.getDividerHeight() *( listAdapter.getCount() - 1) );
            //给listview设置高度信息
            listView.setLayoutParams(params);
        }
    }
    
    /**
     * Only backslashes and double quotes are escaped. Backslashes go first, so the backslashes
     * added for quotes are not doubled again.
     */
    private static String escapeJson(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
    
    /**
     * Holds a row's group name view and its GoodsViewGroup of choices.
     */
    private class ViewHolder {
        TextView sellerName;
        GoodsViewGroup<LinearLayout> goodsViewGroup;
    }
    
    /**
     * Empty; getView registers its own anonymous listener on each group instead of this adapter.
     */
    @Override
    public void onGroupItemClickLast() {
        
    }
    
    @Override
    public void onGroupItemClick(int item, View view) {
        
    }
    
}
