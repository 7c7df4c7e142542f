// Stand-in for Glide 4 (com.bumptech.glide.load.engine): disk cache choices. The stand-in caches
// nothing.
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    RESOURCE
}
