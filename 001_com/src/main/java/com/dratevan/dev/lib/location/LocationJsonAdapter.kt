/*
 * Converts Location objects to and from five-key JSON objects through Moshi. Reading walks the
 * object once and matches each key against a fixed option table. It then builds the Location from
 * the two required coordinates and overrides the three text fields only where the JSON supplied
 * them. Writing always emits all five keys in the same fixed order. Both directions share one
 * Double adapter and one String adapter taken from the supplied Moshi instance.
 */
package com.dratevan.dev.lib.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LocationJsonAdapter(moshi: Moshi) : JsonAdapter<Location>() {

  /**
   * The index of each name here is what selectName returns in fromJson, so this order must stay in
   * step with the when branches 0 to 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude", "province", "city", "address")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "latitude")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "province")

  override fun fromJson(reader: JsonReader): Location {
    var latitude: Double? = null
    var longitude: Double? = null
    var province: String? = null
    var city: String? = null
    var address: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An unknown key yields -1 and is skipped along with its value, so extra fields are ignored.
      // A repeated key simply overwrites the earlier value.
      when (reader.selectName(options)) {
      -1 -> {
        reader.skipName()
        reader.skipValue()
      }
      // An explicit JSON null is rejected rather than treated as an absent key.
      0 -> latitude = doubleAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'latitude' was null at ${reader.path}")
      1 -> longitude = doubleAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'longitude' was null at ${reader.path}")
      2 -> province = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'province' was null at ${reader.path}")
      3 -> city = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'city' was null at ${reader.path}")
      4 -> address = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'address' was null at ${reader.path}")
      }
    }
    reader.endObject()
    // A missing latitude or longitude is reported only after the whole object has been consumed.
    val location = Location(latitude = latitude ?: throw JsonDataException("Required property 'latitude' missing at ${reader.path}"),
        longitude = longitude ?: throw JsonDataException("Required property 'longitude' missing at ${reader.path}"))
    // Absent text fields keep the defaults from Location's constructor, so JSON holding only the
    // two coordinates yields those defaults for province, city and address.
    return location.copy(province = province ?: location.province, city = city ?: location.city,
        address = address ?: location.address)
  }

  override fun toJson(writer: JsonWriter, value: Location?) {
    // Null input is refused, so callers that need null support must wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latitude")
    doubleAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value.longitude)
    writer.name("province")
    stringAdapter.toJson(writer, value.province)
    writer.name("city")
    stringAdapter.toJson(writer, value.city)
    writer.name("address")
    stringAdapter.toJson(writer, value.address)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Location)"
}
