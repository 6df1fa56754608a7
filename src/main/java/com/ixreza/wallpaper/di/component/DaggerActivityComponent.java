/*
 * Wires activity injection in two steps. The builder refuses to build until both the module and
 * the application component are given. initialize() then turns the module into a navigator
 * provider and hands that provider to the BaseActivity members injector. inject() applies that
 * injector to an activity.
 */
package com.ixreza.wallpaper.di.component;

import com.ixreza.wallpaper.di.module.ActivityModule;
import com.ixreza.wallpaper.di.module.ActivityModule_ProvideNavigatorFactory;
import com.ixreza.wallpaper.ui.activity.BaseActivity;
import com.ixreza.wallpaper.ui.activity.BaseActivity_MembersInjector;
import com.ixreza.wallpaper.ui.util.NavigationUtil;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements ActivityComponent. The navigator comes from ActivityModule.provideNavigator(), which
 * takes precedence over NavigationUtil's @Inject constructor. Nothing injected here needs the
 * ApplicationComponent, but it must still be given before build().
 */
public final class DaggerActivityComponent implements ActivityComponent {
  private Provider<NavigationUtil> provideNavigatorProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private DaggerActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The provider must exist before the members injector is created, because the injector takes
    // the provider at creation and asks it on each injectMembers() call.
    this.provideNavigatorProvider =
        ActivityModule_ProvideNavigatorFactory.create(builder.activityModule);

    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(provideNavigatorProvider);
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    // Sets the activity's @Inject members through the navigator provider; calling it again on the
    // same activity asks the provider again.
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    public ActivityComponent build() {
      // The setters reject null through Preconditions.checkNotNull, so these checks only catch a
      // setter that was never called. The exception names the missing type.
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      // The component keeps only what initialize() builds from the module; the builder itself is
      // not stored.
      return new DaggerActivityComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
