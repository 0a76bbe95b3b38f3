/*
 * Delegate that hands TurboModule creation to C++ through native methods, built by its Builder
 * when the host requests one. Before use, maybeLoadOtherSoLibraries loads the app's native module
 * library once per process, tracked by a static flag.
 */
package lu.teltevia.fleetback.newarchitecture.modules;

import com.facebook.jni.HybridData;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;

import java.util.List;

/**
 * Class responsible to load the TurboModules. This class has native methods and needs a
 * corresponding C++ implementation to work correctly.
 */
public class MainApplicationTurboModuleManagerDelegate
        extends ReactPackageTurboModuleManagerDelegate {

    /**
     * Shared by every instance, so the library load is attempted only once per process.
     */
    private static volatile boolean sIsSoLibraryLoaded;

    protected MainApplicationTurboModuleManagerDelegate(
            ReactApplicationContext reactApplicationContext, List<ReactPackage> packages) {
        super(reactApplicationContext, packages);
    }

    /**
     * Creates the C++ peer that backs this delegate.
     */
    @Override
    protected native HybridData initHybrid();

    /**
     * Answered by the native implementation for each requested module name.
     */
    native boolean canCreateTurboModule(String moduleName);

    public static class Builder extends ReactPackageTurboModuleManagerDelegate.Builder {
        @Override
        protected MainApplicationTurboModuleManagerDelegate build(
                ReactApplicationContext context, List<ReactPackage> packages) {
            return new MainApplicationTurboModuleManagerDelegate(context, packages);
        }
    }

    @Override
    protected synchronized void maybeLoadOtherSoLibraries() {
        // Loads the app's native modules library only once.
        if (!sIsSoLibraryLoaded) {
            // The name must match the app's built native library, or loading fails.
            SoLoader.loadLibrary("fleetback_appmodules");
            sIsSoLibraryLoaded = true;
        }
    }
}
