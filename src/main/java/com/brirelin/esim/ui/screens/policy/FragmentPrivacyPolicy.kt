/*
 * Shows the service agreement in a WebView and sets up its single button according to the screen
 * that opened it. onViewCreated reads the "where_from" argument into whereFrom, colours the system
 * bars and then calls initWebView, which depends on whereFrom already being set. If the argument
 * is missing, the fragment pops back and returns before any of that runs. The button becomes
 * visible only after a page has finished loading.
 */
package com.brirelin.esim.ui.screens.policy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.brirelin.esim.MainApplication
import com.brirelin.esim.R
import com.brirelin.esim.databinding.FragmentPrivacyPolicyBinding
import com.brirelin.esim.services.ScreenNames
import com.brirelin.esim.utils.setNavigationBarButtonsColor
import java.util.Locale

class FragmentPrivacyPolicy : Fragment() {

    /**
     * Throws a NullPointerException if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentPrivacyPolicyBinding? = null
    /**
     * Assigned in onViewCreated before initWebView reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var whereFrom: String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MainApplication.instance.trackScreenView(
            FragmentPrivacyPolicy::class.simpleName.toString(),
            ScreenNames.PRIVACY_POLICY.screenName
        )
        arguments?.getString("where_from")?.let {
            whereFrom = it
        } ?: run {
            // Pops the back stack up to and including loginFragment, and the return skips
            // initWebView, which would otherwise read the unset whereFrom.
            findNavController().popBackStack(R.id.loginFragment, true)
            return
        }
        activity?.let {
            it.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            it.window.statusBarColor = ContextCompat.getColor(it, R.color.colorPrimary)
            it.window.navigationBarColor = ContextCompat.getColor(it, R.color.colorPrimary)
            it.setNavigationBarButtonsColor(ContextCompat.getColor(it, R.color.colorPrimary))
        }
        initWebView()
    }

    private fun initWebView() {
        binding.policyWebView.apply {
            // "account" and "intro" both label the button OKAY and go back, while "login" labels
            // it APPROVE and goes home; any other value leaves the layout's text and no click
            // listener.
            when (whereFrom) {
                "account" -> {
                    binding.acceptButton.text = this@FragmentPrivacyPolicy.resources.getString(R.string.OKAY)
                    binding.acceptButton.setOnClickListener { onNavigateBackClick(it) }
                }
                "login" -> {
                    binding.acceptButton.text = this@FragmentPrivacyPolicy.resources.getString(R.string.APPROVE)
                    binding.acceptButton.setOnClickListener { onNavigateHomeClick(it) }
                }
                "intro" -> {
                    binding.acceptButton.text = this@FragmentPrivacyPolicy.resources.getString(R.string.OKAY)
                    binding.acceptButton.setOnClickListener { onNavigateBackClick(it) }
                }
            }
            // The agreement is served in Turkish unless the device language is English or Arabic
            var lang = "tr"
            // For example, a device set to "de" keeps "tr", and one set to "ar" gets "ar".
            when(Locale.getDefault().language){
                "en" -> lang = "en"
                "ar" -> lang = "ar"
            }
            loadUrl("https://portal.example/service/api/v1/auth/agreement/$lang")
            // The button stays hidden until onPageFinished fires, so it cannot be pressed before
            // the agreement has loaded.
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    binding.acceptButton.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun onNavigateBackClick(view: View) {
        findNavController().navigateUp()
    }

    private fun onNavigateHomeClick(view: View) {
        // Navigates through the post-authentication home action with no arguments.
        findNavController().navigate(R.id.afterAuthHomeFragmentTransactionAction, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPrivacyPolicyBinding.inflate(inflater, container, false)
        return binding.root
    }

}
