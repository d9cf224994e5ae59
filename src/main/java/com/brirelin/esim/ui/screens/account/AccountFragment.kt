/*
 * Runs the account screen, which shows the signed-in user's name, username, profile photo and
 * phone number, and lets the user change the password, change the phone number, replace the photo
 * and log out. The Android lifecycle calls set things up in order: onAttach creates the image
 * picker, and onViewCreated builds the shared spinner and then calls initView, which wires every
 * form. Each server action asks for confirmation, shows a wait dialog and then observes the view
 * model's result with the view's lifecycle. Each response type is turned into a success or error
 * dialog. A successful profile or photo change saves the returned user in StorePreferences and
 * calls mccUser.reInitUser before the screen is redrawn from mccUser. Text watchers recompute
 * whether the two update buttons are enabled on every edit.
 */
package com.brirelin.esim.ui.screens.account

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.brirelin.esim.MainApplication
import com.brirelin.esim.R
import com.brirelin.esim.callbacks.CropResultListener
import com.brirelin.esim.databinding.FragmentAccountBinding
import com.brirelin.esim.helpers.ImagePickerHelper
import com.brirelin.esim.services.EventNames
import com.brirelin.esim.services.ScreenNames
import com.brirelin.esim.ui.screens.BaseFragmentWithSocket
import com.brirelin.esim.ui.screens.MainActivity
import com.brirelin.esim.utils.FormGestureListener
import com.bumptech.glide.Glide
import com.brirelin.esim.utils.NumberTextWatcher
import com.brirelin.esim.utils.StorePreferences
import com.brirelin.esim.utils.hideKeyboard
import com.brirelin.esim.utils.setNavigationBarButtonsColor
import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.model.toRequestBody
import com.brirelin.mcc.model.user.User
import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * The suppression covers the touch listener on accountScroll, which passes events to the gesture
 * detector and never calls performClick.
 */
@SuppressLint("ClickableViewAccessibility")
class AccountFragment : BaseFragmentWithSocket<AccountViewModel, FragmentAccountBinding>(),
    CropResultListener {
    /**
     * Created in onAttach and detached in onDetach, so pickImage only works while the fragment is
     * attached.
     */
    private lateinit var imagePickerHelper: ImagePickerHelper
    /**
     * Stays null until initView runs; the scroll touch listener reaches it through a safe call.
     */
    private var gestureDetector: GestureDetector? = null
    /**
     * A single spinner is shared as Glide's placeholder and as the photo shown during an upload;
     * it is assigned in onViewCreated before initView, because initProfilePhoto needs it.
     */
    private lateinit var circularProgressDrawable: CircularProgressDrawable

    /**
     * Sends all three values, including the repeat, but only after the user confirms in a dialog.
     */
    private fun changePassword(oldPassword: String, password: String, passwordRepeat: String) {
        MainApplication.instance.showQuestionDialog(
            binding.root.context,
            R.string.CAUTION,
            R.string.PASSWORD_CHANGE_ALERT_TITLE,
            negativeAction = {
                it.dismiss()
            }) {
            it.dismiss()
            // The wait dialog is dismissed on the first result, whatever its type.
            val pleaseWaitDialog = MainApplication.instance.pleaseWaitDialog(binding.root.context)
            viewModel.changePassword(oldPassword, password, passwordRepeat)
                .observe(viewLifecycleOwner) {
                    pleaseWaitDialog.dismiss()
                    when (it) {
                        is MCCResponse.Success -> {
                            // Clearing the fields fires the afterTextChanged watchers, which set
                            // ENTER_PASSWORD errors and disable the button; the lines below then
                            // clear those errors, so they must stay after the setText calls.
                            binding.etCurrentPassword.editText?.setText(null)
                            binding.etNewPassword.editText?.setText(null)
                            binding.etNewPasswordAgain.editText?.setText(null)
                            binding.etCurrentPassword.isErrorEnabled = false
                            binding.etCurrentPassword.error = null
                            binding.etNewPassword.isErrorEnabled = false
                            binding.etNewPassword.error = null
                            binding.etNewPasswordAgain.isErrorEnabled = false
                            binding.etNewPasswordAgain.error = null
                            MainApplication.instance.trackEvents(EventNames.CHANGE_PASSWORD.eventName)
                            MainApplication.instance.showSuccessDialog(
                                binding.root.context,
                                R.string.PASSWORD_CHANGE_SUCCESS
                            )
                        }

                        is MCCResponse.ApiError -> {
                            // Falls back to the generic message when the API error has no text.
                            val errorMessage =
                                it.data.message ?: resources.getString(R.string.UNKNOWN_ERROR)
                            MainApplication.instance.showErrorDialog(binding.root.context, errorMessage)
                        }

                        is MCCResponse.NetworkError -> MainApplication.instance.showErrorDialog(
                            binding.root.context,
                            R.string.NETWORK_ERROR
                        )

                        is MCCResponse.UnknownError -> MainApplication.instance.showErrorDialog(
                            binding.root.context,
                            R.string.UNKNOWN_ERROR
                        )
                        else -> {}
                    }
                }
        }
    }

    /**
     * Each of the three watchers recomputes the button state and then shows an error for its own
     * field only.
     */
    private fun initChangePasswordForm() {
        binding.etCurrentPassword.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The button is refreshed before the error is set, so its state always reflects
                // all three fields together.
                this@AccountFragment.initPasswordUpdateButton()
                if (s == null || s.isBlank()) {
                    binding.etCurrentPassword.error = getString(R.string.ENTER_PASSWORD)
                } else if (s.length < 6) {
                    binding.etCurrentPassword.error = getString(R.string.PASSWORD_LENGTH)
                } else {
                    binding.etCurrentPassword.isErrorEnabled = false
                    binding.etCurrentPassword.error = null
                }
            }

        })
        binding.etNewPassword.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                this@AccountFragment.initPasswordUpdateButton()
                if (s == null || s.isBlank()) {
                    binding.etNewPassword.error = getString(R.string.ENTER_PASSWORD)
                } else if (s.length < 6) {
                    binding.etNewPassword.error = getString(R.string.PASSWORD_LENGTH)
                } else {
                    binding.etNewPassword.isErrorEnabled = false
                    binding.etNewPassword.error = null
                }
            }

        })
        binding.etNewPasswordAgain.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                this@AccountFragment.initPasswordUpdateButton()
                if (s == null || s.isBlank()) {
                    binding.etNewPasswordAgain.error = getString(R.string.ENTER_PASSWORD)
                } else if (s.length < 6) {
                    binding.etNewPasswordAgain.error = getString(R.string.PASSWORD_LENGTH)
                } else if (s.toString() != binding.etNewPassword.editText?.text.toString()) {
                    binding.etNewPasswordAgain.error =
                        getString(R.string.INVALID_PASSWORD_AGAIN_NOT_MATCH)
                } else {
                    binding.etNewPasswordAgain.isErrorEnabled = false
                    binding.etNewPasswordAgain.error = null
                }
            }

        })
    }

    /**
     * Enables the button when the current and new passwords have at least six characters each and
     * the repeat equals the new one; for example "abcdef", "ghijkl", "ghijkl" enables it, while a
     * repeat of "ghijk" disables it.
     */
    private fun initPasswordUpdateButton() {
        // A missing edit text counts as empty, which keeps the button disabled.
        val currentPassword = binding.etCurrentPassword.editText?.text ?: ""
        val newPassword = binding.etNewPassword.editText?.text ?: ""
        val newPasswordAgain = binding.etNewPasswordAgain.editText?.text ?: ""
        if (currentPassword.length >= 6 && newPassword.length >= 6
            && newPasswordAgain.toString() == newPassword.toString()
        ) {
            binding.updatePasswordButton.isEnabled = true
            // Runs on each qualifying edit; setOnClickListener replaces the previous listener, so
            // only one listener is ever registered.
            binding.updatePasswordButton.setOnClickListener {
                // The keyboard is closed and focus cleared before the confirmation dialog opens.
                binding.root.hideKeyboard()
                binding.root.clearFocus()
                changePassword(
                    currentPassword.toString(),
                    newPassword.toString(),
                    newPasswordAgain.toString()
                )
            }
        } else {
            binding.updatePasswordButton.isEnabled = false
        }
    }

    /**
     * Same confirm, wait and observe pattern as changePassword, but the question dialog has no
     * title.
     */
    private fun updateProfile(newPhone: String) {
        MainApplication.instance.showQuestionDialog(
            binding.root.context,
            null,
            R.string.PHONE_NUMBER_CHANGE_ALERT_TITLE,
            negativeAction = {
                it.dismiss()
            }) {
            it.dismiss()
            val pleaseWaitDialog = MainApplication.instance.pleaseWaitDialog(binding.root.context)
            binding.root.hideKeyboard()
            binding.root.clearFocus()
            viewModel.updateProfile(newPhone).observe(viewLifecycleOwner) {
                pleaseWaitDialog.dismiss()
                when (it) {
                    is MCCResponse.Success -> {
                        // The returned user is stored first, so reInitUser and the form rebuild
                        // read the new phone; initProfileUpdateForm then refills the field and
                        // disables the button, because the text now equals the stored phone.
                        StorePreferences.getInstance().storeUser(it.data)
                        mccUser.reInitUser()
                        initProfileUpdateForm()
                        // The error is cleared after the rebuild because setText inside it fires
                        // the validation watcher.
                        binding.etPhoneNumber.error = null
                        binding.etPhoneNumber.isErrorEnabled = false
                        MainApplication.instance.trackEvents(EventNames.UPDATE_PHONE_NUMBER.eventName)
                        MainApplication.instance.showSuccessDialog(
                            binding.root.context,
                            R.string.PHONE_NUMBER_CHANGE_SUCCESS
                        )
                    }

                    is MCCResponse.ApiError -> {
                        val errorMessage =
                            it.data.message ?: resources.getString(R.string.UNKNOWN_ERROR)
                        MainApplication.instance.showErrorDialog(binding.root.context, errorMessage)
                    }

                    is MCCResponse.NetworkError -> MainApplication.instance.showErrorDialog(
                        binding.root.context,
                        R.string.NETWORK_ERROR
                    )

                    is MCCResponse.UnknownError -> MainApplication.instance.showErrorDialog(
                        binding.root.context,
                        R.string.UNKNOWN_ERROR
                    )
                    else -> {}
                }
            }
        }
    }

    /**
     * Strips brackets, hyphens and whitespace, then enables the button only for exactly ten
     * characters that differ from the stored phone; for example "(555) 123 4567" becomes
     * "5551234567", whose length is 10, so the button is enabled unless the stored phone equals
     * that string.
     */
    private fun initProfileUpdateButton() {
        val phoneText = binding.etPhoneNumber.editText?.text ?: ""

        val unwantedRegex = Pattern.compile("[()\\-\\s]")
        val matcher: Matcher = unwantedRegex.matcher(phoneText.toString())
        val phoneNumber = matcher.replaceAll("")
        // A blank result, or one equal to the stored phone, falls through to disable the button.
        if (!phoneNumber.isBlank() && phoneNumber != mccUser.user?.phone) {
            if (phoneNumber.length == 10) {
                binding.updatePhoneNumberButton.isEnabled = true
                binding.updatePhoneNumberButton.setOnClickListener {
                    updateProfile(phoneNumber)
                }
                // The early return skips the disable at the end of the method.
                return
            }
        }
        binding.updatePhoneNumberButton.isEnabled = false
    }

    /**
     * Order matters here: the formatting watcher goes on first so the stored phone is formatted
     * when it loads, and the validation watcher goes on last so the initial setText raises no
     * error.
     */
    private fun initProfileUpdateForm() {
        // The layout passed here is the one whose brackets and spaces initProfileUpdateButton
        // strips back out.
        binding.etPhoneNumber.editText?.addTextChangedListener(NumberTextWatcher("(###) ### ####"))
        mccUser.user?.phone?.let {
            binding.etPhoneNumber.editText?.setText(it)
        }
        // Sets the button once for the loaded text, because the validation watcher is not attached
        // yet.
        initProfileUpdateButton()
        binding.etPhoneNumber.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                initProfileUpdateButton()
                // Only emptiness is reported as an error; the ten-digit rule affects the button
                // alone.
                if (s == null || s.isBlank()) {
                    binding.etPhoneNumber.error = getString(R.string.INVALID_PHONE_NUMBER_INPUT)
                } else {
                    binding.etPhoneNumber.isErrorEnabled = false
                    binding.etPhoneNumber.error = null
                }
            }

        })
    }

    /**
     * Builds the gesture detector, installs the leading-zero guard, fills the header text, and
     * then runs each init step.
     */
    private fun initView() {
        gestureDetector = GestureDetector(
            binding.root.context,
            FormGestureListener(binding.root)
        )
        // Added before initProfileUpdateForm adds its watchers, so this guard runs ahead of them
        // on each change.
        binding.etPhoneNumber.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s.toString()
                // Checks both the raw and the formatted form, so a leading 0 is refused whether or
                // not the formatter has already added "(".
                if (text.startsWith("0") || text.startsWith("(0")) {
                    // Calling setText from inside onTextChanged fires all the watchers again with
                    // empty text.
                    binding.etPhoneNumber.editText?.setText("")
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Shows "-" when there is no user or the field is null.
        binding.tvFullName.text = mccUser.user?.fullname ?: "-"
        binding.tvUsername.text = mccUser.user?.username ?: "-"
        initProfilePhoto()
        initToolbar()
        initChangePasswordForm()
        initProfileUpdateForm()
        binding.btnPrivacyPolicy.setOnClickListener {
            onPrivacyPolicyClick(this)
        }
        // Returning false lets the scroll view keep handling the touch; the detector only watches
        // the events.
        binding.accountScroll.setOnTouchListener { _, event ->
            gestureDetector?.onTouchEvent(event)
            false
        }
    }

    /**
     * Does nothing when the fragment has no activity; any host that is not a MainActivity throws
     * at the cast.
     */
    private fun initToolbar() {
        activity?.let {
            val mainActivity = it as MainActivity
            mainActivity.setSupportActionBar(binding.accountToolbar)
            // Picks white navigation bar colours on Android O and later, and black on older
            // versions.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                mainActivity.window.navigationBarColor = Color.WHITE
                it.setNavigationBarButtonsColor(Color.WHITE)
            } else {
                mainActivity.window.navigationBarColor = Color.BLACK
                it.setNavigationBarButtonsColor(Color.BLACK)
            }
            // Without this call onCreateOptionsMenu is not invoked and the logout item never
            // appears.
            setHasOptionsMenu(true)
            mainActivity.supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                val drawable =
                    ContextCompat.getDrawable(
                        mainActivity.applicationContext,
                        R.drawable.ic_arrow_back
                    )
                // The back arrow is tinted white before it is set as the up indicator; a null
                // drawable is passed through unchanged.
                drawable?.setTint(Color.WHITE)
                setHomeAsUpIndicator(drawable)
            }
        }
    }

    /**
     * The screen does nothing when the socket connects.
     */
    override fun onSocketConnect() {

    }

    /**
     * A socket JWT error is likewise ignored here.
     */
    override fun onJWTForSocketError() {

    }

    private fun logout() {
        // The stored device is read before the dialog and passed with the logout request.
        val currentDevice = StorePreferences.getInstance().getUserDevice()
        MainApplication.instance.showQuestionDialog(
            binding.root.context,
            R.string.CAUTION,
            R.string.LOGOUT_CONFIRM,
            negativeAction = {
                it.dismiss()
            }) {
            it.dismiss()
            MainApplication.instance.trackEvents(EventNames.LOGOUT.eventName)
            val pleaseWaitDialog =
                MainApplication.instance.pleaseWaitDialog(binding.root.context, R.string.LOGOUT_WAITING)
            // logoutAction runs whatever the response, so the local session is cleared even when
            // the server call fails.
            viewModel.logout(currentDevice).observe(viewLifecycleOwner) {
                pleaseWaitDialog.dismiss()
                logoutAction()
            }
        }
    }

    private fun logoutAction() {
        // The socket is disconnected before the stored data is cleared, and navigation to login
        // happens last.
        mccSocket.disconnect()
        StorePreferences.getInstance().clearAllData()
        findNavController().navigate(R.id.loginFragmentTransactionActionFromAccount, null)
    }

    override fun getViewModel(): Class<AccountViewModel> {
        return AccountViewModel::class.java
    }

    override fun getViewBinding(): FragmentAccountBinding {
        // Inflated with the fragment's own layoutInflater; the base class decides when this is
        // called.
        return FragmentAccountBinding.inflate(layoutInflater)
    }

    override fun getScreenName(): String {
        return ScreenNames.ACCOUNT.screenName
    }

    override fun getClassName(): String {
        return AccountFragment::class.simpleName.toString()
    }

    /**
     * Adds the account header menu, which holds the logout item handled below.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.account_header, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Logout only opens a confirmation; the session is not cleared until the user agrees.
            R.id.logout -> {
                logout()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * The helper is created and its listener attached here so image picking works before the view
     * exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment fills both the first and second arguments; because it implements
        // CropResultListener, cropped files come back through onCropResult.
        imagePickerHelper = ImagePickerHelper(
            this,
            this,
            ImagePickerHelper.ImageType.PROFILE_PHOTO
        ).apply {
            attachListener()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built before initView, because initProfilePhoto uses this drawable as its placeholder.
        circularProgressDrawable =
            CircularProgressDrawable(
                binding.root.context
            ).apply {
                setColorSchemeColors(Color.WHITE)
                setStyle(CircularProgressDrawable.LARGE)
                // The stroke width is set in pixels, as CircularProgressDrawable expects.
                strokeWidth = 5F
                start()
            }
        initView()
    }

    private fun pickImage() {
        imagePickerHelper.showPickImageDialog()
    }

    /**
     * Loads the first stored profile image from baseUrl plus "auth/" plus its fullPath; with no
     * image the URL is null and the ic_person error drawable is used.
     */
    private fun initProfilePhoto() {
        val photoUrl = mccUser.user?.profileImage?.firstOrNull()?.let {
            "${MainApplication.instance.baseUrl}auth/${it.fullPath}"
        }
        Glide.with(binding.root.context)
            .load(photoUrl)
            .listener(object : RequestListener<Drawable> {
                // Both callbacks show the select-photo icon again, which changeProfilePhoto hides;
                // returning false lets Glide set the drawable itself.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.ivSelectPhoto.visibility = View.VISIBLE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.ivSelectPhoto.visibility = View.VISIBLE
                    return false
                }
            })
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(circularProgressDrawable)
            .error(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_person))
            .fitCenter()
            .into(binding.profilePhoto)
        // The click goes through the companion helper and reaches pickImage.
        binding.profilePhoto.setOnClickListener {
            onProfilePhotoClick(this)
        }
    }

    /**
     * Shows the spinner and hides the select icon until onProfilePhotoChanged reloads the photo
     * from mccUser.
     */
    private fun changeProfilePhoto(image: File) {
        binding.profilePhoto.setImageDrawable(circularProgressDrawable)
        binding.ivSelectPhoto.visibility = View.GONE
        viewModel.changeProfilePhoto(image.toRequestBody()).observe(viewLifecycleOwner) {
            onProfilePhotoChanged(this, it)
        }
    }

    /**
     * Each cropped file from the picker is uploaded at once.
     */
    override fun onCropResult(file: File) {
        changeProfilePhoto(file)
    }

    /**
     * Mirrors onAttach, so the helper's listener does not outlive the attachment.
     */
    override fun onDetach() {
        super.onDetach()
        imagePickerHelper.detachListener()
    }

    /**
     * These helpers take the fragment as an explicit argument and act only through it.
     */
    companion object {
        private fun onProfilePhotoClick(fragment: AccountFragment) {
            fragment.pickImage()
        }

        /**
         * The "where_from" value tells the privacy policy screen that it was opened from the
         * account screen.
         */
        private fun onPrivacyPolicyClick(fragment: AccountFragment) {
            fragment.findNavController().navigate(
                R.id.privacyPolicyFragmentTransactionActionFromAccount,
                bundleOf("where_from" to "account")
            )
        }

        /**
         * On success the new user is stored, reloaded and its photo loaded from the new path;
         * every other response shows its error dialog first.
         */
        private fun onProfilePhotoChanged(fragment: AccountFragment, response: MCCResponse<User>) {
            when (response) {
                is MCCResponse.Success -> {
                    StorePreferences.getInstance().storeUser(response.data)
                    fragment.mccUser.reInitUser()
                    MainApplication.instance.trackEvents(EventNames.UPDATE_PROFILE_PHOTO.eventName)
                    // Loads the photo from the updated user, which also shows the select icon
                    // again through the Glide listener.
                    fragment.initProfilePhoto()
                }

                is MCCResponse.ApiError -> {
                    val errorMessage =
                        response.data.message ?: fragment.resources.getString(R.string.UNKNOWN_ERROR)
                    MainApplication.instance.showErrorDialog(fragment.binding.root.context, errorMessage)
                }

                is MCCResponse.NetworkError -> MainApplication.instance.showErrorDialog(
                    fragment.binding.root.context,
                    R.string.NETWORK_ERROR
                )

                is MCCResponse.UnknownError -> MainApplication.instance.showErrorDialog(
                    fragment.binding.root.context,
                    R.string.UNKNOWN_ERROR
                )
                else -> {}
            }
            // A failed upload puts the stored photo and the select-photo icon back.
            if (response !is MCCResponse.Success) fragment.initProfilePhoto()
        }
    }
}
