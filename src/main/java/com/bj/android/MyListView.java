/*
 * Keeps this ListView from taking over touches that begin on one chosen child view. When the
 * public view field is set and the touch lies inside that view's on-screen bounds, interception is
 * refused, so the child keeps the whole gesture. Otherwise, including while view is null, the
 * normal ListView logic decides.
 */
package com.bj.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class MyListView  extends ListView {
	public View view;
     
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
     
     
    /**
     * onInterceptTouchEvent 而不是 onTouchEvent
     * 一定要认清 因为onTouchEvent即使停止了 后续action还会监听。而此函数可不再监听后续行为
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (view == null) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Raw coordinates are screen-relative, the same frame as getLocationOnScreen in
            // inRegion, so no offset conversion is needed.
            if (inRegion(ev.getRawX(), ev.getRawY(), view)) {
                return false;
            } else {
                return super.onInterceptTouchEvent(ev);
            }
        }
    }
 
    private boolean inRegion(float x, float y, View v) {
        // 取得 view 在屏幕上的位置，判断坐标是否落在 view 区域内
        int[] mCoordBuffer = new int[]{0, 0};
        v.getLocationOnScreen(mCoordBuffer);
        // Edges are exclusive: a view at (100, 200) sized 50x40 matches only 100 < x < 150 and 200
        // < y < 240.
        return mCoordBuffer[0] + v.getWidth() > x && mCoordBuffer[1] + v.getHeight() > y && mCoordBuffer[0] < x
                && mCoordBuffer[1] < y;
    }
}
