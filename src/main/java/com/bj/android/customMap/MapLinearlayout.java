package com.bj.android.customMap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A mark (or the alert) laid over the map; markProperty says where it stands.
 */
public class MapLinearlayout extends LinearLayout {
	public MarkProperty markProperty;

	public MapLinearlayout(Context context) {
		super(context);
	}

	public MapLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
