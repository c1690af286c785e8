/*
 * Declares the Hilt component hierarchy for the application as nested abstract classes, one per
 * component (singleton, activity-retained, activity, view-model, fragment, view,
 * view-with-fragment and service), plus an empty builder-module interface for each non-singleton
 * component. The components link into a chain through builder entry points: SingletonC exposes the
 * activity-retained component builder, and ActivityRetainedC exposes the activity component
 * builder along with its retained lifecycle. ActivityC carries the injector interfaces for
 * AddNoteActivity, HistoryDetailsActivity and HistoryActivity, and the default view-model
 * factories entry point. ViewModelC provides the view-model factories entry point. Components that
 * list only GeneratedComponent contribute no entry points or injectors of their own.
 */
package no.evralia.cardboard;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

import no.evralia.cardboard.main.history.AddNoteActivity_GeneratedInjector;
import no.evralia.cardboard.main.history.details.HistoryDetailsActivity_GeneratedInjector;
import no.evralia.cardboard.main.history.list.HistoryActivity_GeneratedInjector;

/**
 * A collection of Hilt component definitions.
 *
 * <p>See {@link dagger.hilt.android.components} and {@link dagger.hilt.DefineComponent} for
 * more information regarding each component and the scope and lifetime of each.
 */
public final class ParkoApplication_HiltComponents {
  /**
   * Private so the outer class only acts as a namespace for the nested component types and is
   * never instantiated.
   */
  private ParkoApplication_HiltComponents() {
  }

  /**
   * @see dagger.hilt.android.components.ViewWithFragmentComponent
   */
  public abstract static class ViewWithFragmentC implements GeneratedComponent {
    /**
     * @see dagger.hilt.android.components.ViewWithFragmentComponent
     */
    interface Builder {
    }
  }

  /**
   * @see dagger.hilt.android.components.FragmentComponent
   */
  public abstract static class FragmentC implements GeneratedComponent {
    /**
     * @see dagger.hilt.android.components.FragmentComponent
     */
    interface Builder {
    }
  }

  /**
   * @see dagger.hilt.android.components.ViewComponent
   */
  public abstract static class ViewC implements GeneratedComponent {
    /**
     * @see dagger.hilt.android.components.ViewComponent
     */
    interface Builder {
    }
  }

  /**
   * @see dagger.hilt.android.components.ViewModelComponent
   */
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    /**
     * @see dagger.hilt.android.components.ViewModelComponent
     */
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * @see dagger.hilt.android.components.ActivityComponent
   */
  public abstract static class ActivityC implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, GeneratedComponent, AddNoteActivity_GeneratedInjector, HistoryDetailsActivity_GeneratedInjector, HistoryActivity_GeneratedInjector {
    /**
     * @see dagger.hilt.android.components.ActivityComponent
     */
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * @see dagger.hilt.android.components.ActivityRetainedComponent
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    /**
     * @see dagger.hilt.android.components.ActivityRetainedComponent
     */
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * @see dagger.hilt.android.components.ServiceComponent
   */
  public abstract static class ServiceC implements GeneratedComponent {
    /**
     * @see dagger.hilt.android.components.ServiceComponent
     */
    interface Builder {
    }
  }

  /**
   * @see dagger.hilt.android.components.SingletonComponent
   */
  public abstract static class SingletonC implements HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent, ParkoApplication_GeneratedInjector {
  }

  /**
   * This and the other CBuilderModule interfaces below declare no members; each is named after the
   * component whose builder it matches.
   */
  interface ViewWithFragmentCBuilderModule {
  }

  interface FragmentCBuilderModule {
  }

  interface ViewCBuilderModule {
  }

  interface ViewModelCBuilderModule {
  }

  /**
   * Empty like the others, even though ActivityC is the component that carries the activity
   * injectors.
   */
  interface ActivityCBuilderModule {
  }

  interface ActivityRetainedCBuilderModule {
  }

  interface ServiceCBuilderModule {
  }
}
