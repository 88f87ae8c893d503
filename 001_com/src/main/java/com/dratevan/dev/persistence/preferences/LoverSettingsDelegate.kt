/*
 * Keeps lover settings as a JSON string preference and caches the decoded settings object after
 * the first successful read. Setting a value replaces both the cache and the stored string.
 */
package com.dratevan.dev.persistence.preferences

import com.f2prateek.rx.preferences2.Preference
import com.google.gson.Gson
import com.dratevan.dev.net.modular.LoverModular

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LoverSettingsDelegate(private val preference: Preference<String>)
    : ReadWriteProperty<Any?, LoverModular.LoverSettingInfo?> {

    private var value: LoverModular.LoverSettingInfo? = null

    /**
     * When the stored JSON cannot be parsed, the preference default is decoded instead. With a
     * settings JSON default, as AppPreferences supplies, that yields default settings rather than
     * null.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): LoverModular.LoverSettingInfo? {
        return value ?: let {
            // parsed once, then served from the cache
            val parsed = try {
                Gson().fromJson(preference.get(), LoverModular.LoverSettingInfo::class.java)
            } catch (e: Exception) {
                Gson().fromJson(preference.defaultValue(), LoverModular.LoverSettingInfo::class.java)
            }
            value = parsed
            parsed
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: LoverModular.LoverSettingInfo?) {
        this.value = value
        if (value != null) {
            preference.set(Gson().toJson(value))
        } else {
            preference.set("")
        }
    }

}
