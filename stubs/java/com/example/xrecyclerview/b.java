// A small stand-in for the XRecyclerView list library (com.example.xrecyclerview), written for this
// project. b: the spacing decoration, which leaves the same gap (in px) around every row or cell.
package com.example.xrecyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class b extends RecyclerView.ItemDecoration {
    private final int space;

    public b(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
