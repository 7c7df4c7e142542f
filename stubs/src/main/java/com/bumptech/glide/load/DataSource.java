// Stand-in for Glide 4 (com.bumptech.glide.load): where a loaded image came from. The stand-in
// always fetches, so always REMOTE.
package com.bumptech.glide.load;

public enum DataSource {
    REMOTE
}
