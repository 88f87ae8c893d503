/*
 * Returns the system default zone's UTC offset at this instant, so daylight-saving changes apply.
 */
package com.dratevan.dev.common

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset

fun defaultZoneOffset(): ZoneOffset =
        Instant.now().let { ZoneId.systemDefault().rules.getOffset(it) }
