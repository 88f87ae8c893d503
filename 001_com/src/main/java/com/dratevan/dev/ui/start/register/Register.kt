/*
 * Declares Register, an empty class with no members or behaviour.
 */
package com.dratevan.dev.ui.start.register

class Register
