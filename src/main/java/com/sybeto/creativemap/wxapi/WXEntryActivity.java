/*
 * Shows the share panel for a title and an optional image passed as extras, and sends them to
 * WeChat as a chat or Moments message. The image is loaded on a background thread, the request is
 * sent on the UI thread, and the activity then finishes. When WeChat delivers a result intent,
 * handleIntent calls onResp, which toasts the outcome and finishes.
 */
package com.sybeto.creativemap.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.utls.CodeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybeto.creativemap.Application;
import com.sybeto.creativemap.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Share panel: hands the item's title (shareTitle) and image (shareImageURL) to WeChat, to a
 * friend or to Moments. WeChat's answer comes back here through handleIntent.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Thumbnail edge in pixels; the shared bitmap is scaled to a 150×150 square for it.
	 */
	private static final int THUMB_SIZE = 150;

	private IWXAPI api;
	private String shareTitle;
	private String shareImageURL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		api.registerApp(APP_ID);
		// Either extra may be absent; an empty image URL leads to a text-only message.
		shareTitle = getIntent().getStringExtra("shareTitle");
		shareImageURL = getIntent().getStringExtra("shareImageURL");
		((TextView) findViewById(R.id.title)).setText(shareTitle);
		findViewById(R.id.wx_friend).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				share(SendMessageToWX.Req.WXSceneSession);
			}
		});
		findViewById(R.id.wx_timeline).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				share(SendMessageToWX.Req.WXSceneTimeline);
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Hands the launch intent to the SDK, which calls onResp or onReq when the intent carries
		// a WeChat message.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent returns the newest one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	public void share(final int scene) {
		// Without WeChat installed, the panel closes after a toast.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, R.string.wechat_not_installed, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		new Thread() {
			public void run() {
				// loadImageSync blocks, hence the worker thread; a failed load gives null and so a
				// text message.
				Bitmap bitmap = CodeUtils.isEmpty(shareImageURL) ? null
						: ImageLoader.getInstance().loadImageSync(shareImageURL, Application.options);
				final SendMessageToWX.Req req = new SendMessageToWX.Req();
				// A timestamp makes the transaction string distinct per request.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = createMessage(bitmap);
				req.scene = scene;
				// sendReq and finish go back to the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						api.sendReq(req);
						finish();
					}
				});
			}
		}.start();
	}

	private WXMediaMessage createMessage(Bitmap bitmap) {
		WXMediaMessage message;
		if (bitmap == null) {
			WXTextObject textObject = new WXTextObject();
			textObject.text = shareTitle;
			message = new WXMediaMessage(textObject);
		} else {
			message = new WXMediaMessage(new WXImageObject(bitmap));
			// The thumbnail is a separate scaled copy; the full bitmap goes in the image object.
			message.setThumbImage(CodeUtils.createPhoto(THUMB_SIZE, THUMB_SIZE, bitmap));
		}
		message.title = shareTitle;
		message.description = shareTitle;
		return message;
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int result;
		// OK and user cancel get their own messages; every other code counts as a failure.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.share_successful;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.share_cancel;
			break;
		default:
			result = R.string.share_failed;
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		finish();
	}
}
