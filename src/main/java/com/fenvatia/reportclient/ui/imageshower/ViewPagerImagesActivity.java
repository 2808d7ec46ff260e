/*
 * Shows a swipeable set of zoomable images with a row of dots that follows the selected page.
 * onCreate reads the image list, the start index and an optional path prefix from the intent. It
 * then sets up the pager, builds the dots and jumps to the start page. The adapter, the dot
 * builder and the page listener all share the images list and the indicator layout. A tap on a
 * page closes the screen at minimum zoom, and otherwise zooms the page back out.
 */
package com.fenvatia.reportclient.ui.imageshower;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fenvatia.reportclient.R;

import java.util.List;

import view.ExtendedViewPager;
import view.TouchImageView;

/**
 * 查看大图界面，支持滑动和双击手势
 */
public class ViewPagerImagesActivity extends Activity {

	private ExtendedViewPager mViewPager;

	private LinearLayout imagesviewpagerindicator;

	/**
	 * Each page loads path plus one entry of this list; the dot count also follows its size.
	 */
	public List<String> images;

	private int currentitem;

	/**
	 * Prefix added in front of every entry; it becomes an empty string when the intent has none,
	 * so the entries are then loaded as they stand.
	 */
	public String path = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.images_viewpager_shower);
		Intent intent = getIntent();// 获取由发起intent传递的数据，图片地址列表，当前要显示的图片index，图片读取路径
		images = (List<String>) intent.getSerializableExtra("images");
		images.remove(null);
		currentitem = intent.getIntExtra("currentitem", 0);
		path = intent.getStringExtra("path");
		if (path == null) {
			path = "";
		}
		mViewPager = findViewById(R.id.imagesviewpager);
		imagesviewpagerindicator = findViewById(R.id.imagesviewpagerindicator);
		// A limit equal to the list size keeps every page alive, so each image is loaded once and
		// is not reloaded when the user swipes back.
		mViewPager.setOffscreenPageLimit(images.size()); // 设置要预加载的图片数量
		mViewPager.setAdapter(new TouchImageAdapter()); // 设置适配器
		mViewPager.addOnPageChangeListener(pageChangeListener);// 设置页面改变监听
		// The dots must exist before setCurrentItem, because selecting a page can fire
		// onPageSelected, which casts each child of the indicator layout to ImageView.
		initindicator();
		mViewPager.setCurrentItem(currentitem); // 设置要显示的图片index

	}

	/**
	 * 初始化指示器
	 */
	private void initindicator() {
		for (int i = 0; i < images.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// These margins are raw pixels, not dp.
			params.leftMargin = 10;
			params.rightMargin = 10;
			// Only the starting dot gets the main-colour circle here; the others keep what the
			// pager_indicator layout draws until the first page change.
			if (i == currentitem) {
				ImageView indicator = (ImageView) View.inflate(this, R.layout.pager_indicator, null);
				indicator.setImageResource(R.drawable.circle_maincolor);
				imagesviewpagerindicator.addView(indicator, params);
			} else {
				imagesviewpagerindicator.addView(View.inflate(this, R.layout.pager_indicator, null), params);
			}
		}
	}

	/**
	 * 监听页面改变，设置指示器跟随改变
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Loops over the list size, which relies on initindicator having added exactly one dot
			// per image.
			int childCount = images.size();
			for (int j = 0; j < childCount; j++) {
				if (j == position) {
					((ImageView) imagesviewpagerindicator.getChildAt(j)).setImageResource(R.drawable.circle_maincolor);
				} else {
					((ImageView) imagesviewpagerindicator.getChildAt(j)).setImageResource(R.drawable.circle_gray);
				}
			}
		}

	};

	/**
	 * 设置适配器
	 */
	class TouchImageAdapter extends PagerAdapter implements View.OnClickListener {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			TouchImageView tiv = new TouchImageView(container.getContext());
			tiv.setOnClickListener(this);
			// For example, path "/sdcard/pics/" plus "a.jpg" loads "/sdcard/pics/a.jpg"; with an
			// empty path the entry is loaded as it is.
			String filepath = path + images.get(position);
			Glide.with(ViewPagerImagesActivity.this).load(filepath).placeholder(R.drawable.default_image)
					.error(R.drawable.default_image)
					.into(tiv);
			container.addView(tiv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return tiv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem returned; isViewFromObject works because that
			// view is itself the key object.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void onClick(View v) {
			TouchImageView tiv = (TouchImageView) v;
			float zoom = tiv.getCurrentZoom();
			float minzoom = tiv.getMinZoom();
			if (zoom == minzoom) {
				finish();
			} else {
				tiv.resetMinZoom();
			}
		}

	}

}
