package com.bj.android.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.sybeto.creativemap.R;

/**
 * A spinning progress dialog shown while data or a map loads. Whether the user may cancel it is
 * set with setCancelable.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
		setMessage(context.getString(R.string.loading));
		setCanceledOnTouchOutside(false);
	}
}
