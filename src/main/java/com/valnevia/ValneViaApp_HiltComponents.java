/*
 * Declares the dependency-injection component tree for the app: one singleton root and a chain of
 * child components for services, retained activity state, activities, ViewModels, fragments and
 * views. Each child is attached to its parent by a small builder module that names it as a
 * subcomponent and binds its Builder to Hilt's generic builder type. The parent installs that
 * module, so SingletonC parents ServiceC and ActivityRetainedC, ActivityRetainedC parents
 * ActivityC and ViewModelC, ActivityC parents FragmentC and ViewC, and FragmentC parents
 * ViewWithFragmentC. Dagger implements the abstract classes, and the runtime reaches them by
 * casting to the entry-point interfaces each one implements.
 */
package com.valnevia;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.valnevia.di.NetworkModule;
import com.valnevia.di.OkHttpClientEntryPoint;
import com.valnevia.di.SecurityModule;
import com.valnevia.fcm.FcmTokenUploadWorker_HiltModule;
import com.valnevia.fcm.ValneViaMessagingService_GeneratedInjector;
import com.valnevia.ui.applock.AppLockViewModel_HiltModules;
import com.valnevia.ui.auth.AuthViewModel_HiltModules;
import com.valnevia.ui.auth.BiometricUnlockViewModel_HiltModules;
import com.valnevia.ui.earn.EarnViewModel_HiltModules;
import com.valnevia.ui.home.HomeViewModel_HiltModules;
import com.valnevia.ui.notifications.NotificationsViewModel_HiltModules;
import com.valnevia.ui.profile.ChangePaymentPinViewModel_HiltModules;
import com.valnevia.ui.profile.ForgotPaymentPinViewModel_HiltModules;
import com.valnevia.ui.profile.PersonalInfoViewModel_HiltModules;
import com.valnevia.ui.profile.ProfileViewModel_HiltModules;
import com.valnevia.ui.profile.SecurityPinViewModel_HiltModules;
import com.valnevia.ui.profile.SetPaymentPinViewModel_HiltModules;
import com.valnevia.ui.profile.SettingsViewModel_HiltModules;
import com.valnevia.ui.referral.ReferralViewModel_HiltModules;
import com.valnevia.ui.rewards.RewardsViewModel_HiltModules;
import com.valnevia.ui.splash.SplashViewModel_HiltModules;
import com.valnevia.ui.vaults.VaultDetailViewModel_HiltModules;
import com.valnevia.ui.vaults.VaultsViewModel_HiltModules;
import com.valnevia.ui.wallet.PayoutMethodsViewModel_HiltModules;
import com.valnevia.ui.wallet.WalletViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Serves only as a namespace for the nested modules and components, and every member is static.
 */
public final class ValneViaApp_HiltComponents {
  /**
   * Private so that the holder itself is never instantiated.
   */
  private ValneViaApp_HiltComponents() {
  }

  /**
   * Naming ServiceC as a subcomponent makes it a child of any component that installs this module.
   * SingletonC installs it, so service-scoped bindings can also draw on singleton ones.
   */
  @Module(
      subcomponents = ValneViaApp_HiltComponents.ServiceC.class
  )
  abstract static interface ServiceCBuilderModule {
    /**
     * Exposes the concrete builder under Hilt's generic ServiceComponentBuilder type, which
     * ServiceComponentManager requests through SingletonC's entry point. The method has no body
     * because Binds only aliases one type to another.
     */
    @Binds
    ServiceComponentBuilder bind(
        ServiceC.Builder builder);
  }

  /**
   * Installed in SingletonC, this makes ActivityRetainedC a direct child of the root.
   */
  @Module(
      subcomponents = ValneViaApp_HiltComponents.ActivityRetainedC.class
  )
  abstract static interface ActivityRetainedCBuilderModule {
    /**
     * Lets the retained-component manager obtain this builder through the entry point SingletonC
     * implements, without naming ActivityRetainedC.Builder.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(
        ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each ActivityC is built from, and can reach, the retained
   * component above it.
   */
  @Module(
      subcomponents = ValneViaApp_HiltComponents.ActivityC.class
  )
  abstract static interface ActivityCBuilderModule {
    /**
     * Supplies the builder that ActivityComponentManager fetches through ActivityRetainedC's
     * ActivityComponentBuilderEntryPoint.
     */
    @Binds
    ActivityComponentBuilder bind(
        ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, so ViewModelC is a sibling of ActivityC rather than its
   * child, and ViewModels cannot receive activity-scoped bindings.
   */
  @Module(
      subcomponents = ValneViaApp_HiltComponents.ViewModelC.class
  )
  abstract static interface ViewModelCBuilderModule {
    /**
     * Bound under ViewModelComponentBuilder, the type the ViewModel factory asks for when it needs
     * a ViewModelC.
     */
    @Binds
    ViewModelComponentBuilder bind(
        ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, which places each fragment's component under the component of its
   * activity.
   */
  @Module(
      subcomponents = ValneViaApp_HiltComponents.FragmentC.class
  )
  abstract static interface FragmentCBuilderModule {
    /**
     * Fetched by FragmentComponentManager through ActivityC's FragmentComponentBuilderEntryPoint.
     */
    @Binds
    FragmentComponentBuilder bind(
        FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, so ViewC sits directly under the activity with no fragment component
   * above it.
   */
  @Module(
      subcomponents = ValneViaApp_HiltComponents.ViewC.class
  )
  abstract static interface ViewCBuilderModule {
    /**
     * Fetched through ActivityC's ViewComponentBuilderEntryPoint.
     */
    @Binds
    ViewComponentBuilder bind(
        ViewC.Builder builder);
  }

  /**
   * Installed in FragmentC, giving views inside a fragment their own component that can also reach
   * fragment-scoped bindings.
   */
  @Module(
      subcomponents = ValneViaApp_HiltComponents.ViewWithFragmentC.class
  )
  abstract static interface ViewWithFragmentCBuilderModule {
    /**
     * Fetched through FragmentC's ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(
        ViewWithFragmentC.Builder builder);
  }

  /**
   * This is the root component, and only the modules listed here supply singleton-scoped bindings.
   * The interfaces it implements let the runtime cast it to inject ValneViaApp, read entry points
   * and build child components.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          NetworkModule.class,
          SecurityModule.class,
          FcmTokenUploadWorker_HiltModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ValneViaApp_HiltComponents.ActivityRetainedCBuilderModule.class,
          ValneViaApp_HiltComponents.ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements ValneViaApp_GeneratedInjector,
      SingletonComponent,
      OkHttpClientEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      GeneratedComponent {
  }

  /**
   * ValneViaMessagingService is the only service injected through this component. Another injected
   * service would need its injector interface added here.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ValneViaMessagingService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * Extending ServiceComponentBuilder is what lets ServiceCBuilderModule bind this builder to
     * that type.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Each of the twenty ViewModels is listed twice: its KeyModule here and its BindsModule in
   * ViewModelC. Adding or removing a ViewModel therefore means editing both lists in the same way.
   */
  @Subcomponent(
      modules = {
          ValneViaApp_HiltComponents.ActivityCBuilderModule.class,
          ValneViaApp_HiltComponents.ViewModelCBuilderModule.class,
          AppLockViewModel_HiltModules.KeyModule.class,
          AuthViewModel_HiltModules.KeyModule.class,
          BiometricUnlockViewModel_HiltModules.KeyModule.class,
          ChangePaymentPinViewModel_HiltModules.KeyModule.class,
          EarnViewModel_HiltModules.KeyModule.class,
          ForgotPaymentPinViewModel_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          NotificationsViewModel_HiltModules.KeyModule.class,
          PayoutMethodsViewModel_HiltModules.KeyModule.class,
          PersonalInfoViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          ReferralViewModel_HiltModules.KeyModule.class,
          RewardsViewModel_HiltModules.KeyModule.class,
          SecurityPinViewModel_HiltModules.KeyModule.class,
          SetPaymentPinViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          VaultDetailViewModel_HiltModules.KeyModule.class,
          VaultsViewModel_HiltModules.KeyModule.class,
          WalletViewModel_HiltModules.KeyModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      ActivityRetainedComponent,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Must extend ActivityRetainedComponentBuilder, or the Binds method in
    // ActivityRetainedCBuilderModule would not type-check.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * MainActivity is the only activity this component injects. Another injected activity would need
   * its injector interface added to the implements list below.
   */
  @Subcomponent(
      modules = {
          ValneViaApp_HiltComponents.FragmentCBuilderModule.class,
          ValneViaApp_HiltComponents.ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      DefaultViewModelFactories.ActivityEntryPoint,
      GeneratedComponent {
    // Built per activity instance through the entry point on ActivityRetainedC. ActivityScoped
    // bindings are cached once per ActivityC instance.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Holds every ViewModel BindsModule, together with the module that exposes them through
   * ViewModelFactoriesEntryPoint. This list must match the KeyModule list in ActivityRetainedC
   * entry for entry.
   */
  @Subcomponent(
      modules = {
          AppLockViewModel_HiltModules.BindsModule.class,
          AuthViewModel_HiltModules.BindsModule.class,
          BiometricUnlockViewModel_HiltModules.BindsModule.class,
          ChangePaymentPinViewModel_HiltModules.BindsModule.class,
          EarnViewModel_HiltModules.BindsModule.class,
          ForgotPaymentPinViewModel_HiltModules.BindsModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          NotificationsViewModel_HiltModules.BindsModule.class,
          PayoutMethodsViewModel_HiltModules.BindsModule.class,
          PersonalInfoViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          ReferralViewModel_HiltModules.BindsModule.class,
          RewardsViewModel_HiltModules.BindsModule.class,
          SecurityPinViewModel_HiltModules.BindsModule.class,
          SetPaymentPinViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          VaultDetailViewModel_HiltModules.BindsModule.class,
          VaultsViewModel_HiltModules.BindsModule.class,
          WalletViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // ViewModelScoped bindings are cached per ViewModelC instance.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * No fragment injector interface is implemented, so no fragment is field-injected through this
   * component. Its interfaces only let the runtime read ViewModel factories and build
   * ViewWithFragmentC.
   */
  @Subcomponent(
      modules = ValneViaApp_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * Built through ActivityC's FragmentComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * ViewC and ViewWithFragmentC both carry ViewScoped but are separate components, one under
   * ActivityC and the other under FragmentC. A view-scoped binding is therefore cached per
   * component instance and is never shared between them.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Extends ViewComponentBuilder so that ViewCBuilderModule can bind it.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Like ViewC, it implements no injector interface, so it exists only to complete the tree for
   * the runtime.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Extends ViewWithFragmentComponentBuilder so that ViewWithFragmentCBuilderModule can bind it.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
