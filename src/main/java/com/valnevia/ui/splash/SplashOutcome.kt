/*
 * The possible results of the launch check that the splash view model publishes.
 */
package com.valnevia.ui.splash

enum class SplashOutcome {
    Authenticated,
    BiometricRequired,
    Unauthenticated,
}
