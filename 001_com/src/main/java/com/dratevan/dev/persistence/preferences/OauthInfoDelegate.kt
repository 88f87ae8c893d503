/*
 * Holds the OAuth token record as JSON in a string preference. It decodes the record on first
 * access and serves the cached object after that; the access-token and login checks read this
 * object.
 */
package com.dratevan.dev.persistence.preferences

import com.f2prateek.rx.preferences2.Preference
import com.google.gson.Gson
import com.dratevan.dev.persistence.type.Oauth2Type

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class OauthInfoDelegate(private val preference: Preference<String>)
    : ReadWriteProperty<Any?, Oauth2Type?> {

    private var value: Oauth2Type? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): Oauth2Type? {
        return value ?: let {
            // parsed once, then served from the cache
            val parsed = try {
                Gson().fromJson(preference.get(), Oauth2Type::class.java)
            } catch (e: Exception) {
                Gson().fromJson(preference.defaultValue(), Oauth2Type::class.java)
            }
            value = parsed
            parsed
        }
    }

    /**
     * The memory copy is updated before storage, so the new token is visible to readers at once.
     * Null stores an empty string that later decodes to null.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Oauth2Type?) {
        this.value = value
        if (value != null) {
            preference.set(Gson().toJson(value))
        } else {
            preference.set("")
        }
    }

}
