/*
 * Converts AiyaGroupUserType values to and from a three-key JSON object, handing the nested user
 * object to whatever adapter Moshi supplies for AiyaUser. fromJson gathers the keys in any order
 * and builds the value only once the object is closed. toJson writes them back in the fixed order
 * user, is_admin, is_operator. All three fields are required and non-null.
 */
package com.dratevan.dev.persistence.type

import com.dratevan.dev.persistence.model.AiyaUser
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaGroupUserTypeJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaGroupUserType>() {

    /**
     * Indices 0, 1 and 2 select the when branches in fromJson, so these names must keep this
     * order.
     */
    private val options = JsonReader.Options.of("user", "is_admin", "is_operator")
    private val aiyaUserAdapter = moshi.adapter<AiyaUser>(AiyaUser::class.java,
            emptySet(), "user")
    /**
     * Shared by is_admin and is_operator; here the boxed Boolean class is requested.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "is_admin")

    /**
     * A JSON null for any key throws immediately, and a missing key throws only after endObject.
     * Unknown keys are skipped, so extra fields do not stop parsing. A repeated key overwrites the
     * earlier value.
     */
    override fun fromJson(reader: JsonReader): AiyaGroupUserType {
        var user: AiyaUser? = null
        var is_admin: Boolean? = null
        var is_operator: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> user = aiyaUserAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'user' was null at ${reader.path}")
                1 -> is_admin = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'is_admin' was null at ${reader.path}")
                2 -> is_operator = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'is_operator' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Named arguments tie each decoded local to its property, so this call does not depend on
        // constructor parameter order.
        return AiyaGroupUserType(
                user = user ?: throw JsonDataException("Required property 'user' missing at ${reader.path}"),
                is_admin = is_admin ?: throw JsonDataException("Required property 'is_admin' missing at ${reader.path}"),
                is_operator = is_operator ?: throw JsonDataException("Required property 'is_operator' missing at ${reader.path}")
        )
    }

    /**
     * Null input throws; wrap with nullSafe to emit a JSON null instead. The nested user is
     * written by aiyaUserAdapter, so its JSON layout depends on that adapter.
     */
    override fun toJson(writer: JsonWriter, value: AiyaGroupUserType?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        aiyaUserAdapter.toJson(writer, value.user)
        writer.name("is_admin")
        booleanAdapter.toJson(writer, value.is_admin)
        writer.name("is_operator")
        booleanAdapter.toJson(writer, value.is_operator)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AiyaGroupUserType)"
    }
}
