/*
 * Converts between a JSON object with an optional "topic_info" object and CreateTopicCallBack,
 * passing the nested value to Moshi's TopicModel adapter. Unknown keys are skipped. Both a missing
 * key and a JSON null leave topicInfo null.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.TopicModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CreateTopicCallBackJsonAdapter(moshi: Moshi) : JsonAdapter<CreateTopicCallBack>() {
    private val options: JsonReader.Options = JsonReader.Options.of("topic_info")

    private val nullableTopicModelAdapter: JsonAdapter<TopicModel?> = moshi.adapter(TopicModel::class.java, emptySet(), "topicInfo")
    

    override fun fromJson(reader: JsonReader): CreateTopicCallBack {
        var topicInfo: TopicModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here: a null from the nested adapter is stored as is, and
                // a repeated key keeps the last value.
                0 -> topicInfo = nullableTopicModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CreateTopicCallBack(
            topicInfo = topicInfo
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateTopicCallBack?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("topic_info")
        // The key is written even when topicInfo is null, and that null is handed to the nested
        // adapter.
        nullableTopicModelAdapter.toJson(writer, value.topicInfo)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CreateTopicCallBack)"
    }
}
