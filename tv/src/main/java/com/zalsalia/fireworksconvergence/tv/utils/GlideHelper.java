/*
 * Loads an image path into an ImageView with Glide at full resolution, with both results and
 * sources kept in the disk cache, no transformation and a cross-fade. The two methods differ only
 * in the thumbnail request shown first.
 */
package com.zalsalia.fireworksconvergence.tv.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * 描述：Glide助手类
 */
public class GlideHelper {

    /**
     * Only static helpers; the private constructor blocks instances.
     */
    private GlideHelper() {
    }

    /**
     * SIZE_ORIGINAL loads at full resolution, while the 0.5 thumbnail shows a half-size preview
     * first.
     */
    public static void loadThumb(ImageView image, String path) {
        // dontTransform stops Glide from applying a crop or fit derived from the view's scale
        // type.
        RequestOptions cacheOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存原图
                .override(Target.SIZE_ORIGINAL)
                .dontTransform();

        // Glide.with(image) binds the request to the view's host lifecycle, so it is paused or
        // cleared along with it.
        Glide.with(image)
                .load(path)
                .apply(cacheOptions)
                .thumbnail(0.5f)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(image);
    }

    public static void loadFull(ImageView image, String path) {
        RequestOptions cacheOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存原图
                .override(Target.SIZE_ORIGINAL)
                .dontTransform();
        // Full-size request used as the thumbnail, so a cached copy can be shown while the main
        // request loads.
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(image)
                .load(path)
                .apply(cacheOptions);

        // Both requests share the same options and path, so they hit the same cache entries.
        Glide.with(image)
                .load(path)
                .apply(cacheOptions)
                .thumbnail(thumbnailRequest)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(image);
    }
}
