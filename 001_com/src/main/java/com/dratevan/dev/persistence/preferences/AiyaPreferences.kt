/*
 * Exposes the current AiyaUser as a reactive preference stored under the key "User" through
 * AiyaUserConverter, starting as Optional.None, while clear() wipes the whole preference store.
 */
package com.dratevan.dev.persistence.preferences

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.dratevan.dev.common.Optional
import com.dratevan.dev.persistence.model.AiyaUser
import com.squareup.moshi.Moshi

class AiyaPreferences(p: RxSharedPreferences, moshi: Moshi) : BasePreferences(p, moshi) {

    val currentUser: Preference<Optional<AiyaUser>> = p.getObject("User", Optional.None(), AiyaUserConverter(moshi))

    fun clear() = p.clear()
}
