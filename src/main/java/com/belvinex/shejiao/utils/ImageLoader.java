package com.belvinex.shejiao.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads pictures into image views through Glide: server URLs, data: URIs, android.resource:// URIs
 * and local files. Loads do not animate, since CircleImageView cannot show a cross-fade.
 */
public class ImageLoader {

    /** Shows placeholder while loading and error when the picture cannot be had. */
    public static void loadImage(Context context, ImageView imageView, String url,
                                 @DrawableRes int placeholder, @DrawableRes int error) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).dontAnimate().into(imageView);
    }

    public static void loadResourceImage(Context context, ImageView imageView, @DrawableRes int resId,
                                         @DrawableRes int placeholder, @DrawableRes int error) {
        Glide.with(context).load(resId).placeholder(placeholder).error(error).dontAnimate().into(imageView);
    }

    /** With rounded corners. */
    public static void loadRoundImage(Context context, ImageView imageView, String url,
                                      @DrawableRes int placeholder, @DrawableRes int error) {
        Glide.with(context).load(url).placeholder(placeholder).error(error)
                .transform(new RoundedCorners(12)).dontAnimate().into(imageView);
    }

    /** Shows nothing until the picture is there. */
    public static void loadImageNoPlaceholder(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }
}
