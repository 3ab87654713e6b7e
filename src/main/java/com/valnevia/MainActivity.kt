package com.valnevia

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valnevia.ui.applock.AppLockViewModel
import com.valnevia.ui.navigation.Screen
import com.valnevia.ui.navigation.ValneViaNavGraph
import com.valnevia.ui.theme.ValneViaTheme
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.first

/**
 * The app's only activity: hosts the navigation graph and sends the user to the biometric gate
 * when AppLockViewModel locks the app on return from the background. A tapped push notification's
 * screen opens once Home is reached.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    private val appLockViewModel: AppLockViewModel by viewModels()
    private var navController: NavHostController? = null
    private var pushRoute by mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_ValneVia)
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) pushRoute = pushRouteOf(intent)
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
                LaunchedEffect(locked, pushRoute) {
                    val target = pushRoute
                    if (locked || target == null) return@LaunchedEffect
                    controller.currentBackStackEntryFlow.first { it.destination.route == Screen.Home.route }
                    pushRoute = null
                    // A screen whose route takes no argument opens alone; one the graph lacks, or a
                    // route missing its arguments, stays on Home.
                    runCatching { controller.navigate(target) }.recoverCatching { controller.navigate(target.substringBefore('/')) }
                }
                ValneViaNavGraph(controller)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        pushRoute = pushRouteOf(intent)
    }

    /** The messaging service's `screen` extra, with its `entityId` as the route's argument when it has one. */
    private fun pushRouteOf(intent: Intent) =
        intent.getStringExtra("screen")?.let { listOfNotNull(it, intent.getStringExtra("entityId")).joinToString("/") }

    override fun onStart() {
        super.onStart()
        appLockViewModel.onAppForegrounded(navController?.currentDestination?.route)
    }

    override fun onStop() {
        super.onStop()
        appLockViewModel.onAppBackgrounded()
    }
}
