/*
 * Base activity with a right-hand sliding menu holding a RightFragment. Every instance adds itself
 * to a static list on creation and leaves it on destruction, which lets finishAll close all of
 * them at once. When the app stops in the background and ActivityUtils reports the update time as
 * expired, the process is ended.
 */
package com.sybeto.creativemap.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class BasicSlidingFragmentActivity extends SlidingFragmentActivity {
    private static final String TAG = BasicSlidingFragmentActivity.class.getSimpleName();

    /**
     * Shared by all subclasses for the life of the process; an entry stays until that activity's
     * onDestroy runs.
     */
    public static final List<BasicSlidingFragmentActivity> basicActivities = new ArrayList<BasicSlidingFragmentActivity>();


    /**
     * finish only requests destruction, and the entry is removed later in onDestroy, so the list
     * does not shrink while this loop walks it.
     */
    public void finishAll()
    {
        for (int i = 0;i < basicActivities.size();i++) {
            BasicSlidingFragmentActivity basicActivity = basicActivities.get(i);
            basicActivity.finish();
        }
    }

    @Override
    protected void onDestroy() {


        super.onDestroy();
        basicActivities.remove(this);
    }

    RightFragment rightFragment =null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBehindContentView(R.layout.menu_frame);
        basicActivities.add(this);

        // On a fresh start the menu fragment is created and placed in menu_frame. After recreation
        // the fragment manager has already restored it, so it is looked up instead of a second one
        // being added.
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            rightFragment = new RightFragment();
            t.replace(R.id.menu_frame, rightFragment);
            t.commit();
        } else {
            rightFragment = (RightFragment)this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }


        getSlidingMenu().setMode(SlidingMenu.RIGHT);
        getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
        getSlidingMenu().setShadowDrawable(R.drawable.shadow_left);
        getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
        getSlidingMenu().setFadeDegree(0.35f);
        getSlidingMenu().setTouchModeAbove(2);

        getSlidingMenu().setOnClosedListener(new SlidingMenu.OnClosedListener() {

            @Override
            public void onClosed() {
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checked on every stop, so a long stay in the background ends the process and the next
        // launch starts a new one.
        if (ActivityUtils.isBackground(this)) {
            Log.i(TAG," app is run background ");
            if (ActivityUtils.isTimeOut(this, ActivityUtils.UpdateListKey, ActivityUtils.UpdateListKeyTime)) {
                Log.i(TAG," update time is timeout ");
                System.exit(0);
            }
        }
    }
}
