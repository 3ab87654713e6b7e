package com.valnevia

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valnevia.ui.applock.AppLockViewModel
import com.valnevia.ui.navigation.Screen
import com.valnevia.ui.navigation.ValneViaNavGraph
import com.valnevia.ui.theme.ValneViaTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * The app's only activity: hosts the navigation graph and sends the user to the biometric gate
 * when AppLockViewModel locks the app on return from the background.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    private val appLockViewModel: AppLockViewModel by viewModels()
    private var navController: NavHostController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_ValneVia)
        super.onCreate(savedInstanceState)
        setContent {
            ValneViaTheme {
                val controller = rememberNavController()
                navController = controller
                val locked by appLockViewModel.isLocked.collectAsState()
                LaunchedEffect(locked) {
                    if (locked && controller.currentDestination?.route != Screen.BiometricUnlock.route) {
                        controller.navigate(Screen.BiometricUnlock.route) { launchSingleTop = true }
                    }
                }
                ValneViaNavGraph(controller)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        appLockViewModel.onAppForegrounded(navController?.currentDestination?.route)
    }

    override fun onStop() {
        super.onStop()
        appLockViewModel.onAppBackgrounded()
    }
}
