package com.valnevia.ui.profile

import androidx.compose.runtime.Composer

// Forwards the captured screen arguments and flags to the profile screen content.
class ProfileScreenLambda6(
    val onSelect: (Any) -> Any,
    val onAction1: () -> Any,
    val onAction2: () -> Any,
    val onAction3: () -> Any,
    val onAction4: () -> Any,
    val onAction5: () -> Any,
    val onAction6: () -> Any,
    val onAction7: () -> Any,
    val onAction8: () -> Any,
    val viewModel: ProfileViewModel,
    val changedFlags: Int,
    val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {

    override operator fun invoke(composer: Composer, flags: Int) {
        // Arguments must stay in the content function's parameter order; the captured changed and
        // default flags pass through unchanged, ahead of the composer and this call's flags.
        profileScreenContent(onSelect, onAction1, onAction2, onAction3, onAction4, onAction5, onAction6, onAction7, onAction8, viewModel, changedFlags, defaultFlags, composer, flags)
    }
}
