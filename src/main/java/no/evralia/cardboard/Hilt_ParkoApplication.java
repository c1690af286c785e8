package no.evralia.cardboard;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of ParkoApplication: owns the singleton component, which activity components are built from,
 * and injects the application in onCreate.
 */
public abstract class Hilt_ParkoApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * The component is built from this application, which becomes the module's context.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerParkoApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_ParkoApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    // The same component the manager holds; activity components are built from it.
    return this.componentManager().generatedComponent();
  }

  /**
   * A subclass that skips super.onCreate also skips injection.
   */
  @CallSuper
  @Override
  public void onCreate() {
    // The cast is only safe because ParkoApplication is the one class extending this base.
    ((ParkoApplication_GeneratedInjector) generatedComponent()).injectParkoApplication(UnsafeCasts.<ParkoApplication>unsafeCast(this));
    // Injection comes first, and ParkoApplication calls this before its own setup, so that setup
    // runs after injection.
    super.onCreate();
  }
}
