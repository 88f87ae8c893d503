/*
 * Converts AdImageCallBack.Startup to and from a JSON object with the keys url, image, expires and
 * duration. Both strings share one nullable String adapter, expires uses a Long adapter and
 * duration an Int adapter, all taken from Moshi when the adapter is built. fromJson keeps set
 * flags for url and image so that an explicit null overrides the class default. expires and
 * duration may be missing, in which case they fall back to the defaults, but they may not be null.
 * toJson writes all four keys in a fixed order.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AdImageCallBack_StartupJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdImageCallBack.Startup>() {

    /**
     * The indexes 0 to 3 here must match the when branches in fromJson, so reordering these names
     * means reordering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "image", "expires",
        "duration")

    /**
     * This one adapter serves both url and image.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "url")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "expires")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "duration")

    override fun fromJson(reader: JsonReader): AdImageCallBack.Startup {
        var url: String? = null
        var image: String? = null
        // Here null only means "not seen", because a JSON null for these keys throws instead of
        // being stored.
        var expires: Long? = null
        var duration: Int? = null
        var urlSet = false
        var imageSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    urlSet = true
                }
                1 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    imageSet = true
                }
                // {"expires":null} fails here, and the message includes the reader's current path.
                2 -> expires = longAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'expires' was null at ${reader.path}")
                3 -> duration = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'duration' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields absent from the JSON take the class defaults.
        val default = AdImageCallBack.Startup()
        // For example, {"url":null,"duration":5} yields a null url, default.image, default.expires
        // and a duration of 5.
        return AdImageCallBack.Startup(
                if (urlSet) url else default.url,
                if (imageSet) image else default.image,
                expires ?: default.expires,
                duration ?: default.duration
        )
    }

    override fun toJson(writer: JsonWriter, value: AdImageCallBack.Startup?) {
        // A null value is refused, and callers must wrap the adapter with nullSafe() to write
        // null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.name("expires")
        // expires and duration are always written as numbers, never as null.
        longAdapter.toJson(writer, value.expires)
        writer.name("duration")
        intAdapter.toJson(writer, value.duration)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AdImageCallBack.Startup)"
    }
}
