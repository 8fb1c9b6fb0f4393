/*
 * GridView that, when its height is wrap_content, measures to the full height of all its rows, so
 * it can sit inside a scrolling parent without scrolling itself. Any other height is measured
 * normally.
 */
package com.fennerex.removeduplicatefiles.filesremover.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // The top two bits of a MeasureSpec hold the mode, so the size is shifted right by 2
            // to stay the largest value that fits. AT_MOST then lets the grid take its whole
            // content height.
            int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
