/*
 * Reads and writes AiyaRecommendGroupListCallback as a JSON object with a single "recommend_group"
 * array. The array's elements go through a Moshi adapter for List<AiyaGroupType>. Unknown keys are
 * skipped. An absent key yields the class's default empty list, but an explicit null is an error.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.type.AiyaGroupType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AiyaRecommendGroupListCallbackJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaRecommendGroupListCallback>() {
    private val options: JsonReader.Options = JsonReader.Options.of("recommend_group")

    private val listOfAiyaGroupTypeAdapter: JsonAdapter<List<AiyaGroupType>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, AiyaGroupType::class.java),
                    emptySet(), "recommend_group")

    override fun fromJson(reader: JsonReader): AiyaRecommendGroupListCallback {
        var recommendGroup: List<AiyaGroupType>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example, {"recommend_group": null} throws here, while {} falls through to
                // the default after the loop.
                0 -> recommendGroup = listOfAiyaGroupTypeAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'recommend_group' was null at ${reader.path}")
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AiyaRecommendGroupListCallback(
                recommend_group = recommendGroup ?: AiyaRecommendGroupListCallback().recommend_group
        )
    }

    override fun toJson(writer: JsonWriter, value: AiyaRecommendGroupListCallback?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recommend_group")
        // The list is always written, so an empty list comes out as "recommend_group": [].
        listOfAiyaGroupTypeAdapter.toJson(writer, value.recommend_group)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AiyaRecommendGroupListCallback)"
}
