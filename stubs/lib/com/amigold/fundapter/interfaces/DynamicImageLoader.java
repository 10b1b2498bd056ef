// Stand-in for the FunDapter library's DynamicImageLoader, written from its callers.
package com.amigold.fundapter.interfaces;

import android.widget.ImageView;

public interface DynamicImageLoader {
    void loadImage(String url, ImageView imageView);
}
