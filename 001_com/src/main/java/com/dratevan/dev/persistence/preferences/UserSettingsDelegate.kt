/*
 * Persists user settings, including the passcode, as JSON in a string preference. It caches the
 * decoded object after the first read and replaces both the cache and the stored string on each
 * assignment.
 */
package com.dratevan.dev.persistence.preferences

import com.f2prateek.rx.preferences2.Preference
import com.google.gson.Gson
import com.dratevan.dev.net.modular.UserModular

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserSettingsDelegate(private val preference: Preference<String>)
    : ReadWriteProperty<Any?, UserModular.UserSettingInfo?> {

    private var value: UserModular.UserSettingInfo? = null

    /**
     * If storage holds malformed JSON, the default string is decoded instead. A stored empty
     * string decodes to null, while an absent key yields the default settings.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): UserModular.UserSettingInfo? {
        return value ?: let {
            // parsed once, then served from the cache
            val parsed = try {
                Gson().fromJson(preference.get(), UserModular.UserSettingInfo::class.java)
            } catch (e: Exception) {
                Gson().fromJson(preference.defaultValue(), UserModular.UserSettingInfo::class.java)
            }
            value = parsed
            parsed
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: UserModular.UserSettingInfo?) {
        this.value = value
        if (value != null) {
            preference.set(Gson().toJson(value))
        } else {
            preference.set("")
        }
    }

}
