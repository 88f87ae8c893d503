/*
 * Reads and writes a FacePackageCallBack as a JSON object with one key, packages, and hands the
 * list itself to a Moshi adapter for List<FacePackageType>. fromJson walks the object once and
 * skips any other key. When packages is absent it takes the value from a default-constructed
 * FacePackageCallBack. toJson always writes the key, and neither direction accepts a null
 * top-level value.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.FacePackageType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FacePackageCallBackJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FacePackageCallBack>() {
    /**
     * selectName returns the position of a key in this list, so 0 means packages and -1 any other
     * key; adding a name here changes the indices the when branches expect.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("packages")

    private val listOfFacePackageTypeAdapter: JsonAdapter<List<FacePackageType>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FacePackageType::class.java),
            emptySet(), "packages")

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("FacePackageCallBack")
            append(')')
        }

    override fun fromJson(reader: JsonReader): FacePackageCallBack {
        var _reader = reader
        var packages: List<FacePackageType>? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                // An explicit JSON null is rejected here, unlike a missing key, which falls back
                // to the default below.
                0 -> packages = listOfFacePackageTypeAdapter.fromJson(_reader) ?: throw
                        JsonDataException("Non-null value 'packages' was null at ${_reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // Built only to borrow its default packages, so this relies on FacePackageCallBack being
        // constructible with no arguments.
        val dflt = FacePackageCallBack()
        return FacePackageCallBack(
                packages = packages ?: dflt.packages
        )
    }

    override fun toJson(writer: JsonWriter, value: FacePackageCallBack?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("packages")
        listOfFacePackageTypeAdapter.toJson(writer, value.packages)
        writer.endObject()
    }
}
