/*
 * Inherits MyGridView's full-height measuring unchanged and only forwards the three constructors.
 */
package com.yn.yjt.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动的GridView，高度随内容展开（放在ScrollView里用），同 MyGridView
 */
public class MyGridView1 extends MyGridView {

    public MyGridView1(Context context) {
        super(context);
    }

    public MyGridView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
