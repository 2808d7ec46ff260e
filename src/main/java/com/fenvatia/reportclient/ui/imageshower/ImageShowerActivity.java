/*
 * Shows one image full screen, loaded by Glide from the "picUrl" extra into a zoomable
 * TouchImageView. A tap closes the screen when the image is at its minimum zoom, and otherwise
 * zooms it back out to that minimum.
 */
package com.fenvatia.reportclient.ui.imageshower;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.fenvatia.reportclient.R;

import view.TouchImageView;

/**
 * Class: 全屏查看图片，并支持双击和滑动手势
 */
public class ImageShowerActivity extends Activity implements View.OnClickListener{
	private TouchImageView imageshowview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshower);
		imageshowview = findViewById(R.id.imageshowview);
		Intent intent = getIntent();
		String picUrl = intent.getStringExtra("picUrl");

		Glide.with(this).load(picUrl).into(imageshowview);
		imageshowview.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		TouchImageView tiv = (TouchImageView) v;
		float zoom = tiv.getCurrentZoom();
		float minzoom = tiv.getMinZoom();
		// So on a zoomed image the first tap only resets the zoom, and a second tap then closes
		// the screen.
		if (zoom == minzoom) {
			finish();
		} else {
			tiv.resetMinZoom();
		}
	}

}
