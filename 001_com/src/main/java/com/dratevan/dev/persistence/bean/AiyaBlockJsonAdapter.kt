/*
 * Converts AiyaBlock values to and from JSON objects with ten snake_case keys using Moshi.
 * fromJson reads the keys in any order into local nullable slots, rejects explicit nulls, skips
 * unknown keys, and then fills any key that never appeared from a default AiyaBlock via copy.
 * toJson writes all ten keys in one fixed order. The three nested adapters are resolved once from
 * the Moshi instance at construction and reused on every call.
 */
package com.dratevan.dev.persistence.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaBlockJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaBlock>() {

    /**
     * Each name's position here is the index that selectName returns, so the when branches 0
     * through 9 depend on this exact order; inserting a key in the middle would route values into
     * the wrong fields.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("id", "new_post_count", "name", "desc", "head_pic_host", "head_pic_path", "url", "sub_title", "create_timestamp", "last_update_timestamp")

    /**
     * nonNull() wraps each adapter so that a JSON null is refused as an error rather than read as
     * a Kotlin null.
     */
    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java).nonNull()

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java).nonNull()

    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.java).nonNull()

    override fun fromJson(reader: JsonReader): AiyaBlock {
        // Each local stays null until its key is read, which is how a missing key is told apart
        // from a present one in the copy step.
        var id: Int? = null
        var newPostCount: Int? = null
        var name: String? = null
        var desc: String? = null
        var headPicHost: String? = null
        var headPicPath: String? = null
        var url: String? = null
        var subTitle: String? = null
        var createTimestamp: Long? = null
        var lastUpdateTimestamp: Long? = null
        
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against options and returns its index, or -1 for any
            // name not listed; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 -> newPostCount = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'new_post_count' was null at ${reader.path}")
                2 -> name = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
                3 -> desc = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'desc' was null at ${reader.path}")
                4 -> headPicHost = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'head_pic_host' was null at ${reader.path}")
                5 -> headPicPath = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'head_pic_path' was null at ${reader.path}")
                6 -> url = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'url' was null at ${reader.path}")
                7 -> subTitle = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'sub_title' was null at ${reader.path}")
                8 -> createTimestamp = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'create_timestamp' was null at ${reader.path}")
                9 -> lastUpdateTimestamp = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'last_update_timestamp' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // AiyaBlock() supplies the default for every field absent from the JSON; for example
        // {"id":5,"url":"u"} yields id 5 and url "u", with the other eight fields taken from the
        // default instance.
        val result = AiyaBlock()
        return result.copy(
                id = id ?: result.id,
                new_post_count = newPostCount ?: result.new_post_count,
                name = name ?: result.name,
                desc = desc ?: result.desc,
                head_pic_host = headPicHost ?: result.head_pic_host,
                head_pic_path = headPicPath ?: result.head_pic_path,
                url = url ?: result.url,
                sub_title = subTitle ?: result.sub_title,
                create_timestamp = createTimestamp ?: result.create_timestamp,
                last_update_timestamp = lastUpdateTimestamp ?: result.last_update_timestamp
        )
    }

    /**
     * Every field is emitted through the non-null adapters, so the output always carries all ten
     * keys, even when a field holds its default.
     */
    override fun toJson(writer: JsonWriter, value: AiyaBlock?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("new_post_count")
        intAdapter.toJson(writer, value.new_post_count)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("desc")
        stringAdapter.toJson(writer, value.desc)
        writer.name("head_pic_host")
        stringAdapter.toJson(writer, value.head_pic_host)
        writer.name("head_pic_path")
        stringAdapter.toJson(writer, value.head_pic_path)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("sub_title")
        stringAdapter.toJson(writer, value.sub_title)
        writer.name("create_timestamp")
        longAdapter.toJson(writer, value.create_timestamp)
        writer.name("last_update_timestamp")
        longAdapter.toJson(writer, value.last_update_timestamp)
        writer.endObject()
    }

    /**
     * Gives this adapter a readable name wherever it is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(AiyaBlock)"
    }
}
