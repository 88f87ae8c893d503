/*
 * Stores the partner's user record as JSON in a string preference and caches the decoded object,
 * so nickname, avatar and gender lookups parse only once per stored value.
 */
package com.dratevan.dev.persistence.preferences

import com.f2prateek.rx.preferences2.Preference
import com.google.gson.Gson
import com.dratevan.dev.persistence.type.UserType

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class OtherInfoDelegate(private val preference: Preference<String>)
    : ReadWriteProperty<Any?, UserType?> {

    private var value: UserType? = null

    /**
     * Empty or absent JSON decodes to null, which is not cached, so each read goes back to storage
     * until a record is saved.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): UserType? {
        return value ?: let {
            // parsed once, then served from the cache
            val parsed = try {
                Gson().fromJson(preference.get(), UserType::class.java)
            } catch (e: Exception) {
                Gson().fromJson(preference.defaultValue(), UserType::class.java)
            }
            value = parsed
            parsed
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: UserType?) {
        this.value = value
        if (value != null) {
            preference.set(Gson().toJson(value))
        } else {
            preference.set("")
        }
    }

}
