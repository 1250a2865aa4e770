/*
 * Shows one store news item passed as the "storeNews" extra: its caption, its description (hidden
 * when empty) and its image (container hidden when there is no URL). ActivityUtils.setFavorite
 * binds the favorites button using StoreNewsType and the news ID. The share button opens
 * WXEntryActivity with the caption and image URL. Closing goes through finish, which slides the
 * screen out upward.
 */
package com.sybeto.creativemap.activity.creativeSpace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bj.utls.CodeUtils;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.Application;
import com.sybeto.creativemap.MyImageLoadingListener;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.BasicRoboActivity;
import com.sybeto.creativemap.database.UserDatabaseHelper;
import com.sybeto.creativemap.entity.Images;
import com.sybeto.creativemap.entity.StoreNews;
import com.sybeto.creativemap.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import roboguice.inject.InjectView;

public class StoreNewsActivity extends BasicRoboActivity
{

	@InjectView(R.id.name)
	TextView name;
	@InjectView(R.id.description)
	TextView description;
	@InjectView(R.id.image)
	ImageView image;
	@InjectView(R.id.close)
	ImageView close;
	/**
	 * 收藏按钮
	 */
	@InjectView(R.id.favorites)
	ImageView favorites;
	/**
	 * 分享
	 */
	@InjectView(R.id.share)
	ImageView share;
	private StoreNews storeNews;
	
	List<Images> list = null;
	/**
	 * 是否滑动
	 */
	public boolean scroll = false;

	/**
	 * 是否移动
	 */
	public boolean move = false;

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	/**
	 * The exit animation is applied after super.finish(), so both the close button and the default
	 * back behaviour use it.
	 */
	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(R.anim.push_empty, R.anim.push_up_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_news);
		// The "storeNews" extra must be present, since its caption is read right away.
		storeNews = (StoreNews) getIntent().getSerializableExtra("storeNews");
		name.setText(storeNews.getCaption());
		if (CodeUtils.isNotEmpty(storeNews.getDescription()))
		{
			description.setText(storeNews.getDescription());
		}
		else
		{
			description.setVisibility(View.GONE);
		}
		
		close.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		
		if (CodeUtils.isNotEmpty(storeNews.ImageURL))
		{
			
			
			ImageLoader.getInstance().displayImage(storeNews.ImageURL, image, Application.options, new MyImageLoadingListener(true));

		}else{
			((View)image.getParent()).setVisibility(View.GONE);
		}

		// The favorite state is keyed by the news type and this news ID.
		ActivityUtils.setFavorite(StoreNewsActivity.this, favorites, UserDatabaseHelper.StoreNewsType, storeNews.ID);
		
		share.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(StoreNewsActivity.this, WXEntryActivity.class);
				intent.putExtra("shareTitle", storeNews.getCaption());
				intent.putExtra("shareImageURL", storeNews.ImageURL);
				startActivity(intent);
				// The share screen fades in, and this screen gets no exit animation.
				overridePendingTransition(android.R.anim.fade_in, 0);
			}
		});
	}
}
