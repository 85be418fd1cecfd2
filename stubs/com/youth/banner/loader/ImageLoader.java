// Stand-in for the youth Banner library (com.youth.banner), not served by any registry here:
// the app supplies how each banner image is loaded.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
