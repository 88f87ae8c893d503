/*
 * Registers each class returned below with Dagger's Android injection so that instances of it can
 * receive their dependencies at runtime. For every abstract method marked
 * @ContributesAndroidInjector, Dagger generates a subcomponent for the return type and puts that
 * subcomponent's injector factory into a map keyed by the type's class. AppBaseComponent includes
 * this module, so the generated subcomponents are its children and can use its singleton bindings.
 */
package com.dratevan.dev.di

import com.dratevan.dev.ui.account.ForgetPasswordForEmailAccountActivity
import com.dratevan.dev.ui.account.ForgetPasswordForTelephoneAccountActivity
import com.dratevan.dev.ui.activity.FeedBackActivity
import com.dratevan.dev.ui.activity.LockFragment
import com.dratevan.dev.ui.activity.SerConfigActivity
import com.dratevan.dev.ui.chat.faceshop.FaceShopActivity
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity
import com.dratevan.dev.ui.imagepicker.MediaFragment
import com.dratevan.dev.ui.start.LoginAndRegActivity
import com.dratevan.dev.ui.start.load.LoadActivity
import com.dratevan.dev.ui.start.login.LoginActivity
import com.dratevan.dev.ui.start.register.RegisterBindTelephoneActivity
import com.dratevan.dev.ui.start.register.RegisterFirstActivity
import com.dratevan.dev.ui.start.register.RegisterSecondActivity
import com.dratevan.dev.ui.start.register.RegisterThirdActivity
import com.dratevan.dev.ui.start.register.SelectGender
import com.dratevan.dev.wxapi.WXPayEntryHelperActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Dagger never instantiates this class and reads only the method signatures. A class that requests
 * Android injection but has no method here fails at runtime, because no injector factory exists
 * under its key.
 */
@Module
abstract internal class ActivityBuilder {

  /**
   * Only the return type matters for lookup, not the method name. Two methods returning the same
   * type would bind the same map key twice, which Dagger rejects.
   */
  @ContributesAndroidInjector
  internal abstract fun bindLoginActivity(): LoginActivity

  @ContributesAndroidInjector
  internal abstract fun bindLoadActivity(): LoadActivity

  @ContributesAndroidInjector
  internal abstract fun bindLoginAndRegActivity(): LoginAndRegActivity

  @ContributesAndroidInjector
  internal abstract fun bindRegisterFirstActivity(): RegisterFirstActivity

  @ContributesAndroidInjector
  internal abstract fun bindRegisterSecondActivity(): RegisterSecondActivity

  @ContributesAndroidInjector
  internal abstract fun bindRegisterBindTelephoneActivity(): RegisterBindTelephoneActivity

  @ContributesAndroidInjector
  internal abstract fun bindRRegisterThirdActivity(): RegisterThirdActivity

  @ContributesAndroidInjector
  internal abstract fun bindSerConfigActivity(): SerConfigActivity

  @ContributesAndroidInjector
  abstract fun bindWXPayEntryHelperActivity(): WXPayEntryHelperActivity

  @ContributesAndroidInjector
  internal abstract fun bindImagePickerActivity(): ImagePickerActivity

  /**
   * The return type does not have to be an activity. Whatever class is returned joins the injector
   * map under its own key.
   */
  @ContributesAndroidInjector
  internal abstract fun bindMediaFragment(): MediaFragment

  @ContributesAndroidInjector
  internal abstract fun bindForgetPasswordForTelephoneAccountActivity(): ForgetPasswordForTelephoneAccountActivity

  @ContributesAndroidInjector
  internal abstract fun bindForgetPasswordForEmailAccountActivity(): ForgetPasswordForEmailAccountActivity

  @ContributesAndroidInjector
  internal abstract fun bindSelectGender(): SelectGender

  @ContributesAndroidInjector
  internal abstract fun bindLockFragment(): LockFragment

  @ContributesAndroidInjector
  internal abstract fun bindFeedBackActivity(): FeedBackActivity

  @ContributesAndroidInjector
  internal abstract fun bindFaceShopActivity(): FaceShopActivity
}
