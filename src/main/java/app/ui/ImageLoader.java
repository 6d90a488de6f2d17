package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import f.c.a.g_2;
import f.c.a.l.k.i_2;
import f.c.a.l.k.p;
import f.c.a.p.e_2;
import f.c.a.p.i.f_2;
import f.c.a.p.j.d_2;

public class ImageLoader {

    /**
     * Unlike loadImageForActivity, this has no destroyed check and no empty-url shortcut. The url
     * goes straight into the request.
     */
    public static void loadImage(Context context, String url, final ImageView imageView, int errorDrawableID) {
        e_2 placeholder = new e_2()
                .b()
                .b(errorDrawableID)
                .a(i_2.a);
        f.c.a.c_2.e(context)
                .a(url)
                .a(placeholder)
                .a(imageView);
    }

    public static void loadImageForActivity(Activity activity, String url, final ImageView imageView, int errorDrawableID) {
        // Requests for a destroyed activity are dropped before the view is touched.
        if (activity.isDestroyed()) { // if activity is destroyed.
            return;
        }
        // A null or empty url sets the error drawable directly without a request. An id of 0 or
        // less leaves the view unchanged.
        if(TextUtils.isEmpty(url)){
            if (errorDrawableID > 0) {
                imageView.setImageResource(errorDrawableID);
            }
            return;
        }
        e_2 placeholder = new e_2()
                .b()
                .b(errorDrawableID)
                .a(i_2.a);

        f.c.a.c_2.a(activity)
                .a(url)
                .a(placeholder)
                .a(new f.c.a.l.m.e.c_2().c())
                .a(imageView);
    }

    /**
     * The callback may be null, and the result is then discarded.
     */
    public static void loadBitmap(Context context, String url, final BitmapCallback callback) {
        f.c.a.c_2.e(context).a().a(url).a(new g_2[0]).a(new f_2<Bitmap>() {
            @Override
            public void b(Drawable placeholder) {
                if (callback != null) {
                    // Failure is always reported with this fixed message. The placeholder argument
                    // is not used.
                    callback.onLoadFailed(new p("load image failed"));
                }
            }

            @Override
            public void a(Bitmap resource, d_2<? super Bitmap> arg1) {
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
