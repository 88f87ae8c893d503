/*
 * Contract for main-screen fragments that react to a middle click.
 */
package com.dratevan.dev.ui.aiya.main

interface AiyaMainFragmentType {
    fun onMiddleClick()
}
