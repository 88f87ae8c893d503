/*
 * Supplies the helpers that subclasses use to back Kotlin properties with RxSharedPreferences
 * entries. Objects can be stored as Moshi JSON wrapped in Optional, or as Gson JSON with an
 * in-memory cache. Other delegates forward reads and writes to a Preference, or to a mutable
 * property held elsewhere. The Moshi and Gson helpers are reified inline functions, so the stored
 * class comes from the call site's type argument.
 */
package com.dratevan.dev.persistence.preferences

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.dratevan.dev.contextutil.AsyncRunner
import com.dratevan.dev.common.Optional
import com.squareup.moshi.Moshi
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty

open class BasePreferences(val p: RxSharedPreferences, val moshi: Moshi) {

    inline fun <reified T> inlineOptionalConverter(moshi: Moshi): Preference.Converter<Optional<T>> =
        object : Preference.Converter<Optional<T>> {
            override fun deserialize(serialized: String): Optional<T> {
                val adapter = moshi.adapter(T::class.java)
                // The parse runs inside AsyncRunner.call, and its nullable result is wrapped
                // through Optional.fromNullable.
                return Optional.fromNullable(AsyncRunner.call { adapter.fromJson(serialized) })
            }

            // An empty optional is stored as an empty string
            override fun serialize(value: Optional<T>): String {
                val adapter = moshi.adapter(T::class.java)
                return value.toNullable()?.let { v -> adapter.toJson(v) } ?: ""
            }
        }

    /**
     * An absent key reads as Optional.None, and each call builds a new converter for T.
     */
    inline fun <reified T> optionalDelegate(tag: String): Preference<Optional<T>> {
        val defaultValue: Optional<T> = Optional.None()
        val converter = inlineOptionalConverter<T>(moshi)
        val preference = p.getObject(tag, defaultValue, converter)
        return preference
    }

    protected inline fun <C, reified T> inlinePropertyDelegate(p: KMutableProperty0<T?>): ReadWriteProperty<C, T> =
        object : ReadWriteProperty<C, T> {
            override fun getValue(thisRef: C, property: KProperty<*>): T {
                // If the target property holds null, the !! throws NullPointerException rather
                // than returning a default.
                return p.get()!!
            }

            override fun setValue(thisRef: C, property: KProperty<*>, value: T) {
                p.set(value)
            }
        }

    // Stores the value as Gson JSON and caches it after the first read
    protected inline fun <C, reified T> propertyDelegate(p: Preference<String>): ReadWriteProperty<C, T> =
        object : ReadWriteProperty<C, T> {

            // The cache belongs to this delegate instance, so once it holds a value, later writes
            // made straight to the preference are not seen on read.
            private var cachedValue: T? = null

            override fun getValue(thisRef: C, property: KProperty<*>): T {
                return cachedValue
                        ?: let {
                            // If parsing the stored string throws, the preference's default string
                            // is parsed instead; a null result leaves the cache empty, so the next
                            // read parses again.
                            val value = try {
                                Gson().fromJson(p.get(), T::class.java)
                            } catch (e: Exception) {
                                Gson().fromJson(p.defaultValue(), T::class.java)
                            }
                            cachedValue = value
                            value
                        }
            }

            override fun setValue(thisRef: C, property: KProperty<*>, value: T) {
                // A null value clears the cache and is stored as an empty string, while any other
                // value is written as Gson JSON.
                cachedValue = value
                (if (value != null) {
                    p.set(Gson().toJson(value))
                } else {
                    p.set("")
                })
            }
        }

    /**
     * Reads are never cached here. Any afterChange callback runs only after the value has been
     * written, and receives the new value.
     */
    protected fun <C, T> inlinePropertyDelegate(p: Preference<T>, afterChange: ((T) -> Unit)? = null): ReadWriteProperty<C, T> =
        object : ReadWriteProperty<C, T> {
            override fun getValue(thisRef: C, property: KProperty<*>): T {
                return p.get()
            }

            override fun setValue(thisRef: C, property: KProperty<*>, value: T) {
                p.set(value)
                afterChange?.invoke(value)
            }
        }

    /**
     * A property stored under its own key of the shared preferences.
     */
    protected fun <T> asProperty(p: Preference<T>): ReadWriteProperty<Any?, T> = inlinePropertyDelegate(p)

    /**
     * A property that reads and writes another store's property, e.g. AppPreferences' JSON-stored profile.
     */
    protected inline fun <reified T> jsonProperty(p: KMutableProperty0<T?>): ReadWriteProperty<Any?, T> =
        inlinePropertyDelegate(p)

    /**
     * When o is null, neither c nor after runs; otherwise c mutates o and then after runs on these
     * preferences.
     */
    protected fun <T> modifier(o: T?, c: T.() -> Unit, after: BasePreferences.() -> Unit) {
        o?.let { c(it); after(this) }
    }

}
