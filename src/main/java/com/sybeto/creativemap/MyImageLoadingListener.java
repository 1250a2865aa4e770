/*
 * Universal Image Loader listener that hides the target image while it loads and toggles a
 * progress bar with id progressBar, found among the children of the target's parent. The image
 * becomes visible only once loading succeeds.
 */
package com.sybeto.creativemap;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class MyImageLoadingListener extends SimpleImageLoadingListener {
    /**
     * When true, a successful load also sets the parent's background to 0x00000000, which is fully
     * transparent.
     */
    boolean isClear = false;
    public MyImageLoadingListener() {

    }
    public MyImageLoadingListener(boolean isClear) {
        this.isClear = isClear;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        view.setVisibility(View.INVISIBLE);

        // The target must have a View parent. A layout without a progressBar is tolerated by the
        // null check.
        View progressBar = ((View) view.getParent()).findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failed load leaves the image invisible and hides the bar, so the slot stays empty.
        view.setVisibility(View.INVISIBLE);
        View progressBar = ((View) view.getParent()).findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        view.setVisibility(View.VISIBLE);
        View progressBar = ((View) view.getParent()).findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (isClear) {
            ((View)view.getParent()).setBackgroundColor(0x00000000);
        }
    }
}
