package com.dratevan.dev.di

/**
 * Marker interface: classes implementing it are injected by [LovenoteInjection].
 */
interface HasInjection
