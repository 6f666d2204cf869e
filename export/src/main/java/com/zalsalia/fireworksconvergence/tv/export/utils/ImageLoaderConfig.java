package com.zalsalia.fireworksconvergence.tv.export.utils;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco's pipeline configuration: images are downsampled to the size they are shown at.
 */
public class ImageLoaderConfig {

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        return ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .build();
    }
}
