package com.mopub.volley.toolbox;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for NetworkImageView of MoPub's volley networking, which no package registry serves: an
 * image view with the resource ids it shows while loading and after an error, and the accessors of
 * them that the project's listener (NetworkImageView$1) calls. It loads no image, and no image
 * is set: both ids stay 0 (none).
 */
public class NetworkImageView extends ImageView {

    private int defaultImageId;
    private int errorImageId;

    public NetworkImageView(Context context) {
        super(context);
    }

    // The error image's resource id (0: none).
    static int access$2900(NetworkImageView view) {
        return view.errorImageId;
    }

    // The default image's resource id (0: none).
    static int access$3000(NetworkImageView view) {
        return view.defaultImageId;
    }
}
