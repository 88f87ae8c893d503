/*
 * Registers AccountActivateActivity with dagger.android: the abstract binding adds the
 * subcomponent's Builder to the map of injector factories keyed by activity class, and the module
 * annotation lists the subcomponent so Dagger includes it. When an AccountActivateActivity
 * requests injection, the lookup by its class finds this Builder, which builds the subcomponent
 * that injects it.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.account.AccountActivateActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/** Adds bindings and Dagger subcomponents to inject {@link AccountActivateActivity}. */
@dagger.Module(subcomponents = UserActivityBuilder_BindAccountActivateActivity.AccountActivateActivitySubcomponent.class)
public abstract class UserActivityBuilder_BindAccountActivateActivity {
  /**
   * Private constructor: the class only carries annotations and is never instantiated.
   */
  private UserActivityBuilder_BindAccountActivateActivity() {}

  /** Subcomponent for {@link AccountActivateActivity}. */
  @Subcomponent
  public interface AccountActivateActivitySubcomponent extends AndroidInjector<AccountActivateActivity> {
    /** The builder for this subcomponent. */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AccountActivateActivity> {}
  }

  @Binds
  @IntoMap
  @ActivityKey(AccountActivateActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      AccountActivateActivitySubcomponent.Builder builder);
}
