// Stand-in for Glide 4 (com.bumptech.glide): into(imageView) fetches the URL on a background
// thread and decodes it with BitmapFactory; on the main thread the listener's onResourceReady
// comes first, then the image is set unless it returned true. A failure calls onLoadFailed with a
// GlideException.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Unlike Glide, whose into returns a ViewTarget, caches, and cancels any earlier request on the
 * view, this stub returns nothing and fetches on a new thread, so an older load finishing later
 * can overwrite a newer image.
 */
public class RequestBuilder<T> {
    private final String url;
    private RequestListener<Drawable> listener;

    RequestBuilder(String url) {
        this.url = url;
    }

    /** The stand-in neither caches nor transforms, so the options change nothing. */
    public RequestBuilder<T> apply(RequestOptions options) {
        return this;
    }

    @SuppressWarnings("unchecked")
    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = (RequestListener<Drawable>) listener;
        return this;
    }

    public void into(final ImageView view) {
        final Target<Drawable> target = new Target<Drawable>() {
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                GlideException error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (connection.getResponseCode() != 200) {
                        error = new GlideException("HTTP " + connection.getResponseCode() + " for " + url, null);
                    } else {
                        InputStream in = connection.getInputStream();
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        if (bitmap == null) {
                            error = new GlideException("Cannot decode the image at " + url, null);
                        }
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    error = new GlideException("Failed to load " + url, e);
                }
                final Bitmap result = bitmap;
                final GlideException failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            if (listener != null) {
                                // Its boolean result is ignored here; Glide uses it to decide
                                // whether its own failure handling runs.
                                listener.onLoadFailed(failure, url, target, true);
                            }
                            return;
                        }
                        Drawable drawable = new BitmapDrawable(view.getResources(), result);
                        if (listener == null || !listener.onResourceReady(drawable, url, target, DataSource.REMOTE, true)) {
                            view.setImageDrawable(drawable);
                        }
                    }
                });
            }
        }, "Glide").start();
    }
}
