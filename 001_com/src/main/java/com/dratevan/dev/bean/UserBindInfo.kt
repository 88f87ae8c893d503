package com.dratevan.dev.bean

/** The bind record stored at start; the same four values as SingleUserInfo (id, userId, gender, status). */
typealias UserBindInfo = SingleUserInfo
