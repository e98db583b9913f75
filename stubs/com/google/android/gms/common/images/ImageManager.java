package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

/**
 * Stand-in for Play services' image loader: decodes the image behind a Uri through the content
 * resolver and hands it to the listener on the main looper; a Uri it cannot read gives a null
 * drawable that is not the requested one.
 */
public class ImageManager {
    /** Stand-in for the image-loaded listener. */
    public interface a {
        void a(Uri uri, android.graphics.drawable.Drawable drawable, boolean isRequestedDrawable);
    }

    private final Context context;

    private ImageManager(Context context) {
        this.context = context;
    }

    public static ImageManager a(Context context) {
        return new ImageManager(context.getApplicationContext());
    }

    public void a(final a listener, final Uri uri) {
        Bitmap bitmap = null;
        if (uri != null) {
            // Decodes on the calling thread, unlike Play services, which loads images in the
            // background.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                bitmap = null;
            }
        }
        final BitmapDrawable drawable = bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.a(uri, drawable, drawable != null);
            }
        });
    }
}
