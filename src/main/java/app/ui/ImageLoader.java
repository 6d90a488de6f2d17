/*
 * Static helpers that load a URL through Glide into an ImageView or into a bitmap callback. The
 * ImageView loaders center-crop the image, cache it on disk and show the given error drawable when
 * loading fails. The activity variant also skips destroyed activities, handles an empty URL itself
 * and cross-fades the loaded image in.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoader {

    public static void loadImage(Context context, String url, final ImageView imageView, int errorDrawableID) {
        // DiskCacheStrategy.ALL caches both the original downloaded data and the transformed,
        // cropped result.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(errorDrawableID)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadImageForActivity(Activity activity, String url, final ImageView imageView, int errorDrawableID) {
        // Glide refuses to start a load for a destroyed activity, so returning early avoids that
        // failure.
        if (activity.isDestroyed()) { // if activity is destroyed.
            return;
        }
        // An empty or null URL never reaches Glide. The error drawable is set directly only when
        // its id is positive; otherwise the view is left as it is.
        if(TextUtils.isEmpty(url)){
            if (errorDrawableID > 0) {
                imageView.setImageResource(errorDrawableID);
            }
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(errorDrawableID)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(activity)
                .load(url)
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);
    }

    public static void loadBitmap(Context context, String url, final BitmapCallback callback) {
        // The target has no view to measure, so the bitmap is delivered without being sized to a
        // view. A null callback quietly drops both the success and the failure.
        Glide.with(context).asBitmap().load(url).thumbnail(new RequestBuilder[0]).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable placeholder) {
                if (callback != null) {
                    // Glide passes only the error placeholder to onLoadFailed, so a new
                    // GlideException carries the failure to the callback.
                    callback.onLoadFailed(new GlideException("load image failed"));
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onBitmapLoaded(resource);
                }
            }
        });
    }

    public interface BitmapCallback {
        public void onBitmapLoaded(Bitmap bitmap);
        public void onLoadFailed(Exception e);
    }
}
