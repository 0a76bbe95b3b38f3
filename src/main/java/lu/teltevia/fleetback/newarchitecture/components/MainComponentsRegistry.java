/*
 * Java peer of a native registry that adds the app's Fabric components to a ComponentFactory. The
 * static block loads the fabricjni library before any native call, and register creates the
 * instance, whose constructor immediately builds the native side.
 */
package lu.teltevia.fleetback.newarchitecture.components;

import com.facebook.jni.HybridData;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.soloader.SoLoader;

public class MainComponentsRegistry {
  static {
    SoLoader.loadLibrary("fabricjni");
  }

  /**
   * Reference to the native peer created by initHybrid, kept for this object's lifetime.
   */
  @SuppressWarnings({"unused", "FieldCanBeLocal"})
  private final HybridData mHybridData;

  /**
   * Implemented in C++; receives the factory the components are registered into.
   */
  private native HybridData initHybrid(ComponentFactory componentFactory);

  private MainComponentsRegistry(ComponentFactory componentFactory) {
    mHybridData = initHybrid(componentFactory);
  }

  /** Convenience method for above constructor. */
  public static MainComponentsRegistry register(ComponentFactory componentFactory) {
    return new MainComponentsRegistry(componentFactory);
  }
}
