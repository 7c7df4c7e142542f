// Stand-in for Glide 4 (com.bumptech.glide): with(context).load(url)...into(imageView) fetches the
// image over HTTP for real. No caching, no transformations.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
