// Stand-in for Glide 4 (com.bumptech.glide.request.target): what a request loads into. The
// stand-in hands listeners a bare one for the ImageView.
package com.bumptech.glide.request.target;

public interface Target<R> {
}
