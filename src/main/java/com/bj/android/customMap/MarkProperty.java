package com.bj.android.customMap;

/**
 * Size and place of a mark on the map. x and y are pixels of the map image; the mark's bottom
 * centre stands on that point. An ALERT is placed above the mark held in MapLinearlayout,
 * shifted left by offsetX.
 */
public class MarkProperty {
	/** The mark keeps its size in screen pixels whatever the zoom. */
	public static final int FIXED_SIZE = 1;
	public static final int MARK = 0;
	public static final int ALERT = 1;

	public int width;
	public int height;
	public float x;
	public float y;
	public int sizeType;
	public int markType;
	public float offsetX;
	/** The mark an alert points at. */
	public MapLinearlayout MapLinearlayout;

	public MarkProperty(int width, int height, float x, float y, int sizeType) {
		this(width, height, x, y, sizeType, MARK);
	}

	public MarkProperty(int width, int height, float x, float y, int sizeType, int markType) {
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
		this.sizeType = sizeType;
		this.markType = markType;
	}
}
