/*
 * Keeps one stored instance of each composable lambda used as slot content, an empty action row
 * and a back-arrow icon, so callers reuse that object instead of building a new lambda at each
 * call.
 */
package com.valnevia.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.valnevia.ui.theme.GmPrimary

/**
 * Composable lambdas shared by the common components.
 */
internal object CommonComponentsLambdas {
    val emptyActions: @Composable RowScope.() -> Unit = {}
    val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = GmPrimary)
    }
}
