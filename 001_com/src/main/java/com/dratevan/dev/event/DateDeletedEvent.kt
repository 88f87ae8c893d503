package com.dratevan.dev.event

import com.dratevan.dev.ui.dating.history.Dating

/**
 * 删除约会
 */
class DateDeletedEvent(val date:Dating) : BaseEvent()
