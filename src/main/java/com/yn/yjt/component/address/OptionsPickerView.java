/*
 * Shows a dialog pinned to the bottom of the screen, with three NumberPicker wheels and a confirm
 * button, for choosing a three-level option such as province, city and district. setPicker stores
 * the three nested lists and fills every wheel at index 0, and setSelectOptions refills all three
 * wheels for the given indexes. With linkage on, turning wheel one refills wheels two and three
 * from that item's sublists, and turning wheel two refills wheel three. Confirm passes the three
 * current indexes to the listener and closes the dialog. setPicker has to run before
 * setSelectOptions, because the lists start out null.
 */
package com.yn.yjt.component.address;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.yn.yjt.component.address.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级联动选择器（省/市/区），底部弹出
 */
public class OptionsPickerView<T extends ProvinceBean> {

    private final Dialog dialog;
    private final TextView tvTitle;
    private final NumberPicker wv1;
    private final NumberPicker wv2;
    private final NumberPicker wv3;
    /**
     * Level-one items; their getPickerViewText values become the labels on wheel one.
     */
    private ArrayList<T> options1Items;
    /**
     * options2Items.get(i) holds the second-level names under first-level item i.
     */
    private ArrayList<ArrayList<String>> options2Items;
    /**
     * options3Items.get(i).get(j) holds the third-level names under first-level item i and
     * second-level item j.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items;
    /**
     * When false, each wheel scrolls on its own and no refill happens on a change.
     */
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle = new TextView(context);
        // Zero width with weight 1 lets the title take all the space left beside the button.
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button btnSubmit = new Button(context);
        btnSubmit.setText("确定");
        bar.addView(btnSubmit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wv1 = addWheel(context, wheels);
        wv2 = addWheel(context, wheels);
        wv3 = addWheel(context, wheels);
        root.addView(wheels);

        wv1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    // A new first-level item resets wheel two to index 0, so wheel three is filled
                    // from that item's first sublist.
                    fill(wv2, options2Items.get(newVal), 0);
                    fill(wv3, options3Items.get(newVal).get(0), 0);
                }
            }
        });
        wv2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    // Wheel one's current value is the first index; for example, wheel one at 2
                    // with wheel two moved to 1 fills wheel three from
                    // options3Items.get(2).get(1).
                    fill(wv3, options3Items.get(wv1.getValue()).get(newVal), 0);
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsSelectListener != null) {
                    // Indexes are passed, not texts, so the listener maps them back into its own
                    // lists.
                    optionsSelectListener.onOptionsSelect(wv1.getValue(), wv2.getValue(), wv3.getValue());
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        // Gravity is set only when the dialog has a window, which keeps the picker at the bottom
        // edge.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private static NumberPicker addWheel(Context context, LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(context);
        // Blocking descendant focus stops the wheel's inner text field from taking focus, so
        // values change only by scrolling.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static void fill(NumberPicker wheel, List<String> items, int select) {
        // The old labels are cleared before the range changes, so the new range is never checked
        // against a label array of a different length.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // Five items give the range 0..4; an empty list still gives 0..0, shown as one blank entry
        // by the next line.
        wheel.setMaxValue(Math.max(items.size() - 1, 0));
        wheel.setDisplayedValues(items.isEmpty() ? new String[]{""} : items.toArray(new String[items.size()]));
        wheel.setValue(select);
    }

    /**
     * 设置三级数据
     *
     * @param linkage 是否联动
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        // The lists are kept by reference, not copied, so later changes by the caller show up on
        // the next refill.
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        // This starts every level at its first entry, so each nested list read at index 0 needs at
        // least one element.
        setSelectOptions(0, 0, 0);
    }

    /**
     * 设置选中项
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        List<String> names = new ArrayList<String>();
        // Wheel one's labels are rebuilt from the level-one items on every call.
        for (T item : options1Items) {
            names.add(item.getPickerViewText());
        }
        fill(wv1, names, option1);
        // option1 and option2 index the nested lists directly; an index out of range makes get
        // throw IndexOutOfBoundsException.
        fill(wv2, options2Items.get(option1), option2);
        fill(wv3, options3Items.get(option1).get(option2), option3);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 设置各级是否循环滚动
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        // Each flag applies to one wheel; NumberPicker does not wrap a wheel whose range is
        // shorter than the number of items it shows.
        wv1.setWrapSelectorWheel(cyclic1);
        wv2.setWrapSelectorWheel(cyclic2);
        wv3.setWrapSelectorWheel(cyclic3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    /**
     * If setPicker has not run yet, the dialog opens with empty wheels.
     */
    public void show() {
        dialog.show();
    }
}
