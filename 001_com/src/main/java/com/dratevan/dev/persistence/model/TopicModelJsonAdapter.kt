/*
 * Converts TopicModel objects to and from JSON, mapping the snake_case keys post_count and
 * topic_name to the properties postCount and topicName. fromJson walks the object's keys, passes
 * each value to a shared String or Int adapter, and needs all three fields present and non-null
 * before it builds the model. toJson writes the same three keys back, so its output can be read
 * again by fromJson.
 */
package com.dratevan.dev.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TopicModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TopicModel>() {
    /**
     * The order of these names sets the selectName indices 0 to 2 that fromJson's when branches
     * match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "post_count", "topic_name")

    /**
     * This one String adapter decodes and encodes both id and topic_name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "postCount")

    override fun fromJson(reader: JsonReader): TopicModel {
        var id: String? = null
        var postCount: Int? = null
        var topicName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A JSON null for any of the three fields throws at once, with the reader path
                    // in the message.
                    id = this.stringAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                }
                1 -> {
                    postCount = this.intAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'postCount' was null at ${reader.path}")
                }
                2 -> {
                    topicName = this.stringAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'topicName' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown keys are dropped, so
                    // {"id":"t1","post_count":3,"topic_name":"x","extra":true} still decodes.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in the order id, postCount, topicName, so only the first missing field is
        // reported.
        val idValue = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}")
        val postCountValue = postCount ?: throw JsonDataException("Required property 'postCount' missing at ${reader.path}")
        val topicNameValue = topicName ?: throw JsonDataException("Required property 'topicName' missing at ${reader.path}")

        // The arguments are positional, so they must stay in TopicModel's constructor order: id,
        // postCount, topicName.
        return TopicModel(idValue, postCountValue, topicNameValue)
    }

    override fun toJson(writer: JsonWriter, value: TopicModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        // The snake_case key is written back here, matching what fromJson expects.
        writer.name("post_count")
        this.intAdapter.toJson(writer, value.postCount)
        writer.name("topic_name")
        this.stringAdapter.toJson(writer, value.topicName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TopicModel)"
}
