package com.mopub.volley.toolbox;

import android.graphics.Bitmap;

import com.mopub.volley.VolleyError;

/**
 * Stand-in for ImageLoader of MoPub's volley networking, which no package registry serves: only the
 * types that the project uses. It loads no image.
 */
public class ImageLoader {

    // Told when an image load ends: with the image, or with the error.
    public interface ImageListener {
        void onErrorResponse(VolleyError error);

        void onResponse(ImageContainer response, boolean isImmediate);
    }

    // One image load: its bitmap once loaded.
    public class ImageContainer {
        private Bitmap bitmap;

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
