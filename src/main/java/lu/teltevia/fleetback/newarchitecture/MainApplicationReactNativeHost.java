/*
 * Configures the React Native host: developer support off, autolinked packages, the JS entry
 * module "index", and the app's TurboModule delegate builder. Its JSI module package supplies one
 * UIManager module whose provider builds Fabric. That provider fills a ComponentFactory with core
 * and app components, collects view managers from the host's ReactInstanceManager, and passes both
 * to a FabricJSIModuleProvider with the default config.
 */
package lu.teltevia.fleetback.newarchitecture;

import android.app.Application;

import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JSIModuleProvider;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.fabric.CoreComponentsRegistry;
import com.facebook.react.fabric.FabricJSIModuleProvider;
import com.facebook.react.fabric.ReactNativeConfig;
import com.facebook.react.uimanager.ViewManagerRegistry;

import java.util.ArrayList;
import java.util.List;

import lu.teltevia.fleetback.newarchitecture.components.MainComponentsRegistry;
import lu.teltevia.fleetback.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate;

public class MainApplicationReactNativeHost extends ReactNativeHost {

    public MainApplicationReactNativeHost(Application application) {
        super(application);
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // Developer support is off for every build that uses this host.
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        @SuppressWarnings("UnnecessaryLocalVariable")
        List<ReactPackage> packages = new PackageList(this).getPackages();

        return packages;
    }

    @Override
    protected String getJSMainModuleName() {
        // Name of the JS entry module the bundle is built from.
        return "index";
    }

    @Override
    protected ReactPackageTurboModuleManagerDelegate.Builder getReactPackageTurboModuleManagerDelegateBuilder() {
        // Supplies the builder that creates the app's delegate, whose native side decides which
        // TurboModules exist.
        return new MainApplicationTurboModuleManagerDelegate.Builder();
    }

    @Override
    protected JSIModulePackage getJSIModulePackage() {
        return new JSIModulePackage() {
            @Override
            public List<JSIModuleSpec> getJSIModules(
                    final ReactApplicationContext reactApplicationContext,
                    final JavaScriptContextHolder jsContext) {
                final List<JSIModuleSpec> specs = new ArrayList<>();

                specs.add(
                        new JSIModuleSpec() {
                            @Override
                            public JSIModuleType getJSIModuleType() {
                                // Declaring the UIManager type makes this spec provide the Fabric
                                // UI manager.
                                return JSIModuleType.UIManager;
                            }

                            @Override
                            public JSIModuleProvider<UIManager> getJSIModuleProvider() {
                                // Both registries must add their components to this factory before
                                // it is handed to the Fabric provider below; core components
                                // register before the app's own.
                                ComponentFactory componentFactory = new ComponentFactory();
                CoreComponentsRegistry.register(componentFactory);
                MainComponentsRegistry.register(componentFactory);
                                // The qualified this reaches the enclosing host from inside the
                                // nested anonymous classes.
                                ReactInstanceManager reactInstanceManager = MainApplicationReactNativeHost.this.getReactInstanceManager();

                                // Fabric receives the view managers that the instance manager
                                // creates or has already created for this context.
                                ViewManagerRegistry viewManagerRegistry =
                                        new ViewManagerRegistry(reactInstanceManager.getOrCreateViewManagers(reactApplicationContext));
                                return new FabricJSIModuleProvider(
                                        reactApplicationContext,
                                        componentFactory,
                                        ReactNativeConfig.DEFAULT_CONFIG,
                                        viewManagerRegistry);
                            }
                        });
                // The list holds only the single UIManager spec.
                return specs;
            }
        };
    }
}
