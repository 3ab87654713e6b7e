/*
 * Undoes a lifecycle observer registration: dispose removes the stored observer from the owner's
 * lifecycle, so it must be the same observer instance that was added.
 */
package com.valnevia.ui.vaults

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ObserverDisposable(val lifecycleOwner: LifecycleOwner, val observer: LifecycleEventObserver) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
