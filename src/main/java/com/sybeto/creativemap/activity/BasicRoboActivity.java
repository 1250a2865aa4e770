package com.sybeto.creativemap.activity;

import android.util.Log;

import com.sybeto.creativemap.ActivityUtils;

import roboguice.activity.RoboActivity;

public class BasicRoboActivity extends RoboActivity {
    private static final String TAG = BasicSlidingFragmentActivity.class.getSimpleName();
    @Override
    protected void onStop() {
        super.onStop();
        if (ActivityUtils.isBackground(this)) {
            Log.i(TAG," app is run background ");
            // In the background, once the last data update is older than UpdateListKeyTime (5
            // hours), the process exits so the next launch starts from scratch.
            if (ActivityUtils.isTimeOut(this, ActivityUtils.UpdateListKey, ActivityUtils.UpdateListKeyTime)) {
                Log.i(TAG," update time is timeout ");
                System.exit(0);
            }
        }
    }
}
