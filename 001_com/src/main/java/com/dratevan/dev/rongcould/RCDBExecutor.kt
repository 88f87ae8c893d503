/*
 * Describes work run against a FinalDb that returns a T.
 */
package com.dratevan.dev.rongcould

import net.tsz.afinal.FinalDb

interface RCDBExecutor<out T> {
  fun execute(db: FinalDb): T
}
