/*
 * Provides two static tab helpers. One gives every tab an equal share of the strip with margins
 * set in dp. The other recolours the selected-tab indicator for one named skin attribute.
 */
package com.bellelio.app.bookstore.base;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The view helpers that BaseActivity and BaseFragment share.
 */
class BaseViews {

    static void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        // Relies on the TabLayout's first child being its LinearLayout tab strip; the cast fails
        // for any other child.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        // Converts dp to pixels and truncates. For example, 10 dp at density 1.5 gives 15 px, and
        // 3 dp at density 1.33 gives 3.99, cast to 3.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip,
                tabLayout.getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip,
                tabLayout.getResources().getDisplayMetrics());
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            tab.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 gives each tab the same share of the strip's width, less
            // its margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }

    static void dynamicAddView(View view, String attrName, int colorResId) {
        // Only the attribute name "tabLayoutIndicator" on a TabLayout is handled; any other pair
        // does nothing.
        if ("tabLayoutIndicator".equals(attrName) && view instanceof TabLayout) {
            ((TabLayout) view).setSelectedTabIndicatorColor(
                    solid.ren.skinlibrary.b.b.a().a(colorResId));
        }
    }
}
