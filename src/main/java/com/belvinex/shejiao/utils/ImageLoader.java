package com.belvinex.shejiao.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;

/**
 * Loads pictures into image views through Glide: server URLs, data: URIs and local files. Loads do
 * not animate, since CircleImageView cannot show a cross-fade.
 */
public class ImageLoader {

    /** Shows placeholder while loading and error when the picture cannot be had. */
    public static void loadImage(Context context, ImageView imageView, String url,
                                 @DrawableRes int placeholder, @DrawableRes int error) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).dontAnimate().into(imageView);
    }

    /** Shows nothing until the picture is there. */
    public static void loadImageNoPlaceholder(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }
}
