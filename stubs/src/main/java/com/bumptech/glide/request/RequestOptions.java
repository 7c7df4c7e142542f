// Stand-in for Glide 4 (com.bumptech.glide.request): request options. The stand-in neither caches
// nor transforms, so they are accepted and change nothing.
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    public RequestOptions fitCenter() {
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestOptions override(int width, int height) {
        return this;
    }
}
