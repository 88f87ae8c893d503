/*
 * Hooks AccountActivity into dagger.android injection: the subcomponent Builder is put into the
 * activity injector map under the AccountActivity class key, and the module declares that
 * subcomponent. At injection time the activity's class selects this Builder, which creates a
 * subcomponent to fill the activity's fields.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.account.AccountActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/** Adds bindings and Dagger subcomponents to inject {@link AccountActivity}. */
@dagger.Module(subcomponents = UserActivityBuilder_BindAccountActivity.AccountActivitySubcomponent.class)
public abstract class UserActivityBuilder_BindAccountActivity {
  /**
   * The class is a holder for annotations and is never instantiated.
   */
  private UserActivityBuilder_BindAccountActivity() {}

  /** Subcomponent for {@link AccountActivity}. */
  @Subcomponent
  public interface AccountActivitySubcomponent extends AndroidInjector<AccountActivity> {
    /** The builder for this subcomponent. */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AccountActivity> {}
  }

  /**
   * Entry keyed by AccountActivity.class; the key must be unique among activity bindings in the
   * same graph.
   */
  @Binds
  @IntoMap
  @ActivityKey(AccountActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      AccountActivitySubcomponent.Builder builder);
}
