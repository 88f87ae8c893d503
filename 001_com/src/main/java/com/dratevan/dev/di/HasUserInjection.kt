package com.dratevan.dev.di

/**
 * Marker interface: classes implementing it are injected by [LovenoteInjection];
 * it takes precedence over [HasInjection].
 */
interface HasUserInjection
