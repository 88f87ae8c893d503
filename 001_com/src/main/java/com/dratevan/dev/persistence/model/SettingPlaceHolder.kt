package com.dratevan.dev.persistence.model

/**
 * 设置的占位类
 */
class SettingPlaceHolder
