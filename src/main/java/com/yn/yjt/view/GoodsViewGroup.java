/*
 * Lays out a set of selectable items left to right, wrapping onto new rows, and tracks which one
 * item is selected. Callers fill it with addItemViews, which wraps each item in a LinearLayout
 * holding a visible label and three hidden TextViews for extra data. Measuring and layout use the
 * same wrap test, so the reported height matches the rows actually placed. Clicks run a listener
 * callback, then restyle so that at most one label looks selected, then run a second callback.
 * getChooseText maps a click position back to the data map passed in.
 */
package com.yn.yjt.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.yjt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsViewGroup<X extends LinearLayout> extends ViewGroup {

	/**
	 * Gap in pixels at the left edge and between items in a row; VerInterval is the gap above the
	 * first row and between rows.
	 */
	private final int HorInterval = 30;
	private final int VerInterval = 20;
	private static final String TAG = "IViewGroup";
	private OnGroupItemClickListener onGroupItemClickListener;
	private int viewHeight;
	private int viewWidth;

	/**
	 * Kept in the same order as the children, so a child index is also an index into this list.
	 */
	private List<Map<String, Object>> mTexts = new ArrayList<Map<String, Object>>();
	private Context mContext;
	public static final String BTN_MODE = "BTNMODE";
	public static final String TEV_MODE = "TEVMODE";
	private int textModePadding = 15;

	private float itemTextSize = 16;
	private int itemBGResNor = R.drawable.goods_item_btn_normal;
	private int itemTextColorNor = Color.parseColor("#858585");
	private int itemBGResPre = R.drawable.goods_item_btn_selected;
	private int itemTextColorPre = Color.parseColor("#FFFFFF");

	public GoodsViewGroup(Context context) {
		this(context, null);
	}

	public GoodsViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height read from the spec is only logged. The reported height comes from
		// getViewHeight, which needs measureChildren to have run first because it reads each
		// child's measured size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = measureWidth(widthMeasureSpec);
		viewHeight = measureHeight(heightMeasureSpec);
		Log.e(TAG, "onMeasure:" + viewWidth + ":" + viewHeight);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(viewWidth, getViewHeight());
	}

	private int measureWidth(int pWidthMeasureSpec) {
		int result = 0;

		int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);
		int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);

		// An UNSPECIFIED width leaves the result at 0, so every item then fails the fit test and
		// starts its own row.
		switch (widthMode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			result = widthSize;
			break;
		}
		return result;
	}

	private int measureHeight(int pHeightMeasureSpec) {
		int result = 0;

		int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
		int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);

		switch (heightMode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			result = heightSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			result = getSuggestedMinimumHeight();
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 高度过程变量
		int posLeft = HorInterval, posTop = VerInterval;
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			int measureHeight = childView.getMeasuredHeight();
			int measuredWidth = childView.getMeasuredWidth();
			// An item wraps when its width plus one gap, added to the current x, exceeds the
			// width. For example, with a width of 300 and items 100 wide, x runs 30, then 160,
			// then 290. The third item fails because 130 + 290 = 420, so it starts a new row at x
			// = 30.
			if (getNextHorLastPos(i) + posLeft > viewWidth) {
				// 换行
				posLeft = HorInterval;
				// The row step uses the wrapping item's own height plus VerInterval.
				posTop = posTop + measureHeight + VerInterval;
			}
			int posRight = measuredWidth + posLeft;
			int posBottom = measureHeight + posTop;

			childView.layout(posLeft, posTop, posRight, posBottom);
			posLeft += measuredWidth + HorInterval;
		}
	}

	/**
	 * 获取viewHeight
	 */
	private int getViewHeight() {
		// 记录超出了原本的边界，这些才是要累加的
		int viewwidth = HorInterval, viewheight = VerInterval;
		// The test below repeats the wrap rule from onLayout. With items 40 high and 100 wide in a
		// width of 300, the height starts at 40 + 20 = 60 and the third item adds 40 + 20, giving
		// 120. That matches where the second row ends.
		if (getChildCount() > 0) {
			viewheight = getChildAt(0).getMeasuredHeight() + VerInterval;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			int measureHeight = childView.getMeasuredHeight();
			int measuredWidth = childView.getMeasuredWidth();

			// 换行
			if (getNextHorLastPos(i) + viewwidth > viewWidth) {
				viewwidth = HorInterval + measuredWidth + HorInterval;
				viewheight = viewheight + measureHeight + VerInterval;
			} else {
				viewwidth = viewwidth + measuredWidth + HorInterval;
			}
		}

		return viewheight;
	}

	/**
	 * The item's measured width plus one HorInterval, which is the space it needs in a row.
	 */
	private int getNextHorLastPos(int i) {
		return getChildAt(i).getMeasuredWidth() + HorInterval;
	}

	/**
	 * This attaches only to the children that exist now, so call it after addItemViews; items
	 * added later get no click handling.
	 */
	public void setGroupClickListener(
			final OnGroupItemClickListener onGroupItemClickListener) {
		this.onGroupItemClickListener = onGroupItemClickListener;
		// ItemClick
		for (int i = 0; i < getChildCount(); i++) {
			@SuppressWarnings("unchecked")
			X childView = (X) getChildAt(i);
			final int itemPos = i;
			childView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Order per click: onGroupItemClick, then the restyle, then
					// onGroupItemClickLast, so the last callback sees the new selection state.
					onGroupItemClickListener.onGroupItemClick(itemPos, v);
					chooseItemStyle(itemPos);
					onGroupItemClickListener.onGroupItemClickLast();
				}
			});
		}
	}

	/**
	 * Resets every other item first, then toggles this one. The hidden child at index 2 holds "0"
	 * or "1" as the selected flag, so clicking a selected item unselects it.
	 */
	public void chooseItemStyle(int pos) {
		clearItemsStyle(pos);
		if (pos < getChildCount()) {
			@SuppressWarnings("unchecked")
			X childView = (X) getChildAt(pos);

			// Children elements of items
			TextView name = (TextView) childView.getChildAt(0);
			TextView isClick = (TextView) childView.getChildAt(2);
			if ("0".equals(isClick.getText().toString())) {
				name.setBackgroundResource(itemBGResPre);
				name.setTextColor(itemTextColorPre);
				isClick.setText("1");
			} else {
				name.setBackgroundResource(itemBGResNor);
				name.setTextColor(itemTextColorNor);
				isClick.setText("0");
			}
			setItemPadding(name);
		}
	}

	/**
	 * Both branches apply 20 px on the left and right and 15 px on the top and bottom. Padding is
	 * reapplied after each background change.
	 */
	private void setItemPadding(TextView view) {
		if (view instanceof Button) {
			view.setPadding(textModePadding + 5, textModePadding,
					textModePadding + 5, textModePadding);
		} else {
			view.setPadding(textModePadding + 5, textModePadding,
					textModePadding + 5, textModePadding);
		}
	}

	/**
	 * Resets the label and the index-2 flag of every item except pos. This keeps at most one item
	 * selected.
	 */
	private void clearItemsStyle(int pos) {
		for (int i = 0; i < getChildCount(); i++) {
			if (i != pos) {
				@SuppressWarnings("unchecked")
				X childView = (X) getChildAt(i);

				// Children elements of items
				TextView name = (TextView) childView.getChildAt(0);
				name.setBackgroundResource(itemBGResNor);
				name.setTextColor(itemTextColorNor);
				setItemPadding(name);

				TextView isClick = (TextView) childView.getChildAt(2);
				isClick.setText("0");
			}
		}
	}

	public void addItemViews(List<Map<String, Object>> texts, String mode) {
		this.mTexts = texts;
		// Replaces all items. Listeners set earlier are lost with the old children.
		this.removeAllViews();
		for (Map<String, Object> text : texts) {
			addItemView(text, mode);
		}
	}

	private void addItemView(Map<String, Object> text, String mode) {
		TextView childView = null;
		// mode must be BTN_MODE or TEV_MODE; any other value leaves childView null before it is
		// used.
		switch (mode) {
		case BTN_MODE:
			childView = new Button(mContext);
			break;
		case TEV_MODE:
			childView = new TextView(mContext);
			break;
		default:
			break;
		}

		// Child order inside each item wrapper is fixed, and chooseItemStyle and clearItemsStyle
		// rely on it: 0 is the label, 1 is detailId, 2 is the selected flag, 3 is type.
		LinearLayout ll = new LinearLayout(mContext);
		ll.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		childView.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		childView.setTextSize(itemTextSize);
		childView.setBackgroundResource(itemBGResNor);
		setItemPadding(childView);
		childView.setTextColor(itemTextColorNor);
		// A missing key yields the text "null" through String.valueOf.
		childView.setText(String.valueOf(text.get("name")));
		ll.addView(childView);
		// 1--detailId
		TextView hideView = new TextView(mContext);
		hideView.setVisibility(View.GONE);
		hideView.setText(String.valueOf(text.get("detailId")));
		ll.addView(hideView);
		// 2--isClick
		TextView isClick = new TextView(mContext);
		isClick.setVisibility(View.GONE);
		isClick.setText("0");
		ll.addView(isClick);
		// 3--type
		TextView type = new TextView(mContext);
		type.setVisibility(View.GONE);
		type.setText(String.valueOf(text.get("type")));
		ll.addView(type);

		addView(ll);
	}

	/**
	 * A negative id returns null; otherwise the map at that position in the last addItemViews list
	 * is returned.
	 */
	public Map<String, Object> getChooseText(int itemID) {
		Map<String, Object> chooseText = null;
		if (itemID >= 0) {
			chooseText = this.mTexts.get(itemID);
		}
		return chooseText;
	}

	public interface OnGroupItemClickListener {
		void onGroupItemClick(int position, View view);

		void onGroupItemClickLast();
	}

	/**
	 * Style setters affect only items built or restyled after the call.
	 */
	public void setItemTextSize(float itemTextSize) {
		this.itemTextSize = itemTextSize;
	}

	public void setItemBGResNor(int itemBGResNor) {
		this.itemBGResNor = itemBGResNor;
	}

	public void setItemTextColorNor(int itemTextColorNor) {
		this.itemTextColorNor = itemTextColorNor;
	}

	public void setItemBGResPre(int itemBGResPre) {
		this.itemBGResPre = itemBGResPre;
	}

	public void setItemTextColorPre(int itemTextColorPre) {
		this.itemTextColorPre = itemTextColorPre;
	}
}
