/*
 * ListView whose height grows to fit all its rows, instead of scrolling inside a fixed height, so
 * it can sit inside another scrolling container.
 */
package com.zx.zhuanqian.ui.weight.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/****
 *
 * 根据listview里面的数据多少，自适应高度
 *
 */
public class SearchListView extends ListView {


    public SearchListView(Context context) {
        super(context);
    }

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE shifted right by 2 is the largest size a MeasureSpec can hold. With AT_MOST
        // this lets the list measure every row, and its height becomes their sum.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
   
    }
   
}
