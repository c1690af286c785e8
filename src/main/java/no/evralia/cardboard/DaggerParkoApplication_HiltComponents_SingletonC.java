/*
 * Builds history-screen objects on demand from the application context that Hilt_ParkoApplication
 * supplies through Builder. Control passes down a chain of objects: retainedComponentBuilder makes
 * an ActivityRetainedCImpl, whose activityComponentBuilder makes an ActivityCImpl for one
 * activity. That activity component injects the history activities by calling back into this
 * class's private provision methods. Every builder and subcomponent keeps the same singletonC
 * reference, and that reference is how they reach those methods and the context module. The only
 * state kept apart from the module is the retained lifecycle.
 */
package no.evralia.cardboard;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import no.evralia.cardboard.di.HistoryFacadeModule_ProvideHistoryFacadeFactory;
import no.evralia.cardboard.di.HistoryFacadeModule_ProvidesHistoryStoreFactory;
import no.evralia.cardboard.login.services.client.store.ClientServicesStore;
import no.evralia.cardboard.login.services.client.store.ClientServicesStore_Factory;
import no.evralia.cardboard.main.history.AddNoteActivity;
import no.evralia.cardboard.main.history.AddNoteActivity_MembersInjector;
import no.evralia.cardboard.main.history.comm.HistoryFacade;
import no.evralia.cardboard.main.history.comm.OrderPaymentReceiptFacade;
import no.evralia.cardboard.main.history.comm.OrderPaymentReceiptFacade_Factory;
import no.evralia.cardboard.main.history.comm.store.HistoryStore;
import no.evralia.cardboard.main.history.details.HistoryDetailsActivity;
import no.evralia.cardboard.main.history.details.HistoryDetailsActivity_MembersInjector;
import no.evralia.cardboard.main.history.list.HistoryActivity;
import no.evralia.cardboard.main.history.list.HistoryActivity_MembersInjector;
import no.evralia.cardboard.main.history.list.HistoryListModel;
import no.evralia.cardboard.main.history.list.HistoryListModel_Factory;
import no.evralia.cardboard.main.history.list.HistoryListModel_MembersInjector;
import no.evralia.cardboard.main.user.UserSettingsFacade;
import no.evralia.cardboard.main.user.UserSettingsFacade_Factory;
import no.evralia.cardboard.main.user.UserSettingsStore;
import no.evralia.cardboard.main.user.UserSettingsStore_Factory;

/**
 * The singleton component and its activity-retained, activity and view-model subcomponents. Every
 * binding is unscoped (a new instance per injection) and takes the application context, except the
 * retained lifecycle, which lives as long as its activity-retained component.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerParkoApplication_HiltComponents_SingletonC extends ParkoApplication_HiltComponents.SingletonC {
  // The only module held; context() reads the application context from it on every call, so every
  // store and facade below is built against the same application.
  private final ApplicationContextModule applicationContextModule;

  // Handed to each builder and subcomponent so they can call this component's private provision
  // methods and read its module.
  private final DaggerParkoApplication_HiltComponents_SingletonC singletonC = this;

  // Private, so instances come only from Builder.build, which first checks that the module was
  // set.
  private DaggerParkoApplication_HiltComponents_SingletonC(
      ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  // Nothing is cached here; each provision method below calls this afresh.
  private Context context() {
    return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
  }

  // Builds a new store on every call, so historyFacade asks for the context twice: once directly
  // and once through this method.
  private HistoryStore historyStore() {
    return HistoryFacadeModule_ProvidesHistoryStoreFactory.providesHistoryStore(context());
  }

  // Each call creates a new store and a new facade, so two screens injected separately never share
  // a HistoryFacade instance.
  private HistoryFacade historyFacade() {
    return HistoryFacadeModule_ProvideHistoryFacadeFactory.provideHistoryFacade(context(), historyStore());
  }

  // The model is built with no arguments and only then field-injected, so its facade is set only
  // once injectHistoryListModel returns.
  private HistoryListModel historyListModel() {
    return injectHistoryListModel(HistoryListModel_Factory.newInstance());
  }

  private ClientServicesStore clientServicesStore() {
    return ClientServicesStore_Factory.newInstance(context());
  }

  private OrderPaymentReceiptFacade orderPaymentReceiptFacade() {
    return OrderPaymentReceiptFacade_Factory.newInstance(context());
  }

  private UserSettingsStore userSettingsStore() {
    return UserSettingsStore_Factory.newInstance(context());
  }

  // Each facade gets its own newly built settings store.
  private UserSettingsFacade userSettingsFacade() {
    return UserSettingsFacade_Factory.newInstance(userSettingsStore());
  }

  // Sets the facade field on a model that is already constructed and returns that same instance.
  private HistoryListModel injectHistoryListModel(HistoryListModel instance) {
    HistoryListModel_MembersInjector.injectHistoryFacade(instance, historyFacade());
    return instance;
  }

  // Empty, because the application has no injected members; Hilt_ParkoApplication.onCreate still
  // calls it before super.onCreate.
  @Override
  public void injectParkoApplication(ParkoApplication parkoApplication) {
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // A new builder on each call, and each build makes a new retained component with its own
    // lifecycle.
    return new ActivityRetainedCBuilder(singletonC);
  }

  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * A null module is rejected here, when it is set, rather than later at build.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public ParkoApplication_HiltComponents.SingletonC build() {
      // Fails when applicationContextModule was never set, so a component cannot exist without a
      // context source.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new DaggerParkoApplication_HiltComponents_SingletonC(applicationContextModule);
    }
  }

  private static final class ActivityRetainedCBuilder implements ParkoApplication_HiltComponents.ActivityRetainedC.Builder {
    private final DaggerParkoApplication_HiltComponents_SingletonC singletonC;

    private ActivityRetainedCBuilder(DaggerParkoApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ParkoApplication_HiltComponents.ActivityRetainedC build() {
      // Every retained component shares this singleton, so all of them draw from the same
      // application context.
      return new ActivityRetainedCImpl(singletonC);
    }
  }

  private static final class ActivityCBuilder implements ParkoApplication_HiltComponents.ActivityC.Builder {
    private final DaggerParkoApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Stays mutable until build, and a second call to activity() replaces the first value; build
     * requires it to have been set.
     */
    private Activity activity;

    private ActivityCBuilder(DaggerParkoApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ParkoApplication_HiltComponents.ActivityC build() {
      // Fails when activity() was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonC, activityRetainedCImpl, activity);
    }
  }

  private static final class ViewModelCBuilder implements ParkoApplication_HiltComponents.ViewModelC.Builder {
    private final DaggerParkoApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Required by build, although the component it builds does not keep it.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(DaggerParkoApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ParkoApplication_HiltComponents.ViewModelC build() {
      // Fails when savedStateHandle() was never called.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(singletonC, activityRetainedCImpl, savedStateHandle);
    }
  }

  private static final class ViewModelCImpl extends ParkoApplication_HiltComponents.ViewModelC {
    private final DaggerParkoApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * savedStateHandleParam is accepted but not stored, because no binding in this component reads
     * it.
     */
    private ViewModelCImpl(DaggerParkoApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * No view model is annotated @HiltViewModel, so the map is empty.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      return Collections.<String, Provider<ViewModel>>emptyMap();
    }
  }

  private static final class ActivityCImpl extends ParkoApplication_HiltComponents.ActivityC {
    private final DaggerParkoApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    /**
     * activityParam is not stored, because each injection below draws only on singleton
     * provisions.
     */
    private ActivityCImpl(DaggerParkoApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public void injectAddNoteActivity(AddNoteActivity addNoteActivity) {
      // Delegates to the private injector, whose return value is dropped here.
      injectAddNoteActivity2(addNoteActivity);
    }

    @Override
    public void injectHistoryDetailsActivity(HistoryDetailsActivity activity) {
      injectHistoryDetailsActivity2(activity);
    }

    @Override
    public void injectHistoryActivity(HistoryActivity activity) {
      injectHistoryActivity2(activity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // The factory receives the application from the module, the empty key set, and a new
      // ViewModelCBuilder tied to this activity's retained component, so any view-model component
      // built through it shares that retained component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), getViewModelKeys(), new ViewModelCBuilder(singletonC, activityRetainedCImpl));
    }

    /**
     * No view model is annotated @HiltViewModel, so no key is known to the factory.
     */
    private Set<String> getViewModelKeys() {
      return Collections.<String>emptySet();
    }

    private AddNoteActivity injectAddNoteActivity2(AddNoteActivity instance) {
      // Supplies a newly built HistoryFacade, with its own store, for this one activity instance.
      AddNoteActivity_MembersInjector.injectHistoryFacade(instance, singletonC.historyFacade());
      return instance;
    }

    private HistoryDetailsActivity injectHistoryDetailsActivity2(HistoryDetailsActivity instance) {
      HistoryDetailsActivity_MembersInjector.injectHistoryFacade(instance, singletonC.historyFacade());
      return instance;
    }

    private HistoryActivity injectHistoryActivity2(HistoryActivity instance) {
      // Four fields are injected, each with a new instance; the list model gets its own
      // HistoryFacade, distinct from any other screen's.
      HistoryActivity_MembersInjector.injectClientServicesStore(instance, singletonC.clientServicesStore());
      HistoryActivity_MembersInjector.injectOrderPaymentReceiptFacade(instance, singletonC.orderPaymentReceiptFacade());
      HistoryActivity_MembersInjector.injectUserSettingsFacade(instance, singletonC.userSettingsFacade());
      HistoryActivity_MembersInjector.injectHistoryListModel(instance, singletonC.historyListModel());
      return instance;
    }
  }

  // There is one of these per retained component; it hands out activity builders and owns the
  // single lifecycle object for that component.
  private static final class ActivityRetainedCImpl extends ParkoApplication_HiltComponents.ActivityRetainedC {
    private final DaggerParkoApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Kept as a raw Provider, so getActivityRetainedLifecycle must cast its result.
     */
    private Provider lifecycleProvider;

    private ActivityRetainedCImpl(DaggerParkoApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
      // initialize runs in the constructor, so lifecycleProvider is set before any caller can
      // reach getActivityRetainedLifecycle.
      initialize();
    }

    private void initialize() {
      // DoubleCheck makes the first get() create the lifecycle and every later get() return that
      // same object for as long as this component lives.
      this.lifecycleProvider = DoubleCheck.provider(ActivityRetainedComponentManager_Lifecycle_Factory.create());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each activity builder carries this retained component, so activities under it share its
      // lifecycle.
      return new ActivityCBuilder(singletonC, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Repeated calls return the same object, because of the DoubleCheck wrapper set in
      // initialize.
      return (ActivityRetainedLifecycle) lifecycleProvider.get();
    }
  }
}
