/*
 * Converts the user block nested in a liker or collector message to and from
 * LikersOrCollectersCallback.Message.UserInfo with Moshi. Adapters for avatar, int, boolean,
 * verify info and nullable strings are fetched once from the given Moshi and shared by fromJson
 * and toJson. Reading keeps each known key in a local and then builds the object. gender, id,
 * is_verified, is_vip, kiwi_lover_id and kiwi_user_id are required, while avatar, pre and suf are
 * optional. verify_info is handled separately so that its constructor default survives when the
 * key is absent. Writing emits the ten keys in a fixed order.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.AiyaUser
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LikersOrCollectersCallback_Message_UserInfoJsonAdapter(moshi: Moshi)
    : JsonAdapter<LikersOrCollectersCallback.Message.UserInfo>() {
    /**
     * The index of each name is the number selectName returns in fromJson, and the when branches
     * there depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("avatar",
            "gender",
            "id",
            "is_verified",
            "verify_info",
            "is_vip",
            "kiwi_lover_id",
            "kiwi_user_id",
            "pre",
            "suf")

    /**
     * Declared nullable, so a JSON null and an absent avatar both end up as null rather than an
     * error.
     */
    private val nullableAvatarAdapter: JsonAdapter<AiyaUser.Avatar?> = moshi.adapter(
            AiyaUser.Avatar::class.java, emptySet(), "avatar")

    /**
     * Shared by gender, id, kiwi_lover_id and kiwi_user_id, all of which are required.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
            emptySet(), "gender")

    /**
     * Shared by is_verified and is_vip.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
            emptySet(), "isVerified")

    private val nullableVerifyInfoAdapter: JsonAdapter<AiyaUser.VerifyInfo?> = moshi.adapter(
            AiyaUser.VerifyInfo::class.java, emptySet(), "verify_info")

    /**
     * Shared by pre and suf; either one may be null or absent without an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "pre")

    override fun toString(): String = "GeneratedJsonAdapter(LikersOrCollectersCallback.Message.UserInfo)"

    override fun fromJson(
        reader: JsonReader
    ): LikersOrCollectersCallback.Message.UserInfo? {
        var avatar: AiyaUser.Avatar? = null
        var gender: Int? = null
        var id: Int? = null
        var isVerified: Boolean? = null
        var verifyInfo: AiyaUser.VerifyInfo? = null
        // Records whether verify_info appeared at all, because a null verifyInfo alone cannot tell
        // an absent key from an explicit JSON null.
        var verifyInfoSet = false
        var isVip: Boolean? = null
        var kiwiLoverId: Int? = null
        var kiwiUserId: Int? = null
        var pre: String? = null
        var suf: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped, and a repeated key overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                // avatar
                0 -> avatar = nullableAvatarAdapter.fromJson(reader)
                // gender
                1 -> gender = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'gender' was null at ${reader.path}")
                // id
                2 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'id' was null at ${reader.path}")
                // is_verified
                3 -> isVerified = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'isVerified' was null at ${reader.path}")
                // verify_info
                4 -> {
                    verifyInfo = nullableVerifyInfoAdapter.fromJson(reader)
                    verifyInfoSet = true
                }
                // is_vip
                5 -> isVip = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'isVip' was null at ${reader.path}")
                // kiwi_lover_id
                6 -> kiwiLoverId = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'kiwiLoverId' was null at ${reader.path}")
                // kiwi_user_id
                7 -> kiwiUserId = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'kiwiUserId' was null at ${reader.path}")
                // pre
                8 -> pre = nullableStringAdapter.fromJson(reader)
                // suf
                9 -> suf = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Every key is consumed before any required check runs, so a missing field is reported
        // only after the whole object has been read.
        reader.endObject()

        // verify_info keeps its default value unless it was present in the JSON
        val result = LikersOrCollectersCallback.Message.UserInfo(
            avatar = avatar,
            gender = gender ?: throw JsonDataException(
                "Required property 'gender' missing at ${reader.path}"),
            id = id ?: throw JsonDataException(
                "Required property 'id' missing at ${reader.path}"),
            isVerified = isVerified ?: throw JsonDataException(
                "Required property 'isVerified' missing at ${reader.path}"),
            isVip = isVip ?: throw JsonDataException(
                "Required property 'isVip' missing at ${reader.path}"),
            kiwiLoverId = kiwiLoverId ?: throw JsonDataException(
                "Required property 'kiwiLoverId' missing at ${reader.path}"),
            kiwiUserId = kiwiUserId ?: throw JsonDataException(
                "Required property 'kiwiUserId' missing at ${reader.path}"),
            pre = pre,
            suf = suf
        )
        // With {"verify_info":null,...}, verifyInfoSet is true and the result holds null. If the
        // key is left out, the copy keeps whatever the constructor default produced. avatar, pre
        // and suf get no such treatment and are passed as null when absent.
        return result.copy(verify_info = if (verifyInfoSet) verifyInfo else result.verify_info)
    }

    /**
     * Writes each field in options order using the same adapters and key names that fromJson
     * reads.
     */
    override fun toJson(
        writer: JsonWriter,
        value: LikersOrCollectersCallback.Message.UserInfo?
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            // avatar
            name("avatar")
            nullableAvatarAdapter.toJson(this, value.avatar)
            // gender
            name("gender")
            intAdapter.toJson(this, value.gender)
            // id
            name("id")
            intAdapter.toJson(this, value.id)
            // is_verified
            name("is_verified")
            booleanAdapter.toJson(this, value.isVerified)
            // verify_info
            name("verify_info")
            // verify_info goes to its nullable adapter unchanged, so a null value is passed on to
            // that adapter rather than rejected here.
            nullableVerifyInfoAdapter.toJson(this, value.verify_info)
            // is_vip
            name("is_vip")
            booleanAdapter.toJson(this, value.isVip)
            // kiwi_lover_id
            name("kiwi_lover_id")
            intAdapter.toJson(this, value.kiwiLoverId)
            // kiwi_user_id
            name("kiwi_user_id")
            intAdapter.toJson(this, value.kiwiUserId)
            // pre
            name("pre")
            nullableStringAdapter.toJson(this, value.pre)
            // suf
            name("suf")
            nullableStringAdapter.toJson(this, value.suf)
            endObject()
        }
    }
}
