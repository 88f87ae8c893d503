package com.dratevan.dev.ui.common.executor

import java.util.concurrent.Executor

/**
 * Executor implementation can be based on different frameworks or technologies.
 */
interface ThreadExecutor : Executor
