/*
 * Converts the discover response object to and from JSON with Moshi, handing each of its ten
 * list-valued properties to a list adapter that is built once in the constructor from the shared
 * Moshi instance. fromJson reads keys in any order and records which ones it saw. It then lays
 * those values over a default-constructed instance, so keys missing from the JSON keep their
 * declared defaults. toJson writes every property under its fixed key in one set order. All fields
 * are read-only after construction, so one instance can serve repeated calls.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class Discover4dot4CallBackJsonAdapter(moshi: Moshi) : JsonAdapter<Discover4dot4CallBack>() {
    /**
     * selectName returns the matched key's position in this list, so the order here decides the
     * when branches in fromJson: focus is 0, webview_scale_list is 9, and any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("focus", "big_plugins", "homeblocks",
        "homebtns", "setting_banners", "version_update", "favorite_ad", "show_invite", "ad_track",
        "webview_scale_list")

    /**
     * The nullable list adapters feed properties that may hold null, so fromJson stores a JSON
     * null for them as it is instead of rejecting it.
     */
    private val nullableListOfFocusAdapter: JsonAdapter<List<Discover4dot4CallBack.Focus>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Discover4dot4CallBack.Focus::class.java),
            emptySet(), "focus")

    private val nullableListOfPluginAdapter: JsonAdapter<List<Discover4dot4CallBack.Plugin>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Discover4dot4CallBack.Plugin::class.java),
            emptySet(), "big_plugins")

    private val nullableListOfHomeBlocksAdapter: JsonAdapter<List<Discover4dot4CallBack.HomeBlocks>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Discover4dot4CallBack.HomeBlocks::class.java),
            emptySet(), "homeblocks")

    private val nullableListOfHomeBtnsAdapter: JsonAdapter<List<Discover4dot4CallBack.HomeBtns>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Discover4dot4CallBack.HomeBtns::class.java),
            emptySet(), "homebtns")

    /**
     * One adapter is shared by setting_banners, version_update, favorite_ad and show_invite. The
     * last argument only labels the lookup. fromJson null-checks each result because those four
     * properties must not be null.
     */
    private val listOfPluginAdapter: JsonAdapter<List<Discover4dot4CallBack.Plugin>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Discover4dot4CallBack.Plugin::class.java),
            emptySet(), "setting_banners")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "webview_scale_list")

    /**
     * Each nullable property pairs its value with a set flag, because null alone cannot tell an
     * explicit JSON null from a missing key. The four non-null lists need no flag: null in them
     * after the loop can only mean the key was missing.
     */
    override fun fromJson(reader: JsonReader): Discover4dot4CallBack {
        var focus: List<Discover4dot4CallBack.Focus>? = null
        var setFocus = false
        var big_plugins: List<Discover4dot4CallBack.Plugin>? = null
        var setBig_plugins = false
        var homeblocks: List<Discover4dot4CallBack.HomeBlocks>? = null
        var setHomeblocks = false
        var homebtns: List<Discover4dot4CallBack.HomeBtns>? = null
        var setHomebtns = false
        var setting_banners: List<Discover4dot4CallBack.Plugin>? = null
        var version_update: List<Discover4dot4CallBack.Plugin>? = null
        var favorite_ad: List<Discover4dot4CallBack.Plugin>? = null
        var show_invite: List<Discover4dot4CallBack.Plugin>? = null
        var ad_track: List<Discover4dot4CallBack.Plugin>? = null
        var setAdTrack = false
        var webview_scale_list: List<String>? = null
        var setWebviewScaleList = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unknown key's name and value are both consumed so the reader stays lined
                    // up on the next key. skipValue also skips a nested object or array whole.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val focusValue = this.nullableListOfFocusAdapter.fromJson(reader)
                    focus = focusValue
                    // The flag is set even when the value is null, so {"focus": null} produces
                    // focus = null instead of the default.
                    setFocus = true
                }
                1 -> {
                    val bigPluginsValue = this.nullableListOfPluginAdapter.fromJson(reader)
                    big_plugins = bigPluginsValue
                    setBig_plugins = true
                }
                2 -> {
                    val homeblocksValue = this.nullableListOfHomeBlocksAdapter.fromJson(reader)
                    homeblocks = homeblocksValue
                    setHomeblocks = true
                }
                3 -> {
                    val homebtnsValue = this.nullableListOfHomeBtnsAdapter.fromJson(reader)
                    homebtns = homebtnsValue
                    setHomebtns = true
                }
                4 -> {
                    val settingBannersValue = this.listOfPluginAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here. A missing key is instead filled from
                    // the default after the loop.
                    if (settingBannersValue == null) {
                        throw JsonDataException("Non-null value 'setting_banners' was null at ${reader.path}")
                    }
                    setting_banners = settingBannersValue
                }
                5 -> {
                    val versionUpdateValue = this.listOfPluginAdapter.fromJson(reader)
                    if (versionUpdateValue == null) {
                        throw JsonDataException("Non-null value 'version_update' was null at ${reader.path}")
                    }
                    version_update = versionUpdateValue
                }
                6 -> {
                    val favoriteAdValue = this.listOfPluginAdapter.fromJson(reader)
                    if (favoriteAdValue == null) {
                        throw JsonDataException("Non-null value 'favorite_ad' was null at ${reader.path}")
                    }
                    favorite_ad = favoriteAdValue
                }
                7 -> {
                    val showInviteValue = this.listOfPluginAdapter.fromJson(reader)
                    if (showInviteValue == null) {
                        throw JsonDataException("Non-null value 'show_invite' was null at ${reader.path}")
                    }
                    show_invite = showInviteValue
                }
                8 -> {
                    // ad_track uses the nullable plugin adapter, unlike the four lists before it,
                    // so a JSON null is kept rather than rejected.
                    val adTrackValue = this.nullableListOfPluginAdapter.fromJson(reader)
                    ad_track = adTrackValue
                    setAdTrack = true
                }
                9 -> {
                    val webviewScaleListValue = this.nullableListOfStringAdapter.fromJson(reader)
                    webview_scale_list = webviewScaleListValue
                    setWebviewScaleList = true
                }
            }
        }
        // endObject consumes the closing brace, so a caller or enclosing adapter continues reading
        // after this object.
        reader.endObject()
        // Instance with every property at its declared default, used for properties absent from the JSON
        val defaultConstructorMask = Discover4dot4CallBack()
        // For example, {"homebtns": [], "extra": 1} sets homebtns to an empty list, skips extra
        // and takes the other nine properties from the default. If a key appears twice, the later
        // value wins because each branch overwrites its variable.
        return defaultConstructorMask.copy(
            focus = if (setFocus) focus else defaultConstructorMask.focus,
            big_plugins = if (setBig_plugins) big_plugins else defaultConstructorMask.big_plugins,
            homeblocks = if (setHomeblocks) homeblocks else defaultConstructorMask.homeblocks,
            homebtns = if (setHomebtns) homebtns else defaultConstructorMask.homebtns,
            setting_banners = setting_banners ?: defaultConstructorMask.setting_banners,
            version_update = version_update ?: defaultConstructorMask.version_update,
            favorite_ad = favorite_ad ?: defaultConstructorMask.favorite_ad,
            show_invite = show_invite ?: defaultConstructorMask.show_invite,
            ad_track = if (setAdTrack) ad_track else defaultConstructorMask.ad_track,
            webview_scale_list = if (setWebviewScaleList) webview_scale_list else defaultConstructorMask.webview_scale_list
        )
    }

    /**
     * A null object is refused, as the message says; the adapter must be wrapped with nullSafe to
     * write nulls. All ten keys are written even when their values are null, and the null values
     * are passed on to the nested adapters.
     */
    override fun toJson(writer: JsonWriter, discover4dot4CallBack: Discover4dot4CallBack?) {
        if (discover4dot4CallBack == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("focus")
        this.nullableListOfFocusAdapter.toJson(writer, discover4dot4CallBack.focus)
        writer.name("big_plugins")
        this.nullableListOfPluginAdapter.toJson(writer, discover4dot4CallBack.big_plugins)
        writer.name("homeblocks")
        this.nullableListOfHomeBlocksAdapter.toJson(writer, discover4dot4CallBack.homeblocks)
        writer.name("homebtns")
        this.nullableListOfHomeBtnsAdapter.toJson(writer, discover4dot4CallBack.homebtns)
        writer.name("setting_banners")
        this.listOfPluginAdapter.toJson(writer, discover4dot4CallBack.setting_banners)
        writer.name("version_update")
        this.listOfPluginAdapter.toJson(writer, discover4dot4CallBack.version_update)
        writer.name("favorite_ad")
        this.listOfPluginAdapter.toJson(writer, discover4dot4CallBack.favorite_ad)
        writer.name("show_invite")
        this.listOfPluginAdapter.toJson(writer, discover4dot4CallBack.show_invite)
        writer.name("ad_track")
        this.nullableListOfPluginAdapter.toJson(writer, discover4dot4CallBack.ad_track)
        writer.name("webview_scale_list")
        this.nullableListOfStringAdapter.toJson(writer, discover4dot4CallBack.webview_scale_list)
        writer.endObject()
    }

    override fun toString(): String {
        // 43 is the exact output length: 21 characters for "GeneratedJsonAdapter(", 21 for the
        // type name and 1 for the closing parenthesis.
        val sb = StringBuilder(43)
        sb.append("GeneratedJsonAdapter(")
        sb.append("Discover4dot4CallBack")
        sb.append(')')
        return sb.toString()
    }
}
