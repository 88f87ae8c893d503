/*
 * Stores an AMapLocation as a JSON string preference and holds the decoded object in memory once
 * read, so later reads skip parsing until a new value is set.
 */
package com.dratevan.dev.persistence.preferences

import com.amap.api.location.AMapLocation
import com.f2prateek.rx.preferences2.Preference
import com.google.gson.Gson

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LocationDelegate(private val preference: Preference<String>)
    : ReadWriteProperty<Any?, AMapLocation?> {

    private var value: AMapLocation? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): AMapLocation? {
        return value ?: let {
            // parsed once, then served from the cache
            val parsed = try {
                Gson().fromJson(preference.get(), AMapLocation::class.java)
            } catch (e: Exception) {
                Gson().fromJson(preference.defaultValue(), AMapLocation::class.java)
            }
            value = parsed
            parsed
        }
    }

    /**
     * Null is saved as an empty string, not as a removed key, so a fresh read parses it to null
     * rather than to the preference default.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: AMapLocation?) {
        this.value = value
        if (value != null) {
            preference.set(Gson().toJson(value))
        } else {
            preference.set("")
        }
    }

}
