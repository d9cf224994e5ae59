/*
 * Gives each screen a fragment-scoped view model, a view binding, back handling, connectivity
 * callbacks and session-error dialogs. Subclasses supply the view model class, the binding and the
 * tracking names. onCreate builds both view models and the binding and hooks the back dispatcher,
 * onCreateView returns that binding's root, and onViewCreated fetches the user and logs the screen
 * view. onResume registers a connectivity callback that onPause unregisters, and passes this
 * fragment to MCCNetwork as its network listener. That listener's token and session callbacks open
 * a dialog that leads back to login.
 */
package com.brirelin.esim.ui.screens

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.brirelin.esim.MainApplication
import com.brirelin.esim.R
import com.brirelin.esim.callbacks.ConnectivityListener
import com.brirelin.esim.callbacks.OnBackPressedListener
import com.brirelin.esim.utils.hideKeyboard
import com.brirelin.esim.utils.runOnUiThread
import com.brirelin.esim.utils.StorePreferences
import com.brirelin.mcc.api.IMCCNetworkListener
import com.brirelin.mcc.api.MCCNetwork
import com.brirelin.mcc.managers.MCCUser

//MARK: BaseFragment
/**
 * Fragment means like a screen on android. All UI operations works on fragments.
 * We are configuring every fragment with Architecture Components.
 * And also we are using ViewBindings.
 */
abstract class BaseFragment<VM : ViewModel, VB : ViewBinding> : Fragment(), OnBackPressedListener,
   IMCCNetworkListener {

   //MARK: Fragment configurations functions [ onCreate, onResume, onBackPressed etc ...]
   //If you want to override BaseFragment onResume method call super.onResume() for network listener

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // Both view models are scoped to this fragment through ViewModelProvider(this), so they
      // survive configuration changes and are cleared only when the fragment is destroyed for
      // good.
      viewModel = ViewModelProvider(this).get(getViewModel())
      baseFragmentViewModel = ViewModelProvider(this).get(BaseFragmentViewModel::class.java)

      // The binding is created once per fragment instance, before any view exists, so onCreateView
      // hands back this same root each time and subclasses may use binding from onCreate onward.
      binding = getViewBinding()

      // The callback is tied to this fragment's lifecycle: it is active only while the fragment is
      // at least started and is removed when it is destroyed. Because it is created enabled, it
      // takes every back press in that span.
      requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
         override fun handleOnBackPressed() {
            onBackPressed()
         }
      })

   }

   override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
   ): View {
      container?.let { this.container = container }
      return binding.root
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      mccUser = MCCUser.instance
      MainApplication.instance.trackScreenView(getClassName(), getScreenName())
   }

   override fun onResume() {
      super.onResume()
      val context = binding.root.context
      // A network callback is registered on every resume and unregistered in onPause. Changes
      // reach connectivityListener only if a subclass has set it.
      registerConnectivityCallback(context)
      binding.root.hideKeyboard()
      MCCNetwork.instance.setNetworkListener(this)
      // Clears FLAG_LAYOUT_NO_LIMITS on the activity window, so layout is kept within the screen
      // bounds on this screen whatever a previous screen set.
      this.activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
      // onViewCreated normally sets mccUser before this runs, so this assignment only happens if
      // it is still unset.
      if (!this::mccUser.isInitialized) mccUser = MCCUser.instance
   }

   override fun onPause() {
      super.onPause()
      // Unregisters the exact callback object stored by registerConnectivityCallback; clearing the
      // field afterwards keeps a repeated onPause from unregistering it twice.
      networkCallback?.let {
         (binding.root.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .unregisterNetworkCallback(it)
      }
      networkCallback = null
   }

   override fun onBackPressed() {
      // popBackStack returns false when there is nothing left to pop, as on the start destination;
      // finishAffinity then closes this activity and those below it in the task, which leaves the
      // app.
      if (!findNavController()
            .popBackStack()
      ) requireActivity().finishAffinity()
   }

   /**
    * Forwards network availability changes to [connectivityListener]
    */
   private fun registerConnectivityCallback(context: Context) {
      val connectivityManager =
         context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      // The request is built with no added criteria. The callbacks arrive off the main thread and
      // fire per network, so switching between two networks can send the listener several calls in
      // a row.
      connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(),
         object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
               super.onAvailable(network)
               connectivityListener?.onConnectionAvailable()
            }

            override fun onLost(network: Network) {
               super.onLost(network)
               connectivityListener?.onConnectionLost()
            }
         }.also { networkCallback = it })
   }

   /**
    * Important properties what we configure fragment before opening fragment to UI
    */
   lateinit var viewModel: VM
   lateinit var baseFragmentViewModel: BaseFragmentViewModel
   lateinit var binding: VB
   lateinit var mccUser: MCCUser

   /**
    * Set by a subclass to receive connectivity changes; while it is null, those changes are
    * dropped.
    */
   var connectivityListener: ConnectivityListener? = null
   private var networkCallback: ConnectivityManager.NetworkCallback? = null

   private var container: ViewGroup? = null

   /**
    * Subclasses provide these values.
    */
   abstract fun getViewModel(): Class<VM>
   abstract fun getClassName(): String
   abstract fun getScreenName(): String
   abstract fun getViewBinding(): VB

   //MARK: MCCNetworkListener

   override fun onRefreshTokenError() {
      // Returns early when the fragment is detached, because resources, the binding's context and
      // findNavController all need an attached fragment.
      if (!isAdded || activity == null) return
      runOnUiThread {
         // The dialog cannot be cancelled, so the only way out is the sign-in button, which clears
         // all stored preferences and navigates to the login destination.
         MaterialAlertDialogBuilder(binding.root.context, R.style.AlertDialogErrorTheme).apply {
            setTitle(resources.getString(R.string.CAUTION))
            setMessage(resources.getString(R.string.AUTHORIZE_SERVER_ERROR))
            setCancelable(false)
            setPositiveButton(resources.getString(R.string.SIGN_IN)) { _, _ ->
               StorePreferences.getInstance().clearAllData()
               findNavController().navigate(R.id.loginFragmentTransactionAction)
            }
            show()
         }
      }
   }

   override fun onSessionExpired() {
      // Follows the same flow as onRefreshTokenError and differs only in the message string.
      if (!isAdded || activity == null) return
      runOnUiThread {
         MaterialAlertDialogBuilder(binding.root.context, R.style.AlertDialogErrorTheme).apply {
            setTitle(resources.getString(R.string.CAUTION))
            setMessage(resources.getString(R.string.AUTHORIZE_ERROR))
            setCancelable(false)
            setPositiveButton(resources.getString(R.string.SIGN_IN)) { _, _ ->
               StorePreferences.getInstance().clearAllData()
               findNavController().navigate(R.id.loginFragmentTransactionAction)
            }
            show()
         }
      }
   }

}
