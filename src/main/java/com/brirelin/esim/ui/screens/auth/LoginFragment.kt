/*
 * Runs a login screen that takes a citizen ID and a password, checks both as the user types, and
 * sends them through AuthViewModel.signIn. initViews runs on every onResume and sets up the window
 * colours, a keyboard-visibility listener, the field listeners and the navigation buttons; onPause
 * unregisters the keyboard listener. The two focus flags are shared state: the focus listeners,
 * the background touch, the keyboard-close event and loginAction each set them and then call
 * animateLayouts, which slides the screen up or back down. On success the tokens and user are
 * saved to StorePreferences before moving to the privacy policy screen.
 */
package com.brirelin.esim.ui.screens.auth

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.brirelin.esim.BuildConfig
import com.brirelin.esim.MainApplication
import com.brirelin.esim.R
import com.brirelin.esim.databinding.FragmentLoginBinding
import com.brirelin.esim.services.EventNames
import com.brirelin.esim.services.ScreenNames
import com.brirelin.esim.utils.StorePreferences
import com.brirelin.esim.utils.hideKeyboard
import com.brirelin.esim.utils.setNavigationBarButtonsColor
import com.brirelin.esim.utils.toDp
import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.managers.MCCUser
import com.brirelin.mcc.utils.isValidCitizenID
import com.brirelin.mcc.utils.setExpireDate
import com.brirelin.mcc.utils.waitForHeight
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class LoginFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so listeners that use binding must only
     * fire while the view exists.
     */
    private var _binding: FragmentLoginBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated, before onResume wires the login button, so it is set by the time
     * loginAction can run.
     */
    private lateinit var authViewModel: AuthViewModel
    /**
     * Stays 0 until the waitForHeight callback in initViews runs; until then the upward shift is
     * only 12.toDp.
     */
    private var logoHeight = 0
    /**
     * Together with etPasswordFocused, decides which way animateLayouts moves: up if either flag
     * is true, back to rest if both are false.
     */
    private var etUsernameFocused = false
    private var etPasswordFocused = false
    /**
     * Replaced on each onResume and unregistered in onPause, so only one keyboard listener is
     * active while resumed.
     */
    private var keyboardListener: Unregistrar? = null

    /**
     * Initialize View components and assign listeners
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {

        // Status bar in the primary colour, navigation bar white (black before API 26)
        activity?.let {
            it.window.statusBarColor = ContextCompat.getColor(it.applicationContext, R.color.colorPrimary)
            // Clearing FLAG_FULLSCREEN keeps the primary-coloured status bar visible on this
            // screen.
            it.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            val navigationBarColor =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Color.WHITE else Color.BLACK
            it.window.navigationBarColor = navigationBarColor
            it.setNavigationBarButtonsColor(navigationBarColor)
        }

        // Reset the form position when the keyboard is closed; the listener lasts until onPause
        activity?.let {
            keyboardListener = KeyboardVisibilityEvent.registerEventListener(it, object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    // Only the closing event acts; opening the keyboard is handled by the field
                    // focus listeners.
                    if (!isOpen) {
                        etUsernameFocused = false
                        etPasswordFocused = false
                        binding.root.clearFocus()
                        animateLayouts()
                    }
                }
            })
        }

        with(binding) {

            // Keeps the logo's measured height so animateLayouts can move the form up by at least
            // the logo's height.
            ivLogo.waitForHeight {
                logoHeight = height
            }

            // A tap on the background drops focus from both fields, hides the keyboard and moves
            // the form back down; returning true consumes the touch.
            parentView.setOnTouchListener { _, _ ->
                etUsernameFocused = false
                etPasswordFocused = false
                root.hideKeyboard()
                root.clearFocus()
                animateLayouts()
                true
            }

            // Switching from username to password first fires a focus loss here and then a gain on
            // the password field, so the last animateLayouts call decides the final position.
            etUsername.editText?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                etUsernameFocused = hasFocus
                animateLayouts()
            }

            etUsername.editText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    // Re-evaluates both fields on every edit, so the button state follows
                    // whichever field changed.
                    loginActionBtn.isEnabled = checkInputs()
                    // Validate ID
                    if (p0.isNullOrBlank() || !isValidCitizenID(p0.toString())) {
                        etUsername.error = getString(R.string.INVALID_ID)
                    }
                    // Remove the error
                    else {
                        etUsername.error = null
                        etUsername.isErrorEnabled = false
                    }
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            })

            etPassword.editText?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                etPasswordFocused = hasFocus
                animateLayouts()
            }

            etPassword.editText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    loginActionBtn.isEnabled = checkInputs()
                    // Validate password
                    when {
                        // Checked in order: blank gives ENTER_PASSWORD, then fewer than 6
                        // characters gives PASSWORD_LENGTH. For example, "abc" shows the length
                        // error and "abcdef" clears it.
                        p0.isNullOrBlank() -> etPassword.error = getString(R.string.ENTER_PASSWORD)
                        p0.length < 6 -> etPassword.error = getString(R.string.PASSWORD_LENGTH)
                        // Remove the error
                        else -> {
                            etPassword.isErrorEnabled = false
                            etPassword.error = null
                        }
                    }
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            })

            tvCopyright.text = getString(R.string.copyright, BuildConfig.VERSION_NAME)

            // The keyboard's Done key on the password field acts as a tap on the login button;
            // returning false for other actions leaves them to the default handling.
            etPassword.editText?.setOnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        loginActionBtn.performClick()
                        true
                    }
                    else -> false
                }
            }

            // Init button state
            loginActionBtn.isEnabled = checkInputs()

            // Setup listeners

            loginActionBtn.setOnClickListener {
                // performClick from the Done action reaches this listener even when the button is
                // disabled, so the inputs are checked again before signing in.
                if (checkInputs()) {
                    loginAction()
                }
            }

            createNewAccountBtn.setOnClickListener {
                // Navigates to registration with no arguments; the reset-password button below
                // works the same way.
                findNavController().navigate(R.id.registerFragmentTransactionActionFromLogin, null)
            }

            resetPasswordBtn.setOnClickListener {
                findNavController().navigate(R.id.resetPasswordFragmentTransactionActionFromLogin, null)
            }
        }
    }

    /**
     * Builds a fresh 300 ms set on each call, animating from the current values. Focused: the
     * header, logo, form and buttons all move to -(logoHeight + 12.toDp) and the logo fades to 0.
     * For example, with a 200 px logo and 12.toDp equal to 36, they move to -236. Unfocused:
     * everything returns to translationY 0 and alpha 1.
     */
    private fun animateLayouts() {
        if (etUsernameFocused || etPasswordFocused) {
            // All four views move by the same amount, so their positions relative to each other
            // are kept while they move up.
            val moveFormView =
                logoHeight.toFloat() + 12.toDp
            val upFormTransition =
                ObjectAnimator.ofFloat(binding.formLayout, "translationY", -moveFormView).apply {
                    duration = 300L
                }
            val upTitleTransition =
                ObjectAnimator.ofFloat(binding.screenHeader, "translationY", -moveFormView).apply {
                    duration = 300L
                }
            val upLogoTransition =
                ObjectAnimator.ofFloat(binding.ivLogo, "translationY", -moveFormView).apply {
                    duration = 300L
                }
            val upButtonsTransition =
                ObjectAnimator.ofFloat(binding.authButtonLayout, "translationY", -moveFormView)
                    .apply {
                        duration = 300L
                    }
            val logoFadeOutAnim = ObjectAnimator.ofFloat(binding.ivLogo, "alpha", 0f).apply {
                duration = 300L
            }
            val set = AnimatorSet()
            set.playTogether(
                upFormTransition,
                upTitleTransition,
                upLogoTransition,
                logoFadeOutAnim,
                upButtonsTransition
            )
            set.start()
        } else {
            val upFormTransition =
                ObjectAnimator.ofFloat(binding.formLayout, "translationY", 0f).apply {
                    duration = 300L
                }
            val upTitleTransition =
                ObjectAnimator.ofFloat(binding.screenHeader, "translationY", 0f).apply {
                    duration = 300L
                }
            val upLogoTransition =
                ObjectAnimator.ofFloat(binding.ivLogo, "translationY", 0f).apply {
                    duration = 300L
                }
            val upButtonsTransition =
                ObjectAnimator.ofFloat(binding.authButtonLayout, "translationY", 0f).apply {
                    duration = 300L
                }
            val logoFadeInAnim = ObjectAnimator.ofFloat(binding.ivLogo, "alpha", 1f).apply {
                duration = 300L
            }
            val set = AnimatorSet()
            set.playTogether(
                upFormTransition,
                upTitleTransition,
                upLogoTransition,
                logoFadeInAnim,
                upButtonsTransition
            )
            set.start()
        }
    }

    /**
     * Reads both fields, hides the keyboard and moves the form back down before the request. The
     * waiting dialog is dismissed as soon as any response arrives.
     */
    private fun loginAction() {
        // Show loading dialog
        val loginDialog = MainApplication.instance.pleaseWaitDialog(
            binding.root.context,
            R.string.SIGNING
        )
        // Get username value from edit text
        val username = binding.etUsername.editText?.text.toString()
        // Get password value from edit text
        val password = binding.etPassword.editText?.text.toString()
        binding.root.hideKeyboard()
        etUsernameFocused = false
        etPasswordFocused = false
        animateLayouts()
        // Observed with viewLifecycleOwner so the callback stops when the view is destroyed; every
        // call to loginAction calls signIn again and adds a new observer.
        authViewModel.signIn(username, password).observe(viewLifecycleOwner) { response ->
            loginDialog.dismiss()
            // Success computes each token's expireDate from its expiresIn before storing, so the
            // saved tokens already carry their expiry. reInitUser runs only after both tokens and
            // the user are stored.
            when (response) {
                is MCCResponse.Success -> {
                    // Parse & set the refresh token expire date field
                    response.data.tokenInfo.refreshToken.expireDate =
                        setExpireDate(response.data.tokenInfo.refreshToken.expiresIn)
                    // Parse & set the access token expire date field
                    response.data.tokenInfo.token.expireDate =
                        setExpireDate(response.data.tokenInfo.token.expiresIn)
                    // Get the user data
                    val user = response.data.user
                    // Store the refresh token
                    StorePreferences.getInstance().storeRefreshToken(response.data.tokenInfo.refreshToken)
                    // Store the access token
                    StorePreferences.getInstance().storeAccessToken(response.data.tokenInfo.token)
                    // Store the user retrieved from the login API to the store preferences
                    StorePreferences.getInstance().storeUser(user)
                    // Re-initialize the user
                    MCCUser.instance.reInitUser()
                    // Track the event
                    MainApplication.instance.trackEvents(EventNames.LOGIN.eventName)
                    // Navigate to another fragment
                    val bundle = bundleOf("where_from" to "login")
                    // The "where_from" argument tells the privacy policy screen that it was
                    // reached from login.
                    findNavController()
                        .navigate(R.id.privacyPolicyFragmentTransactionActionFromLogin, bundle)
                }
                is MCCResponse.ApiError -> {
                    // ApiError and None show the server message, or UNKNOWN_ERROR when it is null;
                    // NetworkError and UnknownError show fixed strings; any other response is
                    // ignored.
                    MainApplication.instance.showErrorDialog(
                        binding.root.context,
                        response.data.message ?: resources.getString(R.string.UNKNOWN_ERROR)
                    )
                }
                is MCCResponse.None -> {
                    MainApplication.instance.showErrorDialog(
                        binding.root.context,
                        response.data.message ?: resources.getString(R.string.UNKNOWN_ERROR)
                    )
                }
                is MCCResponse.NetworkError -> {
                    MainApplication.instance
                        .showErrorDialog(binding.root.context, R.string.NETWORK_ERROR)
                }
                is MCCResponse.UnknownError -> {
                    MainApplication.instance
                        .showErrorDialog(binding.root.context, R.string.UNKNOWN_ERROR)
                }
                else -> {}
            }
        }
    }

    /**
     * Same rules as the live validation, plus a minimum ID length: the ID needs at least 11
     * characters and must pass isValidCitizenID, and the password needs at least 6 characters. For
     * example, a valid 11-character ID with "abc12" returns false, and with "abc123" returns true.
     */
    private fun checkInputs(): Boolean {
        // Get username value from edit text
        val username = binding.etUsername.editText?.text.toString()
        // Get password value from edit text
        val password = binding.etPassword.editText?.text.toString()
        return (username.isNotEmpty() && username.length >= 11 && isValidCitizenID(username) && password.isNotEmpty() && password.length >= 6)
    }

    /**
     * Builds the device record from a null first argument and the stored FCM token, then saves it;
     * this runs on every onResume.
     */
    private fun initUserDevice() {
        val userDevice =
            MainApplication.instance.getUserDevice(null, StorePreferences.getInstance().getFCMToken())
        StorePreferences.getInstance().storeUserDevice(userDevice)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root.
        _binding = FragmentLoginBinding.inflate(inflater, container, false)

        // Records a screen view each time the view is created, not on each resume.
        MainApplication.instance.trackScreenView(
            LoginFragment::class.simpleName.toString(),
            ScreenNames.LOGIN.screenName
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same AuthViewModel is returned for as long as the
        // fragment lives.
        authViewModel = ViewModelProvider(this).get(AuthViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()

        // Runs before the arguments are applied below, so setting the text fires the watchers,
        // which validate the fields and set the button state.
        initViews()
        initUserDevice()

        // Bind user's info if exists
        val username = arguments?.getString("username")
        // Pre-fills the fields from the "username" and "password" arguments when they are present;
        // missing keys leave the fields unchanged.
        if (username != null) {
            binding.etUsername.editText?.setText(username)
        }
        val password = arguments?.getString("password")
        if (password != null) {
            binding.etPassword.editText?.setText(password)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in initViews, so a paused screen does not react to keyboard
        // changes.
        keyboardListener?.unregister()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view hierarchy is no longer referenced by the
        // fragment.
        _binding = null
    }
}
