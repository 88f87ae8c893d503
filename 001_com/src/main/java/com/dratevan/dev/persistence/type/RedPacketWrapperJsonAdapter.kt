/*
 * Reads and writes RedPacketWrapper as a JSON object whose only recognised key is "reward". The
 * nested object is handed to whichever RedPacketInfo adapter the Moshi instance provides, and all
 * other keys are skipped.
 */
package com.dratevan.dev.persistence.type

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RedPacketWrapperJsonAdapter(
        moshi: Moshi
) : JsonAdapter<RedPacketWrapper>() {

    private val options: JsonReader.Options = JsonReader.Options.of("reward")

    private val redPacketInfoAdapter: JsonAdapter<RedPacketInfo>
            = moshi.adapter(RedPacketInfo::class.java, emptySet(), "reward")

    override fun toString(): String = "GeneratedJsonAdapter(RedPacketWrapper)"

    override fun fromJson(reader: JsonReader): RedPacketWrapper {
        var reward: RedPacketInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated reward key replaces the value parsed earlier.
                0 -> reward = redPacketInfoAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'reward' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without a reward key makes parsing throw instead of returning partial data.
        return RedPacketWrapper(
                reward = reward ?: throw JsonDataException("Required property 'reward' missing at ${reader.path}")
        )
    }

    /**
     * Output is always the single key reward, whatever extra keys the input had.
     */
    override fun toJson(writer: JsonWriter, value: RedPacketWrapper?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reward")
        redPacketInfoAdapter.toJson(writer, value.reward)
        writer.endObject()
    }
}
