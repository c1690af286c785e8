/*
 * Holds one lazily created ActivityComponentManager per activity and serves its component through
 * GeneratedComponentManagerHolder. When the context becomes available, the component is cast to
 * the HistoryDetailsActivity injector and the subclass is injected once. Both constructors add the
 * listener, so either super constructor leads to injection. The default ViewModel factory is
 * wrapped so that view models obtained from this activity can be supplied by the component.
 */
package no.evralia.cardboard.main.history.details;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of HistoryDetailsActivity: injects its @Inject fields from the activity component as soon as the
 * context is available, i.e. inside onCreate before the subclass's own code runs.
 */
public abstract class Hilt_HistoryDetailsActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set on the first inject() call; later calls skip injection, whether they come from the
   * listener or from a subclass.
   */
  private boolean injected = false;

  Hilt_HistoryDetailsActivity() {
    super();
    _initHiltInternal();
  }

  Hilt_HistoryDetailsActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  /**
   * Subclasses may override this; componentManager() calls it at most once per activity.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Checked once without the lock for speed and again inside it, so only one thread builds the
    // manager; volatile makes the finished object visible to the unlocked read.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // Marked before injecting, so a call made again during injection returns at once.
      injected = true;
      ((HistoryDetailsActivity_GeneratedInjector) this.generatedComponent()).injectHistoryDetailsActivity(UnsafeCasts.<HistoryDetailsActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
