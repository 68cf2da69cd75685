/*
 * Assembles the application's dependency graph and injects members into the application object,
 * four activities and six support fragments. A Builder collects the Application and module
 * instances. The constructor's initialize step then wires memoized providers for settings, the
 * database, its DAOs and a LocationHelper, plus providers of per-activity subcomponent builders.
 * Injecting the application installs dispatching injectors whose activity map routes each of the
 * four activity classes to a fresh builder; the resulting subcomponent sets fragment injectors
 * and, for three activities, a presenter. MainActivity's subcomponent carries a six-entry fragment
 * map whose subcomponents build view models, filling them with the shared settings and with
 * repositories requested on each call.
 */
package com.dranoro.bluetoothletool.injection;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import com.dranoro.bluetoothletool.BLETApplication;
import com.dranoro.bluetoothletool.base.PresenterInjector;
import com.dranoro.bluetoothletool.base.PresenterFragmentInjector;
import com.dranoro.bluetoothletool.base.ViewModelInjector;
import com.dranoro.bluetoothletool.data.local.AppDatabase;
import com.dranoro.bluetoothletool.data.local.devicetype.DeviceTypeDao;
import com.dranoro.bluetoothletool.data.local.notification.NotificationModelDao;
import com.dranoro.bluetoothletool.data.local.manufacturer.ManufacturerInformationDao;
import com.dranoro.bluetoothletool.data.local.paired.PairedDao;
import com.dranoro.bluetoothletool.data.local.a.SimulateDao;
import com.dranoro.bluetoothletool.screens.MainActivity;
import com.dranoro.bluetoothletool.screens.broadcast.BroadcastFragment;
import com.dranoro.bluetoothletool.screens.broadcast.BroadcastFragmentSubcomponent;
import com.dranoro.bluetoothletool.screens.broadcast.BroadcastFragmentInjector;
import com.dranoro.bluetoothletool.screens.broadcast.BroadcastRepository;
import com.dranoro.bluetoothletool.screens.broadcast.BroadcastViewModel;
import com.dranoro.bluetoothletool.screens.broadcast.BroadcastViewModel_Factory;
import com.dranoro.bluetoothletool.screens.broadcast.BroadcastViewModelInjector;
import com.dranoro.bluetoothletool.screens.broadcast.add.AddSimulateActivity;
import com.dranoro.bluetoothletool.screens.broadcast.add.AddSimulateContract;
import com.dranoro.bluetoothletool.screens.broadcast.add.AddSimulatePresenter_Factory;
import com.dranoro.bluetoothletool.screens.location.MapContract;
import com.dranoro.bluetoothletool.screens.location.MapFragment;
import com.dranoro.bluetoothletool.screens.location.MapFragmentModule;
import com.dranoro.bluetoothletool.screens.location.MapDataProviderFactory;
import com.dranoro.bluetoothletool.screens.location.LocationHelper;
import com.dranoro.bluetoothletool.screens.notifications.AddNotificationDialogFragment;
import com.dranoro.bluetoothletool.screens.notifications.AddNotificationDialogFragmentContract;
import com.dranoro.bluetoothletool.screens.notifications.AddNotificationFragmentInjector;
import com.dranoro.bluetoothletool.screens.notifications.NotificationRepository;
import com.dranoro.bluetoothletool.screens.notifications.NotificationViewModel;
import com.dranoro.bluetoothletool.screens.notifications.NotificationViewModelFactory;
import com.dranoro.bluetoothletool.screens.notifications.NotificationViewModelMembersInjector;
import com.dranoro.bluetoothletool.screens.notifications.NotificationsFragment;
import com.dranoro.bluetoothletool.screens.notifications.NotificationsFragmentContract;
import com.dranoro.bluetoothletool.screens.notifications.NotificationsFragmentInjector;
import com.dranoro.bluetoothletool.screens.saveddevices.SavedDevicesFragment;
import com.dranoro.bluetoothletool.screens.saveddevices.SavedDevicesFragmentModule;
import com.dranoro.bluetoothletool.screens.saveddevices.SavedDevicesFragmentInjector;
import com.dranoro.bluetoothletool.screens.saveddevices.SavedDevicesRepository;
import com.dranoro.bluetoothletool.screens.saveddevices.SavedDevicesViewModel;
import com.dranoro.bluetoothletool.screens.saveddevices.SavedDevicesViewModelFactory;
import com.dranoro.bluetoothletool.screens.saveddevices.SavedDevicesViewModelInjector;
import com.dranoro.bluetoothletool.screens.scanner.FoundDevicesFragment;
import com.dranoro.bluetoothletool.screens.scanner.FoundDevicesFragmentSubcomponent;
import com.dranoro.bluetoothletool.screens.scanner.FoundDevicesFragmentMembersInjector;
import com.dranoro.bluetoothletool.screens.scanner.FoundDevicesViewModel;
import com.dranoro.bluetoothletool.screens.scanner.FoundDevicesViewModelFactory;
import com.dranoro.bluetoothletool.screens.scanner.FoundDevicesViewModelInjector;
import com.dranoro.bluetoothletool.screens.scanner.info.DeviceInfoActivity;
import com.dranoro.bluetoothletool.screens.scanner.info.InfoContract;
import com.dranoro.bluetoothletool.screens.scanner.info.InfoPresenterFactory;
import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;
import com.dranoro.bluetoothletool.screens.settings.SettingsActivity;
import com.dranoro.bluetoothletool.screens.settings.SettingsPresenter;
import com.dranoro.bluetoothletool.screens.settings.SettingsPresenterFactory;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Implements AppComponent and can only be created through Builder.build, since the constructor is
 * private; all component-wide state lives in the fields below and is assigned once in initialize.
 */
public final class DaggerAppComponent implements AppComponent {

  /**
   * The Application taken from the builder, passed as-is to the view model factories in the
   * fragment subcomponents; applicationProvider wraps the same object for the provider-based
   * factories.
   */
  private Application application;

  /**
   * Holds the builder's NetworkModule, which is the receiver for all three repository-producing
   * methods further down.
   */
  private NetworkModule appModule;

  /**
   * Each get() returns a new builder, so every MainActivity injection gets its own subcomponent
   * and its own six fragment-builder providers.
   */
  private Provider<MainActivityModule.MainActivitySubcomponent.Builder> mainActivityBuilderProvider;

  /**
   * Supplies a new DeviceInfoActivity subcomponent builder per get(); the activity map registers
   * it under DeviceInfoActivity.class.
   */
  private Provider<DeviceInfoActivityModule.DeviceInfoActivitySubcomponent.Builder>
      mainFragmentBuilderProvider;

  /**
   * Supplies a new AddSimulateActivity subcomponent builder per get(), registered under
   * AddSimulateActivity.class.
   */
  private Provider<AddSimulateActivityModule.AddSimulateActivitySubcomponent.Builder>
      addSimulateActivityBuilderProvider;

  /**
   * Supplies a new SettingsActivity subcomponent builder per get(), registered under
   * SettingsActivity.class.
   */
  private Provider<SettingsActivityModule.SettingsActivitySubcomponent.Builder>
      settingsActivityBuilderProvider;

  /**
   * Constant provider that returns the builder's Application on every get(); the settings,
   * database and LocationHelper factories take it as input.
   */
  private Provider<Application> applicationProvider;

  /**
   * DoubleCheck-wrapped, so the first get() builds the TutorialSettings through the AppModule
   * method and every later get() returns that same object; every view model and the map fragment
   * receive it from here.
   */
  private Provider<TutorialSettings> settingsProvider;

  /**
   * Memoized AppDatabase whose creation waits until a DAO provider or a presenter factory first
   * asks for it; after that all five DAO providers reuse it.
   */
  private Provider<AppDatabase> appDatabaseProvider;

  /**
   * Memoized PairedDao read from the shared database; one of the three DAOs handed to each
   * SavedDevicesRepository.
   */
  private Provider<PairedDao> savedDevicesDaoProvider;

  /**
   * Memoized DeviceTypeDao, the second input of each SavedDevicesRepository.
   */
  private Provider<DeviceTypeDao> broadcastDaoProvider;

  /**
   * Memoized ManufacturerInformationDao, the third DAO that savedDevicesViewModelFactory passes to
   * the repository method.
   */
  private Provider<ManufacturerInformationDao> notificationDaoProvider;

  /**
   * Memoized SimulateDao; it is the only DAO that broadcastViewModelFactory uses.
   */
  private Provider<SimulateDao> simulateDaoProvider;

  /**
   * Memoized LocationHelper built from the Application by the SettingsModule method; the map
   * presenter factory is its only consumer.
   */
  private Provider<LocationHelper> settingsRepositoryProvider;

  /**
   * Memoized NotificationModelDao; every NotificationRepository request passes this one instance.
   */
  private Provider<NotificationModelDao> deviceInfoDaoProvider;

  /**
   * All wiring happens in initialize, so the component is complete when the constructor returns,
   * yet nothing beyond providers and factories has been instantiated.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for callers, who must hand an Application to the returned builder before build or
   * build throws.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Wires every component-level provider. Order matters: each factory captures the provider object
   * it is given at create time. applicationProvider must therefore be assigned before the
   * settings, database and LocationHelper factories, and appDatabaseProvider before the five DAO
   * factories; reversing either would hand a null provider to a factory. No settings, database or
   * DAO object is built here, because DoubleCheck defers creation to the first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Plain anonymous providers rather than memoized ones: a fresh subcomponent builder per
    // request keeps the instance seeded for one activity apart from the next.
    this.mainActivityBuilderProvider =
        new Provider<MainActivityModule.MainActivitySubcomponent.Builder>() {
          @Override
          public MainActivityModule.MainActivitySubcomponent.Builder get() {
            return new MainSubcomponentBuilder();
          }
        };
    this.mainFragmentBuilderProvider =
        new Provider<DeviceInfoActivityModule.DeviceInfoActivitySubcomponent.Builder>() {
          @Override
          public DeviceInfoActivityModule.DeviceInfoActivitySubcomponent.Builder get() {
            return new DeviceInfoActivitySubcomponentBuilder();
          }
        };
    this.addSimulateActivityBuilderProvider =
        new Provider<AddSimulateActivityModule.AddSimulateActivitySubcomponent.Builder>() {
          @Override
          public AddSimulateActivityModule.AddSimulateActivitySubcomponent.Builder get() {
            return new AddSimulateActivitySubcomponentBuilder();
          }
        };
    this.settingsActivityBuilderProvider =
        new Provider<SettingsActivityModule.SettingsActivitySubcomponent.Builder>() {
          @Override
          public SettingsActivityModule.SettingsActivitySubcomponent.Builder get() {
            return new SettingsActivitySubcomponentBuilder();
          }
        };
    // Kept as a field for the view model factories, which take the Application itself rather than
    // a provider.
    this.application = builder.application;
    this.applicationProvider = InstanceFactory.create(builder.application);
    // Built from the builder's AppModule and made app-wide by DoubleCheck. Example: two fragments
    // injected one after the other both receive the object created by the first get().
    this.settingsProvider =
        DoubleCheck.provider(
            AppModule_ProvideSettingsFactory.create(builder.appModule, applicationProvider));
    // The NetworkModule is stored as a plain field rather than behind a provider because the
    // repository methods call into it directly on every request.
    this.appModule = builder.networkModule;
    this.appDatabaseProvider =
        DoubleCheck.provider(
            DataModule_ProvideAppDatabaseFactory.create(builder.dataModule, applicationProvider));
    // The five DAO providers all read from appDatabaseProvider, so whichever DAO is requested
    // first triggers creation of the database and the rest reuse it.
    this.savedDevicesDaoProvider =
        DoubleCheck.provider(
            DataModule_ProvideSavedDeviceDaoFactory.create(builder.dataModule, appDatabaseProvider));
    this.broadcastDaoProvider =
        DoubleCheck.provider(
            DataModule_ProvideBroadcastDaoFactory.create(builder.dataModule, appDatabaseProvider));
    this.notificationDaoProvider =
        DoubleCheck.provider(
            DataModule_ProvideNotificationDaoFactory.create(builder.dataModule, appDatabaseProvider));
    this.simulateDaoProvider =
        DoubleCheck.provider(
            DataModule_ProvideSimulateDaoFactory.create(builder.dataModule, appDatabaseProvider));
    // Built from builder.settingsModule and the Application, and typed as a LocationHelper
    // provider.
    this.settingsRepositoryProvider =
        DoubleCheck.provider(
            SettingsModule_ProvideSettingsRepositoryFactory.create(
                builder.settingsModule, applicationProvider));
    this.deviceInfoDaoProvider =
        DoubleCheck.provider(
            DataModule_ProvideDeviceInfoDaoFactory.create(builder.dataModule, appDatabaseProvider));
  }

  /**
   * Assigns the five dispatching injectors of a DaggerApplication, each built fresh, and only then
   * calls injectSetInjected, so the application is marked injected once all five fields hold
   * values.
   */
  @SuppressWarnings("unchecked")
  private DaggerApplication injectMembers(DaggerApplication instance) {
    DaggerApplication_MembersInjector.injectActivityInjector(instance, activityInjector());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(
        instance, broadcastReceiverInjector());
    DaggerApplication_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
    DaggerApplication_MembersInjector.injectServiceInjector(instance, serviceInjector());
    DaggerApplication_MembersInjector.injectContentProviderInjector(
        instance, contentProviderInjector());
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    return instance;
  }

  /**
   * Performs the same five assignments and the final injected marker as the DaggerApplication
   * overload, with its own freshly built dispatching injectors.
   */
  @SuppressWarnings("unchecked")
  private BLETApplication injectMembers(BLETApplication instance) {
    DaggerApplication_MembersInjector.injectActivityInjector(instance, activityInjector());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(
        instance, broadcastReceiverInjector());
    DaggerApplication_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
    DaggerApplication_MembersInjector.injectServiceInjector(instance, serviceInjector());
    DaggerApplication_MembersInjector.injectContentProviderInjector(
        instance, contentProviderInjector());
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    return instance;
  }

  /**
   * Delegates to injectMembers; each call creates new DispatchingAndroidInjector objects rather
   * than reusing earlier ones.
   */
  @Override
  public void inject(DaggerApplication daggerApplication) {
    injectMembers(daggerApplication);
  }

  @Override
  public void inject(BLETApplication bletApplication) {
    injectMembers(bletApplication);
  }

  /**
   * Builds a four-entry map from activity class to the provider of that activity's subcomponent
   * builder, sized by newMapBuilder(4) for exactly those entries. The raw Provider casts are
   * needed because Java generics are invariant: a Provider of a specific Builder type is not a
   * Provider of AndroidInjector.Factory even though the builders are used as factories.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      activityInjectors() {
    return MapBuilder
        .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
            newMapBuilder(4)
        .put(MainActivity.class, (Provider) mainActivityBuilderProvider)
        .put(DeviceInfoActivity.class, (Provider) mainFragmentBuilderProvider)
        .put(AddSimulateActivity.class, (Provider) addSimulateActivityBuilderProvider)
        .put(SettingsActivity.class, (Provider) settingsActivityBuilderProvider)
        .build();
  }

  /**
   * A new dispatching injector over a freshly built map on each call; it looks up the entry keyed
   * by the exact class of the activity being injected.
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(activityInjectors());
  }

  /**
   * Holds no entries, so it has no factory for any BroadcastReceiver class; the Service and
   * ContentProvider injectors below are empty in the same way.
   */
  private DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        Collections.<Class<? extends BroadcastReceiver>, Provider<
                    AndroidInjector.Factory<? extends BroadcastReceiver>>>emptyMap());
  }

  /**
   * Also empty, and it is the framework fragment injector that every activity subcomponent
   * installs, so framework Fragment classes have no factory in any injector this component hands
   * out.
   */
  private DispatchingAndroidInjector<Fragment> fragmentInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        Collections.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
                emptyMap());
  }

  private DispatchingAndroidInjector<Service> serviceInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        Collections.<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>
            emptyMap());
  }

  private DispatchingAndroidInjector<ContentProvider> contentProviderInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        Collections.<Class<? extends ContentProvider>,
                        Provider<
                AndroidInjector.Factory<? extends ContentProvider>>>emptyMap());
  }

  /**
   * Returns a SavedDevicesRepository, not a factory. Nothing is cached here: each call invokes the
   * NetworkModule method again with the three shared DAOs, so the SavedDevices, FoundDevices and
   * both notification view models each receive the result of their own call.
   */
  private SavedDevicesRepository savedDevicesViewModelFactory() {
    return NetworkModule_ProvideSavedDevicesRepositoryFactory.proxyProvideSavedDevicesRepository(
            appModule, savedDevicesDaoProvider.get(), broadcastDaoProvider.get(),
            notificationDaoProvider.get());
  }

  /**
   * Same per-call pattern with the shared SimulateDao; each BroadcastViewModel injection triggers
   * exactly one call.
   */
  private BroadcastRepository broadcastViewModelFactory() {
    return NetworkModule_ProvideBroadcastRepositoryFactory.proxyProvideBroadcastRepository(
        appModule, simulateDaoProvider.get());
  }

  /**
   * Unscoped, so there is a new NotificationRepository per call, built over the shared
   * NotificationModelDao.
   */
  private NotificationRepository notificationViewModelFactory() {
    return NetworkModule_ProvideNotificationRepositoryFactory.proxyProvideNotificationRepository(
        appModule, deviceInfoDaoProvider.get());
  }

  /**
   * Builder handed out by settingsActivityBuilderProvider; seedInstance has to run before build.
   */
  private final class SettingsActivitySubcomponentBuilder
      extends SettingsActivityModule.SettingsActivitySubcomponent.Builder {
    private SettingsActivity activity;

    @Override
    public SettingsActivityModule.SettingsActivitySubcomponent build() {
      // Without a seeded activity, build throws IllegalStateException naming the activity class
      // instead of returning a subcomponent.
      if (activity == null) {
        throw new IllegalStateException(SettingsActivity.class.getCanonicalName() + " must be set");
      }
      return new SettingsSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SettingsActivity instance) {
      // Rejects null immediately, so a null activity fails here rather than later in build.
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Same seed-then-build contract as the settings builder, for DeviceInfoActivity.
   */
  private final class DeviceInfoActivitySubcomponentBuilder
      extends DeviceInfoActivityModule.DeviceInfoActivitySubcomponent.Builder {
    private DeviceInfoActivity activity;

    @Override
    public DeviceInfoActivityModule.DeviceInfoActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            DeviceInfoActivity.class.getCanonicalName() + " must be set");
      }
      return new DeviceInfoSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DeviceInfoActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Same seed-then-build contract, for AddSimulateActivity.
   */
  private final class AddSimulateActivitySubcomponentBuilder
      extends AddSimulateActivityModule.AddSimulateActivitySubcomponent.Builder {
    private AddSimulateActivity activity;

    @Override
    public AddSimulateActivityModule.AddSimulateActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            AddSimulateActivity.class.getCanonicalName() + " must be set");
      }
      return new AddSimulateSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AddSimulateActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Same seed-then-build contract, for MainActivity; a successful build yields the subcomponent
   * that owns the six fragment builders.
   */
  private final class MainSubcomponentBuilder
      extends MainActivityModule.MainActivitySubcomponent.Builder {
    private MainActivity activity;

    @Override
    public MainActivityModule.MainActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MainActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for one SettingsActivity injection; its only state is the memoized presenter
   * provider.
   */
  private final class SettingsSubcomponentImpl
      implements SettingsActivityModule.SettingsActivitySubcomponent {
    private Provider<SettingsPresenter> settingsPresenterProvider;

    private SettingsSubcomponentImpl(SettingsActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SettingsActivitySubcomponentBuilder builder) {

      // This DoubleCheck belongs to this subcomponent, so its cache lasts only as long as the
      // subcomponent; a later SettingsActivity injection builds a new subcomponent with its own
      // cache.
      this.settingsPresenterProvider = DoubleCheck.provider(SettingsPresenterFactory.getInstance());
    }

    /**
     * Settings screens get an empty support-fragment map, so no support fragment class has a
     * factory under this activity.
     */
    private DispatchingAndroidInjector<android.support.v4.app.Fragment> supportFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          Collections.<Class<? extends android.support.v4.app.Fragment>, Provider<
                  AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>emptyMap());
    }

    @Override
    public void inject(SettingsActivity activity) {
      injectMembers(activity);
    }

    /**
     * Order: support fragment injector, the enclosing component's framework fragment injector,
     * then the presenter. Example: the first injection calls settingsPresenterProvider.get(),
     * which creates and caches the presenter for this subcomponent.
     */
    private SettingsActivity injectMembers(SettingsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, DaggerAppComponent.this.fragmentInjector());
      PresenterInjector.injectPresenter(instance, settingsPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for DeviceInfoActivity, whose presenter factory reads from the component's
   * memoized database provider.
   */
  private final class DeviceInfoSubcomponentImpl
      implements DeviceInfoActivityModule.DeviceInfoActivitySubcomponent {
    private InfoPresenterFactory presenterFactory;

    private Provider<InfoContract.Presenter> mainPresenterProvider;

    private DeviceInfoSubcomponentImpl(DeviceInfoActivitySubcomponentBuilder builder) {

      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final DeviceInfoActivitySubcomponentBuilder builder) {

      // Passes the provider itself, so any AppDatabase the factory obtains from it is the
      // component-wide instance.
      this.presenterFactory = InfoPresenterFactory.create(appDatabaseProvider);
      // DoubleCheck wraps the factory so this subcomponent creates at most one
      // InfoContract.Presenter.
      this.mainPresenterProvider = DoubleCheck.provider(presenterFactory);
    }

    /**
     * Empty support-fragment map, as for the settings screen.
     */
    private DispatchingAndroidInjector<android.support.v4.app.Fragment> supportFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          Collections.<Class<? extends android.support.v4.app.Fragment>, Provider<
                  AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>emptyMap());
    }

    @Override
    public void inject(DeviceInfoActivity activity) {
      injectMembers(activity);
    }

    /**
     * Sets the same three members as the settings subcomponent, with the info presenter as the
     * third.
     */
    private DeviceInfoActivity injectMembers(DeviceInfoActivity instance) {

      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, DaggerAppComponent.this.fragmentInjector());

      PresenterInjector.injectPresenter(instance, mainPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for AddSimulateActivity, shaped like the DeviceInfo one.
   */
  private final class AddSimulateSubcomponentImpl
      implements AddSimulateActivityModule.AddSimulateActivitySubcomponent {
    private AddSimulatePresenter_Factory presenterFactory;

    private Provider<AddSimulateContract.Presenter> addSimulatePresenterProvider;

    private AddSimulateSubcomponentImpl(AddSimulateActivitySubcomponentBuilder builder) {

      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AddSimulateActivitySubcomponentBuilder builder) {

      // Factory over the shared database provider; the DoubleCheck on the next line makes the
      // presenter one per subcomponent.
      this.presenterFactory = AddSimulatePresenter_Factory.create(appDatabaseProvider);

      this.addSimulatePresenterProvider =
          DoubleCheck.provider(presenterFactory);
    }

    private DispatchingAndroidInjector<android.support.v4.app.Fragment> supportFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          Collections.<Class<? extends android.support.v4.app.Fragment>, Provider<
                  AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>emptyMap());
    }

    @Override
    public void inject(AddSimulateActivity activity) {
      injectMembers(activity);
    }

    /**
     * Same three-step injection order as the other presenter-backed activities.
     */
    private AddSimulateActivity injectMembers(AddSimulateActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, DaggerAppComponent.this.fragmentInjector());

      PresenterInjector.injectPresenter(
          instance, addSimulatePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Created for each MainActivity injection. It owns six providers of fragment subcomponent
   * builders, and its nested fragment subcomponents reach both this object's fragment map and the
   * outer component's shared providers.
   */
  private final class MainSubcomponentImpl
      implements MainActivityModule.MainActivitySubcomponent {
    /**
     * Each of the six builder-provider fields is assigned in initialize, and each get() yields a
     * new fragment subcomponent builder.
     */
    private Provider<SavedDevicesFragmentModule.SavedDevicesFragmentSubcomponent.Builder>
        savedDevicesFragmentProvider;

    private Provider<FoundDevicesFragmentSubcomponent.Injector.Builder>
        scannerFragmentProvider;

    private Provider<BroadcastFragmentSubcomponent.Builder.BuilderBase>
        broadcastFragmentProvider;

    private Provider<MapFragmentModule.MapFragmentSubcomponent.Factory>
        mapFragmentProvider;

    private Provider<NotificationsFragmentContract.Callbacks.CallbacksAdapter>
        notificationsFragmentProvider;

    private Provider<
            AddNotificationDialogFragmentContract.Callbacks.CallbacksAdapter>
        addNotificationFragmentProvider;

    private MainSubcomponentImpl(MainSubcomponentBuilder builder) {

      initialize(builder);
    }

    /**
     * Six entries, matching newMapBuilder(6), keyed by exact fragment class; the raw casts bridge
     * the invariant Provider types to the map's value type. The map is rebuilt on every call, but
     * its values are the same provider objects.
     */
    private Map<
            Class<? extends android.support.v4.app.Fragment>,
            Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>
        fragmentInjectors() {
      return MapBuilder
          .<Class<? extends android.support.v4.app.Fragment>,
              Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>
              newMapBuilder(6)
          .put(SavedDevicesFragment.class, (Provider) savedDevicesFragmentProvider)
          .put(FoundDevicesFragment.class, (Provider) scannerFragmentProvider)
          .put(BroadcastFragment.class, (Provider) broadcastFragmentProvider)
          .put(
              MapFragment.class,
              (Provider) mapFragmentProvider)
          .put(NotificationsFragment.class, (Provider) notificationsFragmentProvider)
          .put(
              AddNotificationDialogFragment.class,
              (Provider) addNotificationFragmentProvider)
          .build();
    }

    /**
     * Only creates the six anonymous providers; no fragment builder exists until the dispatching
     * injector asks for one while a fragment is being injected.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MainSubcomponentBuilder builder) {
      this.savedDevicesFragmentProvider =
          new Provider<SavedDevicesFragmentModule.SavedDevicesFragmentSubcomponent.Builder>() {
            @Override
            public SavedDevicesFragmentModule.SavedDevicesFragmentSubcomponent.Builder get() {
              return new SavedDevicesSubcomponentBuilder();
            }
          };
      this.scannerFragmentProvider =
          new Provider<FoundDevicesFragmentSubcomponent.Injector.Builder>() {
            @Override
            public FoundDevicesFragmentSubcomponent.Injector.Builder get() {
              return new FoundDevicesSubcomponentBuilder();
            }
          };
      this.broadcastFragmentProvider =
          new Provider<BroadcastFragmentSubcomponent.Builder.BuilderBase>() {
            @Override
            public BroadcastFragmentSubcomponent.Builder.BuilderBase get() {
              return new BroadcastSubcomponentBuilder();
            }
          };
      this.mapFragmentProvider = new Provider<MapFragmentModule.MapFragmentSubcomponent.Factory>() {
        @Override
        public MapFragmentModule.MapFragmentSubcomponent.Factory get() {
          return new MapFragmentSubcomponentBuilder();
        }
      };
      this.notificationsFragmentProvider =
          new Provider<NotificationsFragmentContract.Callbacks.CallbacksAdapter>() {
            @Override
            public NotificationsFragmentContract.Callbacks.CallbacksAdapter get() {
              return new NotificationsSubcomponentBuilder();
            }
          };
      this.addNotificationFragmentProvider =
          new Provider<
              AddNotificationDialogFragmentContract.Callbacks
                  .CallbacksAdapter>() {
            @Override
            public AddNotificationDialogFragmentContract.Callbacks
                    .CallbacksAdapter get() {
              return new AddNotificationSubcomponentBuilder();
            }
          };
    }

    /**
     * Unlike the other activity subcomponents, this injector is backed by the six-entry map. It is
     * installed on MainActivity and, as the child-fragment injector, on each of the six fragments.
     */
    private DispatchingAndroidInjector<android.support.v4.app.Fragment> supportFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectors());
    }

    @Override
    public void inject(MainActivity activity) {
      injectMembers(activity);
    }

    /**
     * MainActivity receives only the two fragment injectors; unlike the other three activities, no
     * presenter is injected.
     */
    private MainActivity injectMembers(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, DaggerAppComponent.this.fragmentInjector());
      return instance;
    }

    /**
     * Fragment builders follow the activity builders' contract: seedInstance with a non-null
     * fragment, then build, which throws IllegalStateException if nothing was seeded.
     */
    private final class SavedDevicesSubcomponentBuilder
        extends SavedDevicesFragmentModule.SavedDevicesFragmentSubcomponent.Builder {
      private SavedDevicesFragment fragment;

      @Override
      public SavedDevicesFragmentModule.SavedDevicesFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              SavedDevicesFragment.class.getCanonicalName() + " must be set");
        }
        return new SavedDevicesSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SavedDevicesFragment instance) {
        this.fragment = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Same contract for FoundDevicesFragment; build returns the FoundDevices injector
     * subcomponent.
     */
    private final class FoundDevicesSubcomponentBuilder
        extends FoundDevicesFragmentSubcomponent.Injector.Builder {
      private FoundDevicesFragment fragment;

      @Override
      public FoundDevicesFragmentSubcomponent.Injector build() {
        if (fragment == null) {
          throw new IllegalStateException(
                    FoundDevicesFragment.class.getCanonicalName() + " must be set");
        }
        return new FoundDevicesSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(FoundDevicesFragment instance) {
        this.fragment = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Same contract for BroadcastFragment.
     */
    private final class BroadcastSubcomponentBuilder
        extends BroadcastFragmentSubcomponent.Builder.BuilderBase {
      private BroadcastFragment fragment;

      @Override
      public BroadcastFragmentSubcomponent.Builder build() {
        if (fragment == null) {
          throw new IllegalStateException(
              BroadcastFragment.class.getCanonicalName() + " must be set");
        }
        return new BroadcastSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(BroadcastFragment instance) {
        this.fragment = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Same contract for MapFragment, the one fragment whose subcomponent holds a memoized
     * presenter.
     */
    private final class MapFragmentSubcomponentBuilder
        extends MapFragmentModule.MapFragmentSubcomponent.Factory {
      private MapFragment fragment;

      @Override
      public MapFragmentModule.MapFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(MapFragment.class.getCanonicalName() + " must be set");
        }
        return new MapFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MapFragment instance) {
        this.fragment = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Same contract for NotificationsFragment; build returns the subcomponent typed as
     * NotificationsFragmentContract.Callbacks.
     */
    private final class NotificationsSubcomponentBuilder
        extends NotificationsFragmentContract.Callbacks.CallbacksAdapter {
      private NotificationsFragment fragment;

      @Override
      public NotificationsFragmentContract.Callbacks build() {
        if (fragment == null) {
          throw new IllegalStateException(
              NotificationsFragment.class.getCanonicalName() + " must be set");
        }
        return new NotificationsSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(NotificationsFragment instance) {
        this.fragment = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Same contract for AddNotificationDialogFragment.
     */
    private final class AddNotificationSubcomponentBuilder
        extends AddNotificationDialogFragmentContract.Callbacks
            .CallbacksAdapter {
      private AddNotificationDialogFragment fragment;

      @Override
      public AddNotificationDialogFragmentContract.Callbacks build() {
        if (fragment == null) {
          throw new IllegalStateException(
              AddNotificationDialogFragment.class.getCanonicalName() + " must be set");
        }
        return new AddNotificationSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(AddNotificationDialogFragment instance) {
        this.fragment = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Holds no state of its own; every inject call builds a new SavedDevicesViewModel.
     */
    private final class SavedDevicesSubcomponentImpl
        implements SavedDevicesFragmentModule.SavedDevicesFragmentSubcomponent {
      private SavedDevicesSubcomponentImpl(SavedDevicesSubcomponentBuilder builder) {}

      /**
       * Creates the view model from the Application, then fills its settings and repository.
       * Nothing is cached, so injecting through this subcomponent twice yields two view models
       * sharing one TutorialSettings.
       */
      private SavedDevicesViewModel viewModel() {
        return injectViewModel(SavedDevicesViewModelFactory.newInstance(
                application));
      }

      /**
       * The settings go through the generic ViewModelInjector; the repository comes from one call
       * to savedDevicesViewModelFactory per view model.
       */
      private SavedDevicesViewModel injectViewModel(SavedDevicesViewModel instance) {
        ViewModelInjector.injectSettings(
            instance, settingsProvider.get());
        SavedDevicesViewModelInjector
            .injectRepository(instance, savedDevicesViewModelFactory());
        return instance;
      }

      @Override
      public void inject(SavedDevicesFragment fragment) {
        injectMembers(fragment);
      }

      /**
       * Child fragments are resolved through MainActivity's six-entry map, since
       * supportFragmentInjector() here is the enclosing subcomponent's method.
       */
      private SavedDevicesFragment injectMembers(SavedDevicesFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, supportFragmentInjector());
        SavedDevicesFragmentInjector.injectViewModel(instance, viewModel());
        return instance;
      }
    }

    private final class FoundDevicesSubcomponentImpl
        implements FoundDevicesFragmentSubcomponent.Injector {
      private FoundDevicesSubcomponentImpl(FoundDevicesSubcomponentBuilder builder) {}

      /**
       * FoundDevicesViewModelFactory.provideViewModel builds the instance from the Application,
       * and injectViewModel then fills it.
       */
      private FoundDevicesViewModel viewModel() {
        return injectViewModel(FoundDevicesViewModelFactory.provideViewModel(application));
      }

      /**
       * Settings are assigned twice, through ViewModelInjector and through
       * FoundDevicesViewModelInjector; because settingsProvider is memoized, both receive the same
       * TutorialSettings. The saved-devices member gets the repository from one call to
       * savedDevicesViewModelFactory.
       */
      private FoundDevicesViewModel injectViewModel(FoundDevicesViewModel instance) {
        ViewModelInjector.injectSettings(instance, settingsProvider.get());
        FoundDevicesViewModelInjector
            .injectSettings(
                instance,
                settingsProvider.get());
        FoundDevicesViewModelInjector.injectSavedDevices(
                instance, savedDevicesViewModelFactory());
        return instance;
      }

      @Override
      public void inject(FoundDevicesFragment fragment) {
        injectMembers(fragment);
      }

      private FoundDevicesFragment injectMembers(FoundDevicesFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, supportFragmentInjector());
        FoundDevicesFragmentMembersInjector.injectViewModel(instance, viewModel());
        return instance;
      }
    }

    private final class BroadcastSubcomponentImpl
        implements BroadcastFragmentSubcomponent.Builder {
      private BroadcastSubcomponentImpl(BroadcastSubcomponentBuilder builder) {}

      /**
       * A new BroadcastViewModel per injection, built from the Application.
       */
      private BroadcastViewModel viewModel() {
        return injectViewModel(BroadcastViewModel_Factory.newInstance(application));
      }

      /**
       * Three assignments: the generic settings, the repository from broadcastViewModelFactory,
       * and the Broadcast-specific settings, which is the same memoized TutorialSettings instance
       * as the first.
       */
      private BroadcastViewModel injectViewModel(BroadcastViewModel instance) {
        ViewModelInjector.injectSettings(instance, settingsProvider.get());
        BroadcastViewModelInjector.injectRepository(
            instance, broadcastViewModelFactory());
        BroadcastViewModelInjector.injectSettings(instance, settingsProvider.get());
        return instance;
      }

      @Override
      public void inject(BroadcastFragment fragment) {
        injectMembers(fragment);
      }

      private BroadcastFragment injectMembers(BroadcastFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, supportFragmentInjector());
        BroadcastFragmentInjector.injectViewModel(instance, viewModel());
        return instance;
      }
    }

    private final class NotificationsSubcomponentImpl
        implements NotificationsFragmentContract.Callbacks {
      private NotificationsSubcomponentImpl(NotificationsSubcomponentBuilder builder) {}

      /**
       * A new NotificationViewModel per injection, built from the Application.
       */
      private NotificationViewModel viewModel() {
        return injectViewModel(NotificationViewModelFactory.create(application));
      }

      /**
       * Two repository calls per view model, one for SavedDevicesRepository and one for
       * NotificationRepository. Example: injecting NotificationsFragment and then
       * AddNotificationDialogFragment makes two view models and four repository-method calls,
       * while both view models see the same TutorialSettings and the same DAO instances.
       */
      private NotificationViewModel injectViewModel(NotificationViewModel instance) {
        ViewModelInjector.injectSettings(instance, settingsProvider.get());
        NotificationViewModelMembersInjector.injectSavedDevicesRepository(
            instance, savedDevicesViewModelFactory());
        NotificationViewModelMembersInjector.injectNotificationRepository(
            instance, notificationViewModelFactory());
        return instance;
      }

      @Override
      public void inject(NotificationsFragment fragment) {
        injectMembers(fragment);
      }

      private NotificationsFragment injectMembers(NotificationsFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, supportFragmentInjector());
        NotificationsFragmentInjector.injectViewModel(instance, viewModel());
        return instance;
      }
    }

    /**
     * Same view model wiring as NotificationsSubcomponentImpl, but this subcomponent has its own
     * viewModel method, so the dialog never receives the notifications fragment's view model
     * object.
     */
    private final class AddNotificationSubcomponentImpl
        implements AddNotificationDialogFragmentContract.Callbacks {
      private AddNotificationSubcomponentImpl(AddNotificationSubcomponentBuilder builder) {}

      private NotificationViewModel viewModel() {
        return injectViewModel(NotificationViewModelFactory.create(application));
      }

      private NotificationViewModel injectViewModel(NotificationViewModel instance) {
        ViewModelInjector.injectSettings(instance, settingsProvider.get());
        NotificationViewModelMembersInjector.injectSavedDevicesRepository(
            instance, savedDevicesViewModelFactory());
        NotificationViewModelMembersInjector.injectNotificationRepository(
            instance, notificationViewModelFactory());
        return instance;
      }

      @Override
      public void inject(AddNotificationDialogFragment fragment) {
        injectMembers(fragment);
      }

      /**
       * The child fragment injector is set through the DaggerAppCompatDialogFragment members
       * injector rather than DaggerFragment's, and it still receives MainActivity's six-entry map.
       */
      private AddNotificationDialogFragment injectMembers(AddNotificationDialogFragment instance) {
        DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(
            instance, supportFragmentInjector());
        AddNotificationFragmentInjector.injectViewModel(instance, viewModel());
        return instance;
      }
    }

    /**
     * The only fragment subcomponent with its own memoized presenter. Its factory combines the
     * shared database provider and the memoized LocationHelper provider.
     */
    private final class MapFragmentSubcomponentImpl
        implements MapFragmentModule.MapFragmentSubcomponent {
      private MapDataProviderFactory presenterFactory;

      private Provider<MapContract.Presenter>
          presenterProvider;

      private MapFragmentSubcomponentImpl(MapFragmentSubcomponentBuilder builder) {

        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final MapFragmentSubcomponentBuilder builder) {

        // Both inputs are component-level DoubleCheck providers, so any database or LocationHelper
        // the factory obtains from them is the component-wide instance.
        this.presenterFactory =
            MapDataProviderFactory.create(appDatabaseProvider, settingsRepositoryProvider);

        // Cached per subcomponent: a second inject on this subcomponent reuses the presenter,
        // while a new MapFragment injection builds a new subcomponent and cache.
        this.presenterProvider = DoubleCheck.provider(presenterFactory);
      }

      @Override
      public void inject(MapFragment fragment) {
        injectMembers(fragment);
      }

      private MapFragment injectMembers(MapFragment instance) {
        // As with the other fragments, child fragments are looked up in MainActivity's six-entry
        // map.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
            instance, supportFragmentInjector());
        // The presenter and Settings both go through PresenterFragmentInjector; the Settings is the
        // component-wide shared instance.
        PresenterFragmentInjector.injectPresenter(instance, presenterProvider.get());
        PresenterFragmentInjector.injectSettings(instance,
                settingsProvider.get());
        return instance;
      }
    }
  }

  /**
   * Collects the inputs for the component. Only the Application has a setter here; the four
   * modules are filled in by build.
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * Passed to the settings factory in initialize.
     */
    private AppModule appModule;

    /**
     * Receiver for the database factory and all five DAO factory methods.
     */
    private DataModule dataModule;

    /**
     * Becomes the component's appModule field and so backs every repository call.
     */
    private NetworkModule networkModule;

    /**
     * Used only for the LocationHelper factory.
     */
    private SettingsModule settingsModule;

    /**
     * Required input; build fails without it.
     */
    private Application application;

    @Override
    public AppComponent.Builder application(Application application) {
      return setApplication(application);
    }

    /**
     * Defaults any unset module with its no-arg constructor before checking the Application. The
     * only input that can make build fail is therefore a missing Application, which throws
     * IllegalStateException naming the Application class.
     */
    @Override
    public AppComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (settingsModule == null) {
        this.settingsModule = new SettingsModule();
      }
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Returns this for chaining; Preconditions.checkNotNull rejects a null argument before the
     * builder stores anything.
     */
    public Builder setApplication(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
