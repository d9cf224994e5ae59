/*
 * Collects a sign-up form (citizen ID, password and its repeat, names, parents' names, ID-card
 * serial, birth date and phone), shows per-field errors as the user types, and sends the form
 * through AuthViewModel.signUp only after one final check when the register button is pressed.
 * onCreateView inflates the binding, and onViewCreated styles the window and toolbar, creates the
 * view model and then calls initViews, which wires the watchers, the date picker and the button.
 * The card-type toggle rebuilds the serial inputs through initIDCardSerialNoInputs, whose
 * isIDCardNew flag later decides how checkInputs reads the serial. On success the entered ID and
 * password are passed to the login screen by navigation.
 */
package com.brirelin.esim.ui.screens.auth

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.datepicker.MaterialDatePicker
import com.brirelin.esim.MainApplication
import com.brirelin.esim.R
import com.brirelin.esim.databinding.FragmentRegisterBinding
import com.brirelin.esim.services.ScreenNames
import com.brirelin.esim.ui.screens.MainActivity
import com.brirelin.esim.utils.FormGestureListener
import com.brirelin.esim.utils.NumberTextWatcher
import com.brirelin.esim.utils.Utils
import com.brirelin.esim.utils.hideKeyboard
import com.brirelin.esim.utils.setNavigationBarButtonsColor
import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.utils.isValidCitizenID
import org.threeten.bp.format.DateTimeFormatter

class RegisterFragment : Fragment() {

    /**
     * Created in onViewCreated and fed from the scroll view's touch listener; it is null until
     * then, so calls go through ?.
     */
    private var gestureDetector: GestureDetector? = null

    private var _binding: FragmentRegisterBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the !! throws if a watcher or callback
     * reaches it after the view is gone.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment by ViewModelProvider(this) in onViewCreated, so it must not be used
     * before that call.
     */
    private lateinit var authViewModel: AuthViewModel

    /**
     * Starts true, matching the first initIDCardSerialNoInputs call in initViews; afterwards it
     * follows the toggle and decides which fields checkInputs reads for the serial.
     */
    private var isIDCardNew: Boolean = true
    /**
     * lateinit: assigned only at the top of checkInputs, so reading it before the register button
     * is pressed throws.
     */
    private lateinit var citizenIDCardSerialNo: String
    /**
     * Null until a date is confirmed in the picker; holds the "u-MM-dd" text sent to signUp, not
     * the text shown in the field.
     */
    private var birthDate: String? = null

    // The card-type watchers, kept so that switching the card type replaces them instead of adding more.
    private var serialNumberWatcher: TextWatcher? = null
    private var serialWatcher: TextWatcher? = null
    private var noWatcher: TextWatcher? = null

    /**
     * Called once from onViewCreated, after authViewModel exists. The card inputs are set up
     * first, so their watchers are in place before any toggle event.
     */
    private fun initViews() {
        initIDCardSerialNoInputs(isIDCardNew)

        initPasswordInputs()

        binding.etIDNumber.editText?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // The error shows for blank input or anything isValidCitizenID rejects; the
                    // minimum length of 11 is enforced only later, in checkInputs.
                    if (s.isNullOrBlank() || !isValidCitizenID(s.toString())) {
                        binding.etIDNumber.error = getString(R.string.INVALID_ID)
                    } else {
                        binding.etIDNumber.error = null
                        // Clearing only the message would leave the error area reserved; turning
                        // it off as well collapses it. The other field watchers clear errors the
                        // same way.
                        binding.etIDNumber.isErrorEnabled = false
                    }
                }

            })
        }

        // The name, surname, mother's name and father's name watchers share one rule: blank text
        // shows that field's own message, and any other text clears it.
        binding.etName.editText?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(inputName: Editable?) {
                    if (inputName.isNullOrBlank()) {
                        binding.etName.error = getString(R.string.INVALID_NAME_INPUT)
                    } else {
                        binding.etName.error = null
                        binding.etName.isErrorEnabled = false
                    }
                }

            })
        }

        binding.etSurname.editText?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(inputSurname: Editable?) {
                    if (inputSurname.isNullOrBlank()) {
                        binding.etSurname.error = getString(R.string.INVALID_SURNAME_INPUT)
                    } else {
                        binding.etSurname.error = null
                        binding.etSurname.isErrorEnabled = false
                    }
                }

            })
        }

        binding.etMotherName.editText?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(inputMotherName: Editable?) {
                    if (inputMotherName.isNullOrBlank()) {
                        binding.etMotherName.error = getString(R.string.INVALID_MOTHER_NAME_INPUT)
                    } else {
                        binding.etMotherName.error = null
                        binding.etMotherName.isErrorEnabled = false
                    }
                }

            })
        }

        binding.etFatherName.editText?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(inputFatherName: Editable?) {
                    if (inputFatherName.isNullOrBlank()) {
                        binding.etFatherName.error = getString(R.string.INVALID_FATHER_NAME_INPUT)
                    } else {
                        binding.etFatherName.error = null
                        binding.etFatherName.isErrorEnabled = false
                    }
                }

            })
        }

        // One picker is built per initViews call and reused by every click on the birth date
        // field.
        val datePicker: MaterialDatePicker<Long> =
            MaterialDatePicker.Builder.datePicker()
                .setTitleText(getString(R.string.SELECT_BIRTH_DATE))
                .build()

        // Both strings come from the same selection. For a chosen day of 17 May 1990, birthDate
        // becomes "1990-05-17", and the field shows the day, the locale's stand-alone month name
        // and the year, e.g. "17 May 1990" in English.
        datePicker.addOnPositiveButtonClickListener { selection ->
            birthDate = Utils.getLocaleDateFromLong(selection).format(
                DateTimeFormatter.ofPattern(
                    "u-MM-dd"
                )
            )

            val formatted: String = Utils.getLocaleDateFromLong(selection)
                .format(
                    DateTimeFormatter.ofPattern(
                        "dd LLLL u"
                    )
                )

            // Only the display text goes into the field; checkInputs reads the birthDate property,
            // not this field's text.
            binding.etBirthDate.editText?.setText(formatted)
        }
        // A separate overlay view opens the picker; the string is the fragment-manager tag for the
        // dialog.
        binding.etBirthDateClickView.setOnClickListener {
            datePicker.show(parentFragmentManager, "tag")
        }

        // The group also reports the button that was unchecked; only the checked one sets the
        // card type.
        binding.toggleIDCardTypeButton.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) initIDCardSerialNoInputs(checkedId == binding.newIDCardButton.id)
        }

        // The mask watcher is added first, so on each change it runs before the two watchers
        // below.
        binding.etPhoneNumber.editText?.addTextChangedListener(NumberTextWatcher("(###) ### ####"))
        binding.etPhoneNumber.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val phoneValue = s.toString()
                // A leading zero, either bare or right after the mask's opening parenthesis, wipes
                // the whole field, so the number entered never starts with 0.
                if (phoneValue.startsWith("0") || phoneValue.startsWith("(0")) {
                    binding.etPhoneNumber.editText?.setText("")
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        binding.etPhoneNumber.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // Only emptiness is flagged here; the ten-digit minimum is checked in checkInputs
                // after the mask characters are stripped.
                if (p0.isNullOrBlank()) {
                    binding.etPhoneNumber.error = getString(R.string.INVALID_PHONE_NUMBER_INPUT)
                } else {
                    binding.etPhoneNumber.isErrorEnabled = false
                    binding.etPhoneNumber.error = null
                }
            }

        })

        // The field watchers only display errors; nothing is sent until checkInputs passes its own
        // full check.
        binding.registerActionButton.setOnClickListener {
            checkInputs()
        }
    }

    private fun checkInputs() {
        // For the old card type the two parts are joined with no separator, so serial "A12" and
        // number "345678" give "A12345678". Hidden fields are emptied on each switch, so only the
        // active card type's text is read.
        citizenIDCardSerialNo = if (isIDCardNew) {
            binding.etSerialNumber.editText?.text.toString()
        } else {
            binding.etSerial.editText?.text.toString() + binding.etNo.editText?.text.toString()
        }

        val citizenID: String = binding.etIDNumber.editText?.text.toString()
        val citizenPassword: String = binding.etPassword.editText?.text.toString()
        val name: String = binding.etName.editText?.text.toString()
        val surname: String = binding.etSurname.editText?.text.toString()
        val fatherName: String = binding.etFatherName.editText?.text.toString()
        val motherName: String = binding.etMotherName.editText?.text.toString()
        // Copying the property into a local val lets the isNullOrBlank check below smart-cast it
        // to String, which onRegister requires; a var property could not be smart-cast.
        val birthDate: String? = birthDate
        val phoneNumberInput: String = binding.etPhoneNumber.editText?.text.toString()
        // Strips parentheses, hyphens and whitespace, so the masked "(532) 123 4567" becomes
        // "5321234567": ten characters, which just passes the length check.
        val phoneNumber: String =
            phoneNumberInput.replace(Regex("[()\\-\\s]"), "")


        // This is the single gate before any network call. The ID must have at least 11 characters
        // and pass isValidCitizenID. The password needs at least 6 characters, the same rule as
        // its watcher, and must equal its repeat as it reads now. The stripped phone needs at
        // least 10 digits. Any failure shows one generic dialog.
        if (citizenID.isBlank()
            || citizenID.length < 11
            || citizenPassword.isBlank()
            || citizenPassword.length < 6
            || citizenPassword != binding.etPasswordAgain.editText?.text.toString()
            || !isValidCitizenID(citizenID)
            || name.isBlank()
            || surname.isBlank()
            || citizenIDCardSerialNo.isBlank()
            || fatherName.isBlank()
            || motherName.isBlank()
            || birthDate.isNullOrBlank()
            || phoneNumber.isBlank()
            || phoneNumber.length < 10
        ) {
            // Returning after the dialog means no please-wait dialog appears and no sign-up
            // request starts on invalid input.
            MainApplication.instance.showErrorDialog(
                binding.root.context,
                R.string.FORM_INPUTS_VALIDATION_ERROR
            )
            return
        }

        // birthDate is passed as a non-null String here because of the smart cast from the check
        // above.
        onRegister(
            citizenID,
            citizenPassword,
            name,
            surname,
            citizenIDCardSerialNo,
            fatherName,
            motherName,
            birthDate,
            phoneNumber
        )
    }

    /**
     * Shows a please-wait dialog, starts sign-up and reacts to each result the view model delivers
     * through the returned observable.
     */
    private fun onRegister(
        citizenID: String,
        password: String,
        name: String,
        surname: String,
        citizenIDCardSerialNo: String,
        fatherName: String,
        motherName: String,
        birthDate: String,
        phoneNumber: String
    ) {
        // Created before the request so that it covers the whole call; the observer dismisses it
        // before handling any result.
        val pleaseWaitDialog: AlertDialog =
            MainApplication.instance
                .pleaseWaitDialog(binding.root.context, R.string.SIGNING_UP)

        // The observer is tied to viewLifecycleOwner rather than the fragment, so it is bound to
        // this view's lifetime and not to the fragment's.
        authViewModel.signUp(
            citizenID,
            password,
            name,
            surname,
            citizenIDCardSerialNo,
            fatherName,
            motherName,
            birthDate,
            phoneNumber
        ).observe(
            viewLifecycleOwner
        ) { result ->
            pleaseWaitDialog.dismiss()
            // Any response type other than the three handled below falls through to the generic
            // unknown-error dialog.
            when (result) {
                is MCCResponse.Success -> {
                    MainApplication.instance.showSuccessDialog(
                        binding.root.context,
                        R.string.REGISTER_SUCCESSFUL,
                        R.string.SIGN_IN
                    ) { dialogInterface ->
                        dialogInterface.dismiss()
                        // Navigation happens only from the success dialog's button, and it carries
                        // the same ID and password, so the login screen receives the credentials
                        // just registered.
                        findNavController()
                            .navigate(
                                RegisterFragmentDirections
                                    .loginFragmentTransactionActionAfterRegistration(
                                        citizenID,
                                        password
                                    )
                            )
                    }
                }
                is MCCResponse.ApiError -> {
                    // The server's message is shown when present; a null message falls back to the
                    // unknown-error text.
                    MainApplication.instance.showErrorDialog(
                        binding.root.context,
                        result.data.message ?: resources.getString(R.string.UNKNOWN_ERROR)
                    )
                }
                is MCCResponse.NetworkError -> {
                    MainApplication.instance
                        .showErrorDialog(binding.root.context, R.string.NETWORK_ERROR)
                }
                else -> {
                    MainApplication.instance
                        .showErrorDialog(binding.root.context, R.string.UNKNOWN_ERROR)
                }
            }
        }
    }

    /**
     * The lint suppression covers the scroll view's touch listener below, which never calls
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Window styling runs only when the fragment is attached to an activity: the status bar
        // takes the primary colour, and any fullscreen flag left by an earlier screen is cleared.
        activity?.apply {
            window.statusBarColor = ContextCompat.getColor(
                applicationContext,
                R.color.colorPrimary
            )
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // White on API 26 and later, black before that; the same colour is passed to
            // setNavigationBarButtonsColor so the button colour can follow it.
            val navigationBarColor: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Color.WHITE
            } else {
                Color.BLACK
            }
            window.navigationBarColor = navigationBarColor
            setNavigationBarButtonsColor(navigationBarColor)
            // The cast throws ClassCastException if the host is not MainActivity. This layout's
            // toolbar becomes the action bar, with a white-tinted back arrow.
            with(this as MainActivity) {
                setSupportActionBar(binding.registerFragmentToolbar)
                supportActionBar?.apply {
                    setDisplayHomeAsUpEnabled(true)
                    show()
                    elevation = 12F
                    val backArrow: Drawable? = ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.ic_arrow_back
                    )
                    backArrow?.setTint(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.white
                        )
                    )
                    setHomeAsUpIndicator(
                        backArrow
                    )
                }
            }
        }
        // Must run before initViews, because the register button's path reaches authViewModel.
        authViewModel = ViewModelProvider(this)[AuthViewModel::class.java]
        gestureDetector = GestureDetector(binding.root.context, FormGestureListener(binding.root))

        // Returning false lets the scroll view still handle every touch; the detector only
        // observes the events.
        binding.registerScroll.setOnTouchListener { _, event ->
            gestureDetector?.onTouchEvent(event)
            false
        }
        initViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentRegisterBinding.inflate(inflater, container, false)
        // A screen view is recorded on each view creation, so returning from the back stack counts
        // again.
        MainApplication.instance
            .trackScreenView(RegisterFragment::class.simpleName.toString(), ScreenNames.SIGN_UP.screenName)
        return binding.root
    }


    /**
     * Switches between the single serial field and the split serial-plus-number fields, resets
     * their errors, and re-registers validators for the visible ones. It is called from initViews
     * and from the toggle listener.
     */
    private fun initIDCardSerialNoInputs(isNewIDCard: Boolean) {
        this.isIDCardNew = isNewIDCard
        // Hiding the keyboard and clearing focus first keeps input from going to a field that is
        // about to be hidden.
        binding.root.hideKeyboard()
        binding.root.clearFocus()
        binding.etSerial.error = null
        binding.etSerial.isErrorEnabled = false
        binding.etSerialNumber.error = null
        binding.etSerialNumber.isErrorEnabled = false
        binding.etNo.error = null
        binding.etNo.isErrorEnabled = false

        if (isNewIDCard) {
            binding.newIDCardButton.setBackgroundColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.blue
                )
            )
            binding.oldIDCardButton.setBackgroundColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.warm_grey_three
                )
            )

            // Hidden fields are emptied so that text from the other card type cannot reach
            // checkInputs.
            binding.etSerialNumber.visibility = View.VISIBLE
            binding.etSerial.visibility = View.GONE
            binding.etSerial.editText?.setText("")
            binding.etNo.visibility = View.GONE
            binding.etNo.editText?.setText("")

            binding.etSerialNumber.editText?.apply {
                // The stored watcher is removed before a new one is added, so repeated toggles
                // leave at most one such validator on the field. On the first call nothing is
                // stored yet.
                removeTextChangedListener(serialNumberWatcher)
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {

                    }

                    override fun afterTextChanged(inputSerialNumber: Editable?) {
                        if (inputSerialNumber.isNullOrBlank()) {
                            binding.etSerialNumber.error =
                                getString(R.string.INVALID_SERIAL_NUMBER_INPUT)
                        } else {
                            binding.etSerialNumber.error = null
                            binding.etSerialNumber.isErrorEnabled = false
                        }
                    }

                }.also { serialNumberWatcher = it })
            }
        } else {
            // Old card type: the single field is hidden and emptied, and the two-part fields are
            // shown with their own empty-input validators.
            binding.etSerialNumber.visibility = View.GONE
            binding.etSerialNumber.editText?.setText("")

            binding.oldIDCardButton.setBackgroundColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.blue
                )
            )
            binding.newIDCardButton.setBackgroundColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.warm_grey_three
                )
            )
            binding.etSerial.visibility = View.VISIBLE
            binding.etNo.visibility = View.VISIBLE
            binding.etSerial.editText?.removeTextChangedListener(serialWatcher)
            binding.etSerial.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(inputSerial: Editable?) {
                    if (inputSerial.isNullOrBlank()) {
                        binding.etSerial.error = getString(R.string.INVALID_EMPTY_INPUT)
                    } else {
                        binding.etSerial.error = null
                        binding.etSerial.isErrorEnabled = false
                    }
                }
            }.also { serialWatcher = it })
            binding.etNo.editText?.apply {
                removeTextChangedListener(noWatcher)
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {

                    }

                    override fun afterTextChanged(inputNo: Editable?) {
                        if (inputNo.isNullOrBlank()) {
                            binding.etNo.error = getString(R.string.INVALID_EMPTY_INPUT)
                        } else {
                            binding.etNo.error = null
                            binding.etNo.isErrorEnabled = false
                        }
                    }

                }.also { noWatcher = it })
            }

        }
    }

    /**
     * The repeat field's watcher reads the first field's current text, but it runs only when the
     * repeat changes. Editing the first password later does not re-check it, which is why
     * checkInputs compares the two again.
     */
    private fun initPasswordInputs() {
        binding.etPassword.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(inputValue: Editable?) {
                if (inputValue.isNullOrBlank()) {
                    binding.etPassword.error = getString(R.string.ENTER_PASSWORD)
                } else if (inputValue.length < 6) {
                    binding.etPassword.error = getString(R.string.PASSWORD_LENGTH)
                } else {
                    binding.etPassword.isErrorEnabled = false
                    binding.etPassword.error = null
                }
            }
        })

        binding.etPasswordAgain.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(inputValueAgain: Editable?) {
                if (inputValueAgain.isNullOrBlank()) {
                    binding.etPasswordAgain.error = getString(R.string.ENTER_PASSWORD)
                } else if (inputValueAgain.length < 6) {
                    binding.etPasswordAgain.error = getString(R.string.PASSWORD_LENGTH)
                } else if (inputValueAgain.toString() != binding.etPassword.editText?.text.toString()) {
                    binding.etPasswordAgain.error =
                        getString(R.string.INVALID_PASSWORD_AGAIN_NOT_MATCH)
                } else {
                    binding.etPasswordAgain.isErrorEnabled = false
                    binding.etPasswordAgain.error = null
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding along with the view, since the fragment itself can outlive its view
        // on the back stack.
        _binding = null
    }
}
