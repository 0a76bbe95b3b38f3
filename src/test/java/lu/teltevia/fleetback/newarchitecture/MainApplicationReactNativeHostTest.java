/*
 * Checks, on the application Robolectric creates, that MainApplication hands out a
 * MainApplicationReactNativeHost set up for React Native's new architecture. That means the core
 * package, the index entry module, no developer support, turbo modules on with the app's delegate
 * builder, and a single UIManager JSI module.
 */
package lu.teltevia.fleetback.newarchitecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.config.ReactFeatureFlags;
import com.facebook.react.shell.MainReactPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lu.teltevia.fleetback.MainApplication;
import lu.teltevia.fleetback.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationReactNativeHostTest {

    @Test
    public void applicationHandsReactNativeTheNewArchitectureHost() {
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        // If the application returns another host type, this cast throws and fails the test.
        MainApplicationReactNativeHost host =
                (MainApplicationReactNativeHost) application.getReactNativeHost();

        assertTrue(host.getPackages().stream().anyMatch(p -> p instanceof MainReactPackage));
        assertEquals("index", host.getJSMainModuleName());
        assertFalse(host.getUseDeveloperSupport());
        assertTrue(ReactFeatureFlags.useTurboModules);
        assertTrue(host.getReactPackageTurboModuleManagerDelegateBuilder()
                instanceof MainApplicationTurboModuleManagerDelegate.Builder);
        // The test only passes if the JSI module list can be built with both arguments null.
        assertEquals(JSIModuleType.UIManager, host.getJSIModulePackage()
                .getJSIModules(null, null).get(0).getJSIModuleType());
        assertEquals(1, host.getJSIModulePackage().getJSIModules(null, null).size());
    }
}
