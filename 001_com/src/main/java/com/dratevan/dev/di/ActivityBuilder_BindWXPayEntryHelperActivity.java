/*
 * Registers WXPayEntryHelperActivity for Dagger Android injection by binding the nested
 * subcomponent's builder into the activity injector factory map under that activity's class.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.wxapi.WXPayEntryHelperActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindWXPayEntryHelperActivity.WXPayEntryHelperActivitySubcomponent.class)
public abstract class ActivityBuilder_BindWXPayEntryHelperActivity {

  private ActivityBuilder_BindWXPayEntryHelperActivity() {}

  /**
   * Dagger multibinds this entry into the map that the dispatching activity injector reads when
   * the activity asks to be injected.
   */
  @Binds
  @IntoMap
  @ActivityKey(WXPayEntryHelperActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      WXPayEntryHelperActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface WXPayEntryHelperActivitySubcomponent extends AndroidInjector<WXPayEntryHelperActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<WXPayEntryHelperActivity> {}
  }
}
