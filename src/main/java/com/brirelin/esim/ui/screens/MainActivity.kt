/*
 * Hosts the navigation graph and picks the first screen at launch. On the first run it stays on
 * the graph's start destination. Otherwise it goes to login, or, for a stored user with a valid
 * refresh token, to home with the intent's operation and notification. Intents delivered later
 * through onNewIntent go through the same home navigation and notification handling. It also
 * receives crop results and passes the cropped file to cropResultListener.
 */
package com.brirelin.esim.ui.screens

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.brirelin.esim.R
import com.brirelin.esim.callbacks.CropResultListener
import com.brirelin.esim.databinding.ActivityMainBinding
import com.brirelin.esim.ui.screens.home.HomeFragmentDirections
import com.brirelin.esim.utils.StorePreferences
import com.brirelin.mcc.model.NotificationModel
import com.brirelin.mcc.services.MCCHeadsUpNotificationService
import com.yalantis.ucrop.UCrop
import java.io.File

class MainActivity : AppCompatActivity() {

   private lateinit var binding: ActivityMainBinding
   private lateinit var navController: NavController
   private lateinit var navHostFragment: NavHostFragment
   /**
    * Set by whichever screen wants crop results; while it is null, a finished crop is dropped.
    */
   var cropResultListener: CropResultListener? = null

   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      super.onActivityResult(requestCode, resultCode, data)
      when (requestCode) {
         UCrop.REQUEST_CROP -> {
            if (resultCode == RESULT_OK && data != null) {
               // Only a successful crop with a result intent is read; a missing URI or path is
               // skipped without any callback.
               val resultUri = data.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
               resultUri?.path?.let {
                  cropResultListener?.onCropResult(File(it))
               }
            }
         }
      }
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      // The theme is set before super.onCreate so it applies to the views inflated below.
      setTheme(R.style.Theme_MCC)
      super.onCreate(savedInstanceState)

      binding = ActivityMainBinding.inflate(layoutInflater)
      setContentView(binding.root)

      navHostFragment =
         supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
      navController = navHostFragment.navController

      window.statusBarColor = Color.WHITE
      window.navigationBarColor = Color.WHITE

      // Example: not the first run and no stored user, so login is shown. When the user is signed
      // in, isUserSignIn itself navigates to home as a side effect.
      if (!StorePreferences.getInstance().isFirstRun()) { // If this isn't the first run
         if (!isUserSignIn()) { // If user isn't signed in

            navController.navigate(R.id.loginFragmentTransactionAction)
         }
      }

      intent?.let { intent ->
         handleNotificationAction(intent)
      }

   }

   private fun handleNotificationAction(intent: Intent) {
      // Check if the intent contains the action to accept a call
      val operation = intent.getStringExtra("operation")
      // Any other operation value, or none at all, leaves the heads-up notification service
      // running.
      if (operation == "accept_call") {
         // Stop the HeadsUp notification service
         stopHeadsUpNotificationService()
      }
   }

   private fun isUserSignIn(): Boolean {
      val user = StorePreferences.getInstance().getUser()
      val refreshToken = StorePreferences.getInstance().getRefreshToken()
      // All three checks must pass. For example, a stored user whose refresh token fails isValid
      // returns false with no navigation at all.
      return if (user != null && refreshToken != null && refreshToken.isValid()) {
         navigateUserAccordingToIntent(intent)
         true
      } else {
         false
      }
   }

   private fun navigateUserAccordingToIntent(intent: Intent) {
      val operation = intent.getStringExtra("operation")
      val notification = intent.getParcelableExtra<NotificationModel>("notification")
      val directions = HomeFragmentDirections.afterAuthHomeFragmentTransactionAction()
      // A missing operation extra becomes "standard"; the notification extra may be null and is
      // passed on unchanged.
      directions.operation = operation ?: "standard"
      directions.notification = notification
      navController.navigate(directions)
   }

   private fun stopHeadsUpNotificationService() {
      val serviceIntent = Intent(this, MCCHeadsUpNotificationService::class.java)
      stopService(serviceIntent)
   }

   override fun onNewIntent(intent: Intent?) {
      super.onNewIntent(intent)
      // An intent delivered to the running activity becomes the activity's intent and goes
      // through the same sign-in check as in onCreate, so only a signed-in user reaches home.
      navController.handleDeepLink(intent)
      intent?.let {
         setIntent(it)
         isUserSignIn()
         handleNotificationAction(it)
      }
   }

   override fun onSupportNavigateUp(): Boolean {
      // Up is treated as back, so it passes through the back callbacks that fragments registered;
      // the method returns false whatever happens.
      onBackPressed()
      return false
   }
}
