/*
 * Loads an image into a SimpleDraweeView through Fresco by building a size-capped request and
 * swapping in a new controller.
 */
package com.zalsalia.fireworksconvergence.tv.utils;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoHelper {

    /**
     * Decodes at most 800x800 to limit memory use; the old controller is passed in so it can be
     * reused.
     */
    public static void showThumb(Uri uri, SimpleDraweeView mSimpleDraweeView) {
        // Only these two bounds limit the decode; raising them gives sharper large images at the
        // cost of memory.
        int IMAGE_MAX_WIDTH = 800;
        int IMAGE_MAX_HEIGHT = 800;//适当的调整
        // A local thumbnail, when the source has one, shows first; progressive rendering is off,
        // so a JPEG appears only once it is fully decoded.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(IMAGE_MAX_WIDTH, IMAGE_MAX_HEIGHT))
                //缩放
                .setLocalThumbnailPreviewsEnabled(true)
                .setProgressiveRenderingEnabled(false)
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(mSimpleDraweeView.getController())
                .setImageRequest(request)
                .build();
        // Setting the controller starts the load.
        mSimpleDraweeView.setController(controller);
    }

}
