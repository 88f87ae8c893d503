/*
 * Reads and writes MainPageInfo, whose JSON object carries two required arrays: "buttons" of
 * Plugin and "blocks" of Block. Each array is decoded by a list adapter that Moshi resolves for
 * the parameterized List type, so parsing of each element is left to whatever adapter Moshi holds
 * for Plugin or Block. Reading fails with JsonDataException in two cases: a key that is present
 * with a JSON null, and a key that is absent when the object ends. Unknown keys are skipped, and a
 * repeated key keeps its last value.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MainPageInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MainPageInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("buttons",
    "blocks")

    /**
     * List<Plugin> is erased at runtime, so the element type is passed as an explicit
     * parameterized Type for Moshi to find the element adapter.
     */
    private val listOfPluginAdapter: JsonAdapter<List<Plugin>> = moshi.adapter<List<Plugin>>(Types.newParameterizedType(List::class.java, Plugin::class.java), setOf(), "buttons")

    private val listOfBlockAdapter: JsonAdapter<List<Block>> = moshi.adapter<List<Block>>(Types.newParameterizedType(List::class.java, Block::class.java), setOf(), "blocks")

    override fun toString(): String = "GeneratedJsonAdapter(MainPageInfo)"

    override fun fromJson(reader: JsonReader): MainPageInfo {
        var buttons: List<Plugin>? = null
        var blocks: List<Block>? = null
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 -> {
              buttons = listOfPluginAdapter.fromJson(reader)
              // This check rejects an explicit JSON null at once, and the reader's path points at
              // the offending value.
              if (buttons == null) {
                  throw JsonDataException("Non-null value 'buttons' was null at ${reader.path}")
              }
            }
            1 -> {
              blocks = listOfBlockAdapter.fromJson(reader)
              if (blocks == null) {
                  throw JsonDataException("Non-null value 'blocks' was null at ${reader.path}")
              }
            }
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        // These checks run after the loop to catch keys that never appeared; for example
        // {"buttons":[]} passes the loop but fails here on "blocks".
        if (buttons == null) {
            throw JsonDataException("Required property 'buttons' missing at ${reader.path}")
        }
        if (blocks == null) {
            throw JsonDataException("Required property 'blocks' missing at ${reader.path}")
        }
        // The `!!` cannot throw here, because both nulls were rejected above.
        return MainPageInfo(
            buttons = buttons!!,
            blocks = blocks!!
        )
    }

    override fun toJson(writer: JsonWriter, value: MainPageInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("buttons")
        // Both lists are written in full through the same adapters used for reading, so output
        // read back by fromJson gives equal lists.
        listOfPluginAdapter.toJson(writer, value.buttons)
        writer.name("blocks")
        listOfBlockAdapter.toJson(writer, value.blocks)
        writer.endObject()
    }
}
