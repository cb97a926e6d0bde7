package com.amap.api.mapcore.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflates the offline pages' layouts, which are the app's own resources; getResources gives the
 * resources the last inflation used, for the drawables those pages swap in.
 */
public class UiResources {
    private static Resources resources;

    public static View inflate(Context context, int layoutId) {
        resources = context.getResources();
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static Resources getResources() {
        return resources;
    }
}
