/*
 * Collects a user's identity details, an ID-card serial and a new password, and submits them as a
 * password-reset request. onViewCreated styles the window and toolbar, creates the view model and
 * gesture detector, then initViews attaches field watchers that only display inline errors. The
 * reset button runs checkInputs, which validates every field again and, if all pass, hands the
 * values to onResetPassword. That method shows a wait dialog, calls authViewModel.resetPassword
 * and observes the result, going to the login screen on success and showing an error dialog
 * otherwise. The isIDCardNew flag, set by the card-type toggle, decides which serial fields are
 * shown and which are read at submit time.
 */
package com.brirelin.esim.ui.screens.auth

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.datepicker.MaterialDatePicker
import com.brirelin.esim.MainApplication
import com.brirelin.esim.R
import com.brirelin.esim.databinding.FragmentResetPasswordBinding
import com.brirelin.esim.services.ScreenNames
import com.brirelin.esim.ui.screens.MainActivity
import com.brirelin.esim.utils.FormGestureListener
import com.brirelin.esim.utils.Utils
import com.brirelin.esim.utils.hideKeyboard
import com.brirelin.esim.utils.setNavigationBarButtonsColor
import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.utils.isValidCitizenID
import org.threeten.bp.format.DateTimeFormatter

class ResetPasswordFragment : Fragment() {

    /**
     * Assigned in onCreateView and set back to null in onDestroyView, so the fragment holds the
     * view hierarchy only while its view exists.
     */
    private var _binding: FragmentResetPasswordBinding? = null
    /**
     * Throws NullPointerException if used before onCreateView has inflated the layout or after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Created in onViewCreated and fed every touch event from the scroll view before that event
     * reaches the children.
     */
    private var gestureDetector: GestureDetector? = null

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it lives as long as the fragment
     * and not just its view.
     */
    private lateinit var authViewModel: AuthViewModel
    /**
     * Stays null until a date is confirmed in the picker, then holds the "u-MM-dd" form that is
     * sent with the request; checkInputs rejects the form while it is null or blank.
     */
    private var birthDate: String? = null
    /**
     * Starts true, so the first layout shows the single serial-number field; only
     * initIDCardSerialNoInputs changes it.
     */
    private var isIDCardNew = true
    /**
     * Assigned only at the start of checkInputs, before anything reads it.
     */
    private lateinit var citizenIDCardSerialNo: String

    // The card-type watchers, kept so that switching the card type replaces them instead of adding more.
    private var serialNumberWatcher: TextWatcher? = null
    private var serialWatcher: TextWatcher? = null
    private var noWatcher: TextWatcher? = null

    /**
     * Records the card type, clears errors on all three serial fields, then shows either the one
     * serial-number field (new card) or the serial and number pair (old card). Text in the fields
     * being hidden is emptied, so switching back starts them blank.
     */
    private fun initIDCardSerialNoInputs(isIDCardNew: Boolean) {
        // Qualified with the class name because the parameter has the same name as the field.
        this@ResetPasswordFragment.isIDCardNew = isIDCardNew

        // Hides the keyboard and drops focus before visibilities change, so focus cannot stay on a
        // field that is about to be hidden.
        binding.root.hideKeyboard()
        binding.root.clearFocus()
        // Errors are cleared first for both layouts; turning isErrorEnabled off also removes the
        // error line beneath each field.
        binding.etSerial.error = null
        binding.etSerial.isErrorEnabled = false
        binding.etSerialNumber.error = null
        binding.etSerialNumber.isErrorEnabled = false
        binding.etNo.error = null
        binding.etNo.isErrorEnabled = false

        if (isIDCardNew) {
            binding.newIDCardButton.setBackgroundColor(ContextCompat.getColor(binding.root.context, R.color.blue))
            binding.oldIDCardButton.setBackgroundColor(ContextCompat.getColor(binding.root.context, R.color.warm_grey_three))
            binding.etSerialNumber.visibility = View.VISIBLE
            binding.etSerial.visibility = View.GONE
            // Watchers left over from an earlier old-card selection are still attached to etSerial
            // and etNo, so these setText calls can put an empty-input error on the now hidden
            // fields; the reset at the top of this method clears it on the next switch.
            binding.etSerial.editText?.setText("")
            binding.etNo.visibility = View.GONE
            binding.etNo.editText?.setText("")
            binding.etSerialNumber.editText?.removeTextChangedListener(serialNumberWatcher)
            binding.etSerialNumber.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    // isNullOrBlank also matches input made only of spaces. A watcher runs only
                    // after an edit, so a field that was never touched shows no error until the
                    // form is submitted.
                    if (editable.isNullOrBlank()) {
                        binding.etSerialNumber.error = getString(R.string.INVALID_SERIAL_NUMBER_INPUT)

                    } else {
                        binding.etSerialNumber.error = null
                        binding.etSerialNumber.isErrorEnabled = false
                    }
                }
            }.also { serialNumberWatcher = it })
        } else {
            binding.etSerialNumber.visibility = View.GONE
            binding.etSerialNumber.editText?.setText("")
            binding.oldIDCardButton.setBackgroundColor(ContextCompat.getColor(binding.root.context, R.color.blue))
            binding.newIDCardButton.setBackgroundColor(ContextCompat.getColor(binding.root.context, R.color.warm_grey_three))
            binding.etSerial.visibility = View.VISIBLE
            binding.etNo.visibility = View.VISIBLE
            binding.etSerial.editText?.removeTextChangedListener(serialWatcher)
            binding.etSerial.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    if (editable.isNullOrBlank()) {
                        binding.etSerial.error = getString(R.string.INVALID_EMPTY_INPUT)

                    } else {
                        binding.etSerial.error = null
                        binding.etSerial.isErrorEnabled = false
                    }
                }
            }.also { serialWatcher = it })
            binding.etNo.editText?.removeTextChangedListener(noWatcher)
            binding.etNo.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    if (editable.isNullOrBlank()) {
                        binding.etNo.error = getString(R.string.INVALID_EMPTY_INPUT)

                    } else {
                        binding.etNo.error = null
                        binding.etNo.isErrorEnabled = false
                    }
                }
            }.also { noWatcher = it })
        }
    }

    /**
     * Runs once per view, from onViewCreated. The watchers added here for ID, names and passwords
     * are not kept, because this method does not run a second time on the same view.
     */
    private fun initViews() {
        initIDCardSerialNoInputs(isIDCardNew)

        initPasswordInputs()
        binding.etIDNumber.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // The citizen-ID watcher checks only for blank input and isValidCitizenID; the
                // minimum length of 11 is enforced in checkInputs alone.
                if (editable.isNullOrBlank() || !isValidCitizenID(editable.toString())) {
                    binding.etIDNumber.error = getString(R.string.INVALID_ID)
                } else {
                    binding.etIDNumber.error = null
                    binding.etIDNumber.isErrorEnabled = false
                }
            }

        })
        binding.etName.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                if (editable.isNullOrBlank()) {
                    binding.etName.error = getString(R.string.INVALID_NAME_INPUT)
                } else {
                    binding.etName.error = null
                    binding.etName.isErrorEnabled = false
                }
            }

        })
        binding.etSurname.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                if (editable.isNullOrBlank()) {
                    binding.etSurname.error = getString(R.string.INVALID_SURNAME_INPUT)
                } else {
                    binding.etSurname.error = null
                    binding.etSurname.isErrorEnabled = false
                }
            }

        })
        binding.etMotherName.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                if (editable.isNullOrBlank()) {
                    binding.etMotherName.error = getString(R.string.INVALID_MOTHER_NAME_INPUT)
                } else {
                    binding.etMotherName.error = null
                    binding.etMotherName.isErrorEnabled = false
                }
            }

        })
        binding.etFatherName.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                if (editable.isNullOrBlank()) {
                    binding.etFatherName.error = getString(R.string.INVALID_FATHER_NAME_INPUT)
                } else {
                    binding.etFatherName.error = null
                    binding.etFatherName.isErrorEnabled = false
                }
            }

        })

        // One picker is built per view and shown again on every click of the birth-date field.
        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(getString(R.string.SELECT_BIRTH_DATE))
            .build()
        datePicker.addOnPositiveButtonClickListener {
            // This method is fired if any Date is selected from the DatePickerDialog
            val date = Utils.getLocaleDateFromLong(it)
            // In threeten, "u" is the proleptic year, so a pick of 5 March 1990 stores
            // "1990-03-05".
            birthDate = date.format(DateTimeFormatter.ofPattern("u-MM-dd"))
            // The field shows a separate text with the full month name, such as "05 March 1990",
            // with the month name depending on the locale; only birthDate is sent to the server.
            binding.etBirthDate.editText?.setText(Utils.getLocaleDateFromLong(it).format(DateTimeFormatter.ofPattern("dd LLLL u")))
        }

        binding.etBirthDateClickView.setOnClickListener {
            datePicker.show(parentFragmentManager, "tag")
        }
        // The group also reports the button that was unchecked; only the checked one sets the
        // card type.
        binding.toggleIDCardTypeButton.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) initIDCardSerialNoInputs(checkedId == binding.newIDCardButton.id)
        }
        // The button always stays enabled; every check happens on click.
        binding.resetPasswordActionButton.setOnClickListener { checkInputs() }
    }

    /**
     * Suppressed because the scroll view's touch listener never calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // On Android O and later the navigation bar becomes white, and black on earlier
            // versions; the chosen color is passed on so the bar's buttons can be styled to match.
            val newNavigationBarColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                it.window.navigationBarColor = Color.WHITE
                Color.WHITE
            } else {
                it.window.navigationBarColor = Color.BLACK
                Color.BLACK
            }
            it.setNavigationBarButtonsColor(newNavigationBarColor)

            it.window.statusBarColor = ContextCompat.getColor(it.applicationContext, R.color.colorPrimary)
            // Clearing FLAG_FULLSCREEN brings back the status bar whose color is set just above.
            it.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            // This cast throws ClassCastException if the host activity is not a MainActivity;
            // after it, Kotlin smart-casts it so setSupportActionBar can be called.
            it as MainActivity
            it.setSupportActionBar(binding.resetPasswordFragmentToolbar)
            it.supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                elevation = 12f
                setHomeAsUpIndicator(
                    ContextCompat.getDrawable(it.applicationContext, R.drawable.ic_arrow_back)
                        ?.apply {
                            setTint(ContextCompat.getColor(it.applicationContext, R.color.white))
                        }
                )
            }
        }

        authViewModel = ViewModelProvider(this)[AuthViewModel::class.java]

        // Must be created before the touch listener below runs, because that listener reads
        // gestureDetector.
        gestureDetector = GestureDetector(binding.root.context, FormGestureListener(binding.root))
        binding.resetPasswordScroll.setOnTouchListener { _: View?, event: MotionEvent ->
            gestureDetector?.onTouchEvent(event)
            //false will pass all touch events to children consumers
            false
        }
        // Called last, after authViewModel is assigned, because the reset button's click path uses
        // the view model.
        initViews()
    }

    /**
     * Reads every field, checks all of them in one condition, and either shows a single generic
     * error dialog or passes the values to onResetPassword.
     */
    private fun checkInputs() {
        // For the old card type the two parts are joined with no separator, so "A12" and "345678"
        // give "A12345678".
        citizenIDCardSerialNo = if (isIDCardNew)
            binding.etSerialNumber.editText?.text.toString()
        else
            binding.etSerial.editText?.text.toString() + binding.etNo.editText?.text.toString()

        val citizenID = binding.etIDNumber.editText?.text.toString()
        val password = binding.etPassword.editText?.text.toString()
        val name = binding.etName.editText?.text.toString()
        val surname = binding.etSurname.editText?.text.toString()
        val fatherName = binding.etFatherName.editText?.text.toString()
        val motherName = binding.etMotherName.editText?.text.toString()
        // All fields are checked here again because the per-field watchers only show errors and
        // never block the button. The password must have at least 6 characters, the same limit the
        // password watcher shows, and must equal its repeat.
        if (citizenID.isBlank() || citizenID.length < 11 || password.isBlank() || password.length < 6
            || password != binding.etPasswordAgain.editText?.text.toString()
            || !isValidCitizenID(citizenID) || name.isBlank() || surname.isBlank() || citizenIDCardSerialNo.isBlank()
            || fatherName.isBlank() || motherName.isBlank() || birthDate.isNullOrBlank()
        ) {
            // The dialog does not say which field failed; the inline errors from the watchers are
            // the only per-field hint.
            MainApplication.instance.showErrorDialog(binding.root.context, R.string.FORM_INPUTS_VALIDATION_ERROR)
            return
        }
        // The citizen ID is passed as the username. birthDate cannot be null here because the
        // check above returns on null or blank.
        onResetPassword(
            citizenID,
            password,
            name,
            surname,
            citizenIDCardSerialNo,
            fatherName,
            motherName,
            birthDate!!
        )

    }

    /**
     * Both password fields show an error on blank input and on fewer than 6 characters. The repeat
     * field also shows an error when it does not match.
     */
    private fun initPasswordInputs() {
        binding.etPassword.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable.isNullOrBlank()) {
                    binding.etPassword.error = getString(R.string.ENTER_PASSWORD)
                } else if (editable.length < 6) {
                    binding.etPassword.error = getString(R.string.PASSWORD_LENGTH)
                } else {
                    binding.etPassword.isErrorEnabled = false
                    binding.etPassword.error = null
                }
            }

        })
        binding.etPasswordAgain.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable.isNullOrBlank()) {
                    binding.etPasswordAgain.error = getString(R.string.ENTER_PASSWORD)
                } else if (editable.length < 6) {
                    binding.etPasswordAgain.error = getString(R.string.PASSWORD_LENGTH)
                } else if (editable.toString() == binding.etPassword.editText?.text.toString()) {
                    binding.etPasswordAgain.isErrorEnabled = false
                    binding.etPasswordAgain.error = null
                } else {
                    binding.etPasswordAgain.error = getString(R.string.INVALID_PASSWORD_AGAIN_NOT_MATCH)
                }
            }

        })
    }

    /**
     * Sends the validated values and reacts to the single result that the observed data delivers.
     */
    private fun onResetPassword(
        username: String,
        password: String,
        name: String,
        surname: String,
        serialNo: String,
        fatherName: String,
        motherName: String,
        birthDate: String
    ) {
        // The wait dialog is shown before the request starts and is dismissed as the first step of
        // handling the response, whatever the outcome.
        val pleaseWaitDialog = MainApplication.instance
            .pleaseWaitDialog(binding.root.context, R.string.PLEASE_WAIT)
        // Observed with viewLifecycleOwner, so the observer is removed when the view is destroyed
        // and binding is never touched after onDestroyView.
        authViewModel.resetPassword(
            username,
            password,
            name,
            surname,
            serialNo,
            fatherName,
            motherName,
            birthDate
        ).observe(
            viewLifecycleOwner
        ) { response ->
            pleaseWaitDialog.dismiss()
            // Success leads to the login screen; ApiError shows the server's message; any other
            // response shows a network or a general error.
            when (response) {
                is MCCResponse.Success -> {
                    MainApplication.instance
                        .showSuccessDialog(
                            binding.root.context,
                            R.string.RESET_PASSWORD_SUCCESSFUL,
                            R.string.SIGN_IN
                        ) {
                            it.dismiss()
                            // The citizen ID and the new password are passed as navigation
                            // arguments to the login screen.
                            findNavController().navigate(
                                ResetPasswordFragmentDirections.loginFragmentTransactionActionAfterResetPassword(username, password)
                            )
                        }
                }
                is MCCResponse.ApiError -> {
                    // Falls back to the general error text when the server response has no
                    // message.
                    MainApplication.instance.showErrorDialog(
                        binding.root.context,
                        response.data.message ?: resources.getString(R.string.UNKNOWN_ERROR)
                    )
                }
                else -> {
                    // Only MCCResponse.NetworkError gets the network message; every other
                    // non-success type gets the general error.
                    MainApplication.instance.showErrorDialog(
                        binding.root.context,
                        if (response is MCCResponse.NetworkError)
                            R.string.NETWORK_ERROR
                        else
                            R.string.UNKNOWN_ERROR
                    )
                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated with attachToRoot false; the fragment framework attaches the
        // returned root itself.
        _binding = FragmentResetPasswordBinding.inflate(inflater, container, false)
        // The screen is reported under the FORGOT_PASSWORD screen name, with the class's simple
        // name as the other argument.
        MainApplication.instance
            .trackScreenView(
                ResetPasswordFragment::class.simpleName.toString(),
                ScreenNames.FORGOT_PASSWORD.screenName
            )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here makes any later binding access throw instead of touching views
        // that have been destroyed.
        _binding = null
    }
}
