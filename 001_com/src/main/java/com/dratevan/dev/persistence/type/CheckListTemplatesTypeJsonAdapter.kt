/*
 * Converts CheckListTemplatesType to and from a JSON object with the keys templates and hidden.
 * Each list is handled by an element adapter that is obtained once from the Moshi instance.
 * Reading collects whichever keys appear and overlays them on a default-constructed instance.
 * Writing always emits both keys, in a fixed order.
 */
package com.dratevan.dev.persistence.type

import com.squareup.moshi.JsonDataException

class CheckListTemplatesTypeJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<CheckListTemplatesType>() {
    /**
     * selectName returns a matched key's position in this list, so the order here must match the 0
     * and 1 branches in fromJson.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("templates",
        "hidden")
    private val listOfCheckListTemplateAdapter: com.squareup.moshi.JsonAdapter<List<com.dratevan.dev.persistence.model.CheckListTemplate>> = moshi.adapter(com.squareup.moshi.Types.newParameterizedType(List::class.java,
        com.dratevan.dev.persistence.model.CheckListTemplate::class.java), emptySet(), "templates")
    private val listOfIntAdapter: com.squareup.moshi.JsonAdapter<List<Int>> = moshi.adapter(com.squareup.moshi.Types.newParameterizedType(List::class.java,
        Integer::class.java), emptySet(), "hidden")

    override fun toString(): String = "GeneratedJsonAdapter(CheckListTemplatesType)"

    override fun fromJson(reader: com.squareup.moshi.JsonReader): CheckListTemplatesType {
        var templates: List<com.dratevan.dev.persistence.model.CheckListTemplate>? = null
        var hidden: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with an explicit JSON null is rejected, while an absent key is
                // tolerated and later replaced by the default.
                0 -> templates = listOfCheckListTemplateAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'templates' was null at ${reader.path}")
                1 -> hidden = listOfIntAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'hidden' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, input {"templates":[]} leaves hidden null, so the result takes the empty
        // templates list and keeps the default hidden list.
        val defaults = CheckListTemplatesType()
        return defaults
                .copy(templates = templates ?: defaults.templates,
                        hidden = hidden ?: defaults.hidden)
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: CheckListTemplatesType?) {
        // A null value throws rather than writing JSON null; callers needing nullable output must
        // use the nullSafe wrapper named in the message.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("templates")
        listOfCheckListTemplateAdapter.toJson(writer, value.templates)
        writer.name("hidden")
        listOfIntAdapter.toJson(writer, value.hidden)
        writer.endObject()
    }
}
