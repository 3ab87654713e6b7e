/*
 * Names four biometric availability states, from usable to unavailable.
 */
package com.valnevia.data.local

enum class BiometricStatus {
    Available,
    NoneEnrolled,
    NoHardware,
    Unavailable
}
