/*
 * Returns a new configuration on each call. The display options set here become the default for
 * every image request that passes no options of its own, with a download icon shown while the
 * picture loads.
 */
package belvero.protius.com.belvero;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal Image Loader settings: pictures are cached in memory and on disk, and a picture that
 * can't be loaded shows noimage.
 */
public class UILconfig {
    public static ImageLoaderConfiguration config(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_file_download_black_24dp)
                .showImageOnFail(R.drawable.noimage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        return new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .build();
    }
}
