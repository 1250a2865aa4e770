/*
 * Full-screen viewer for one district map. It reads the district and its map key from the intent
 * and looks up the map URL in Application.map for the current language. Once the window is
 * attached, it loads the image on a worker thread behind a loading dialog. The result is shown
 * with PhotoViewAttacher zoom and panning, and the attacher and bitmap are released in onDestroy.
 */
package com.sybeto.creativemap.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bj.android.dialog.LoadingDialog;
import com.bj.utls.LanguageUtils;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.Application;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.entity.District;
import com.nostra13.universalimageloader.core.ImageLoader;

import roboguice.inject.InjectView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePreview extends BasicRoboActivity {
@InjectView(R.id.mImageView) ImageView mImageView;
@InjectView(R.id.name) TextView name;

TextView out;


    private PhotoViewAttacher mAttacher;
    public String imageUrl;

    private Bitmap imageBitmap;
    private LoadingDialog loadingDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        // The dialog cannot be cancelled, so it stays until the load succeeds or fails.
        loadingDialog.setCancelable(false);

        setContentView(R.layout.image_preview);
        mImageView = (ImageView)findViewById(R.id.mImageView);

        // The intent must carry a Serializable district extra; without it, getName throws.
        District district = (District)getIntent().getSerializableExtra("district");
        name.setText(district.getName());

        String district_name = getIntent().getStringExtra("districtMap");

        // With districtMap District_1 and language key L, the lookup key is District_1_L.
        imageUrl = Application.map.getProperty(district_name+"_"+LanguageUtils.LanguageKey);

        out = (TextView)findViewById(R.id.out);
        out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Started here rather than in onCreate, once the window exists for the dialog to attach
        // to.
        loadingDialog.show();
        new Thread(){
            @Override
            public void run() {
                try {
                    // loadImageSync blocks until the image is loaded, so it runs on this worker
                    // thread. Views are touched only through runOnUiThread.
                    imageBitmap = ImageLoader.getInstance().loadImageSync(imageUrl);// 获得图片
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();

                            mImageView.setImageDrawable(new BitmapDrawable(imageBitmap));
                            // The zoom attacher is made only after the bitmap is set, so mAttacher
                            // stays null if loading failed or the activity closed first.
                            mAttacher = new PhotoViewAttacher(mImageView);
                        }
                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // On failure only the dialog is dismissed, and the image area stays empty.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    });

                }
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAttacher != null) {
            mAttacher.cleanup();
        }
        // Releases the loaded bitmap after the attacher has been cleaned up.
        ActivityUtils.recycle(imageBitmap);
    }

}
