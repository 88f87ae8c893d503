/*
 * Converts AiyaBannerCallBack to and from a JSON object holding a "banners" array. Each element
 * goes through whatever adapter Moshi resolves for AiyaBanner. A missing "banners" key falls back
 * to the class default, while an explicit null throws JsonDataException. toJson writes the list
 * under the same key.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.AiyaBanner
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AiyaBannerCallBackJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AiyaBannerCallBack>() {

    private val options: JsonReader.Options = JsonReader.Options.of("banners")

    /**
     * The element type is kept by building a parameterized List type, since List::class.java alone
     * would lose AiyaBanner.
     */
    private val listOfAiyaBannerAdapter: JsonAdapter<List<AiyaBanner>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AiyaBanner::class.java),
        emptySet(), "banners")

    override fun fromJson(reader: JsonReader): AiyaBannerCallBack {
        // Null stands for "key not seen", because a JSON null is rejected in the loop.
        var banners: List<AiyaBanner>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> banners = listOfAiyaBannerAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'banners' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields absent from the JSON take the class defaults.
        val default = AiyaBannerCallBack()
        // For example, {} gives default.banners, and {"banners":[]} gives an empty list.
        return AiyaBannerCallBack(
                banners ?: default.banners
        )
    }

    override fun toJson(writer: JsonWriter, value: AiyaBannerCallBack?) {
        // A null value is refused here, so callers must wrap the adapter with nullSafe() to write
        // null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("banners")
        listOfAiyaBannerAdapter.toJson(writer, value.banners)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AiyaBannerCallBack)"
    }
}
