/*
 * Reads the system default zone's rules and returns the offset in effect right now. The result can
 * change between calls across a daylight-saving switch.
 */
@file:JvmName("ZoneOffsetKt")

package com.dratevan.dev.contextutil

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset

/**
 * 系统默认的时区偏移，带夏令时，需要每次获取
 */
@JvmName("getDefaultZoneOffset")
fun defaultZoneOffset(): ZoneOffset {
    return ZoneId.systemDefault()
            .rules
            .getOffset(Instant.now())
}
