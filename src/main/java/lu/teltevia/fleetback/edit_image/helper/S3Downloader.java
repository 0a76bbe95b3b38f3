/*
 * Universal Image Loader downloader that keeps all base download behaviour, only passing the
 * context to its parent.
 */
package lu.teltevia.fleetback.edit_image.helper;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class S3Downloader extends BaseImageDownloader {

    public S3Downloader(Context context) {
        super(context);
    }
}
