/*
 * Builds a Glide request for any model with a default placeholder image and no animation; callers
 * still pick the target with into.
 */
package com.fenvatia.reportclient.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatia.reportclient.R;

public class GlideUtil {
    /**
     * 加载网络图片，默认占位
     */
    public static RequestBuilder<Drawable> GlideWithPlaceHolder(Context context, Object model) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.default_image);
        return Glide.with(context)
                .load(model)
                .apply(requestOptions.dontAnimate());
    }
}
