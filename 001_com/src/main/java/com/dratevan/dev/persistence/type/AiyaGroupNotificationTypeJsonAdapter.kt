/*
 * Reads and writes AiyaGroupNotificationType as a flat JSON object of four strings and one long,
 * all required. The JSON keys group_name and group_avatar map to the Kotlin properties title and
 * avatar. One shared String adapter and one Long adapter, fetched from Moshi at construction, do
 * all value conversion.
 */
package com.dratevan.dev.persistence.type

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaGroupNotificationTypeJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaGroupNotificationType>() {
    /**
     * Index order drives fromJson's branches. Index 0, group_name, fills title and index 2,
     * group_avatar, fills avatar.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "group_name",
        "body",
        "group_avatar",
        "url",
        "create_time"
    )

    /**
     * Shared by all four string fields. Its adapter type is non-null, so a JSON null is caught by
     * the ?: checks in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "title")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "create_time")

    override fun toString(): String = "GeneratedJsonAdapter(AiyaGroupNotificationType)"

    /**
     * No defaults are applied here: every property goes straight to the constructor. A missing key
     * or a JSON null for any of the five fails with JsonDataException, and unknown keys are
     * skipped.
     */
    override fun fromJson(reader: JsonReader): AiyaGroupNotificationType {
        var title: String? = null
        var body: String? = null
        var avatar: String? = null
        var url: String? = null
        var createTime: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> title = this.stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'title' was null at ${reader.path}")
                1 -> body = this.stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'body' was null at ${reader.path}")
                2 -> avatar = this.stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'avatar' was null at ${reader.path}")
                3 -> url = this.stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'url' was null at ${reader.path}")
                4 -> createTime = this.longAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'create_time' was null at ${reader.path}")
            }
        }
        reader.endObject()
        // These checks run after endObject, so a key that appeared twice keeps its last value and
        // only total absence fails.
        return AiyaGroupNotificationType(
            title = title ?: throw JsonDataException("Required property 'title' missing at ${reader.path}"),
            body = body ?: throw JsonDataException("Required property 'body' missing at ${reader.path}"),
            avatar = avatar ?: throw JsonDataException("Required property 'avatar' missing at ${reader.path}"),
            url = url ?: throw JsonDataException("Required property 'url' missing at ${reader.path}"),
            create_time = createTime ?: throw JsonDataException("Required property 'create_time' missing at ${reader.path}")
        )
    }

    /**
     * Emits the keys in the same order and under the same JSON names that fromJson reads, so title
     * goes out as group_name and avatar as group_avatar. A null value is rejected instead of being
     * written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: AiyaGroupNotificationType?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("group_name")
        this.stringAdapter.toJson(writer, value.title)
        writer.name("body")
        this.stringAdapter.toJson(writer, value.body)
        writer.name("group_avatar")
        this.stringAdapter.toJson(writer, value.avatar)
        writer.name("url")
        this.stringAdapter.toJson(writer, value.url)
        writer.name("create_time")
        this.longAdapter.toJson(writer, value.create_time)
        writer.endObject()
    }
}
