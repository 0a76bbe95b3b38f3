package lu.teltevia.fleetback;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.config.ReactFeatureFlags;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import lu.teltevia.fleetback.edit_image.helper.S3Downloader;
import lu.teltevia.fleetback.newarchitecture.MainApplicationReactNativeHost;

/**
 * Sets up the image loader that the editor displays photos with, and hands React Native its
 * new-architecture host.
 */
public class MainApplication extends Application implements ReactApplication {

    /**
     * Cached in memory and on disk; ImageLoaderHelper removes a path from both after a save.
     */
    private static DisplayImageOptions options;

    private final ReactNativeHost reactNativeHost = new MainApplicationReactNativeHost(this);

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public static DisplayImageOptions getOptions() {
        return options;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The host's TurboModule delegate is used only with this flag on.
        ReactFeatureFlags.useTurboModules = true;

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new S3Downloader(this))
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(configuration);
    }
}
