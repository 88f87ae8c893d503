/*
 * Requests a single AMap location fix and ties the client's lifetime to a lifecycle owner.
 * Construction registers the manager as a lifecycle observer, creates the client, and applies
 * once-only options with the manager itself as listener. Each startLocation call then triggers a
 * request. On ON_DESTROY the client is stopped, destroyed and dropped, after which startLocation
 * does nothing.
 */
package com.dratevan.dev.lib.location

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.dratevan.dev.App
import com.dratevan.dev.persistence.preferences.AppPreferences

/**
 * 高德地图只定位一次
 */
class OnceLocationManager @JvmOverloads constructor(val preferences: AppPreferences, owner: LifecycleOwner, private val mode: AMapLocationMode = AMapLocationMode.Battery_Saving) : BaseLocationManager(), LifecycleObserver {

  private var amapClient: AMapLocationClient? = null

  init {
    // 自动管理生命周期
    owner.lifecycle.let {
      it.addObserver(this)
    }

    // 创建实例
    amapClient = AMapLocationClient(App.getInstance())

    // 设置定位模式和监听
    amapClient?.run {
      setLocationOption(amapClientOption(mode))
      setLocationListener(this@OnceLocationManager)
    }
  }

  fun startLocation() {
    amapClient?.startLocation()
  }

  /**
   * Because amapClient becomes null here, any later startLocation or stopLocation call is a no-op.
   */
  @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
  fun stopLocation() {
    amapClient?.stopLocation()
    amapClient?.onDestroy()
    amapClient = null
  }

  override fun onLocationUpdates(location: Location) {

  }

  companion object {
    @JvmStatic
    fun amapClientOption(mode: AMapLocationMode) =
        AMapLocationClientOption().apply {
          locationMode = mode
          // Once mode stops after one result and also requests address data. Mock locations are
          // disallowed, and the mode passed in defaults to Battery_Saving.
          isOnceLocation = true
          isNeedAddress = true
          isWifiScan = true
          isMockEnable = false
          interval = 1000
        }
  }
}
