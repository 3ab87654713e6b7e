package com.valnevia.ui.wallet

import androidx.compose.runtime.Composer

/**
 * Holds one WalletScreen call's arguments, including its changed and default bitmasks, so the
 * restart scope can repeat that call with a fresh composer.
 */
class WalletScreenRestartLambda(
    private val firstAction: () -> Unit,
    private val secondAction: () -> Unit,
    private val thirdAction: () -> Unit,
    private val fourthAction: (Any?) -> Unit,
    private val fifthAction: () -> Unit,
    private val viewModel: WalletViewModel,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : (Composer, Int) -> Unit {
    // Re-runs WalletScreen with the captured arguments when its scope recomposes
    override fun invoke(composer: Composer, changed: Int) = restartWalletScreen(
        firstAction,
        secondAction,
        thirdAction,
        fourthAction,
        fifthAction,
        viewModel,
        changedFlags,
        defaultFlags,
        composer,
        changed,
    )
}
