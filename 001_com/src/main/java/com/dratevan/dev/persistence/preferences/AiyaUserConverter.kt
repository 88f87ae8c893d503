/*
 * Stores an optional AiyaUser in a preference as a JSON string, looking up the Moshi adapter on
 * each call and turning an absent user into an empty string on write.
 */
package com.dratevan.dev.persistence.preferences

import com.f2prateek.rx.preferences2.Preference
import com.dratevan.dev.common.Optional
import com.dratevan.dev.common.Try
import com.dratevan.dev.persistence.model.AiyaUser
import com.squareup.moshi.Moshi

class AiyaUserConverter(private val moshi: Moshi) : Preference.Converter<Optional<AiyaUser>> {

    override fun deserialize(serialized: String): Optional<AiyaUser> {
        val adapter = moshi.adapter<AiyaUser>(AiyaUser::class.java)
        // The parse runs inside Try, and its nullable outcome is wrapped by Optional.fromNullable,
        // so a null result reads back as an absent user.
        return Optional.fromNullable(Try { adapter.fromJson(serialized) })
    }

    override fun serialize(value: Optional<AiyaUser>): String {
        val adapter = moshi.adapter<AiyaUser>(AiyaUser::class.java)
        val v = value.toNullable()
        // An absent user is stored as an empty string.
        return if (v != null) adapter.toJson(v) else ""
    }
}
