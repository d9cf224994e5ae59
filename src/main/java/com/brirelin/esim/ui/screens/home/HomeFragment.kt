/*
 * Shows the user's report list, keeps it current through a socket connection and paged requests,
 * and lets the user open a report or start a new one. onViewCreated builds the adapter, toolbar,
 * pull-to-refresh and load-more button. onResume then makes this fragment the socket listener,
 * shows reports already held in mccReport, asks for notification permission and registers the
 * device. A socket connect triggers a page-1 fetch, and onReportsResponse writes the paging state
 * back into mccReport before updating the list. A notification passed in the arguments is held
 * until a report with the same id appears, and that report is then opened through onItemClick.
 */
package com.brirelin.esim.ui.screens.home

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.brirelin.esim.MainApplication
import com.brirelin.esim.R
import com.brirelin.esim.callbacks.ListItemCallback
import com.brirelin.esim.databinding.FragmentHomeBinding
import com.brirelin.esim.services.EventNames
import com.brirelin.esim.services.ScreenNames
import com.brirelin.esim.ui.screens.BaseFragmentWithSocket
import com.brirelin.esim.ui.screens.MainActivity
import com.brirelin.esim.utils.StorePreferences
import com.brirelin.esim.utils.onInitialized
import com.brirelin.esim.utils.runOnUiThread
import com.brirelin.esim.utils.setNavigationBarButtonsColor
import com.brirelin.esim.utils.toggleAnimation
import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.chat.models.SocketUser
import com.brirelin.mcc.managers.IMCCSocketListener
import com.brirelin.mcc.model.NotificationModel
import com.brirelin.mcc.model.Reports
import com.brirelin.mcc.model.UserDevice
import com.brirelin.mcc.model.UserDeviceRegistration
import com.brirelin.mcc.model.report.ReportItem
import com.brirelin.mcc.model.report.ReportStatus
import com.brirelin.mcc.utils.waitForHeight
import kotlin.math.min

/**
 * The fragment is its own list click callback and socket listener, so report taps and socket
 * events both arrive at methods of this class.
 */
class HomeFragment : BaseFragmentWithSocket<HomeViewModel, FragmentHomeBinding>(), ListItemCallback<ReportItem>, IMCCSocketListener {

    /**
     * Created once in setupViews and reused when the view is rebuilt, because the isInitialized
     * check skips making a new one.
     */
    private lateinit var reportAdapter: ReportAdapter
    /**
     * Held until checkForNotification finds the matching report; onItemClick sets it to null, so
     * the pending notification opens a report only once.
     */
    private var notificationData: NotificationModel? = null
    /**
     * Passed to onItemClick when a notification opens a report; "standard" is used when no
     * operation argument was given.
     */
    private var operation: String? = null
    /**
     * Limits the permission prompt to one request per fragment instance.
     */
    private var notificationPermissionRequested: Boolean = false

    /**
     * Called from setupViews once the toolbar is initialized; it installs the toolbar as the
     * action bar, adds the custom user layout, loads the avatar and sets the display name.
     */
    private fun initToolbar() {

        activity?.let { activity ->

            (activity as MainActivity).setSupportActionBar(binding.mainToolbar)
            setHasOptionsMenu(true)

            binding.mainToolbar.addView(layoutInflater.inflate(R.layout.activity_main_toolbar, binding.root, false))

            val actionBarSizeValue = TypedValue()

            // The top padding is (actionBarSize - height + actionBarSize) / 2; with a 56px action
            // bar and a height of 40px it is (56 - 40 + 56) / 2 = 36px.
            binding.ivUser.waitForHeight {

                if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, actionBarSizeValue, true)) {

                    TypedValue.complexToDimensionPixelSize(actionBarSizeValue.data, resources.displayMetrics).also { actionBarSize ->

                        // Center the user layout vertically against the action bar height
                        this@HomeFragment.binding.mainUserLayout.setPadding(0, (actionBarSize - height + actionBarSize) / 2, 0, 0)
                    }
                }
            }

            // The spinning white drawable is Glide's placeholder while the avatar loads, and
            // ic_person replaces it if loading fails.
            CircularProgressDrawable(binding.root.context).run {
                setColorSchemeColors(Color.WHITE)
                setStyle(CircularProgressDrawable.LARGE)
                strokeWidth = 5f
                start()

                // Only the first profile image is used, loaded from baseUrl + "auth/" + fullPath;
                // with no image, nothing is loaded into ivUser.
                mccUser.user?.profileImage?.firstOrNull()?.let {
                    Glide.with(binding.root.context).load(MainApplication.instance.baseUrl + "auth/" + it.fullPath).placeholder(this).error(ContextCompat.getDrawable(activity, R.drawable.ic_person)).diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.ivUser)
                }
            }

            binding.ivUser.setOnClickListener {
                findNavController().navigate(R.id.accountFragmentTransactionAction)
            }

            // Falls back to "-" when there is no user or name.
            binding.tvDisplayName.text = mccUser.user?.fullname ?: "-"
        }
    }

    /**
     * The myAccount menu item leads to the same destination as tapping the avatar.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.myAccount -> {
                findNavController().navigate(R.id.accountFragmentTransactionAction)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }





    /**
     * The listener is set before anything else so socket events reach this instance; cached
     * reports are shown at once instead of waiting for the next fetch.
     */
    override fun onResume() {
        super.onResume()

        mccSocket.socketListener = this

        initReports()

        activity?.let { activity ->

            activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.colorPrimary)
            activity.window.navigationBarColor = ContextCompat.getColor(activity, R.color.colorPrimary) // Navigation bar the soft bottom of some phones like nexus and some Samsung note series
            activity.setNavigationBarButtonsColor(ContextCompat.getColor(activity, R.color.colorPrimary))

            // Clear the fullscreen flag
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            requestNotificationPermissionIfNeeded()
        }

        // Taps are ignored while a refresh is running, so the open-report check below always uses
        // a list that has finished loading.
        binding.createCallButton.setOnClickListener {
            if (!binding.reportListSwipeRefreshLayout.isRefreshing) {
                // Only one open report is allowed at a time
                if (mccReport.reportList.filter { it.status != ReportStatus.CLOSED }.size > 0) {
                    MainApplication.instance.showAlert(requireContext(), R.string.REPORT_IN_PROGRESS)
                } else {
                    findNavController().navigate(R.id.reportTypeListTransactionAction)
                }
            }
        }

        // Runs on every resume, but registerDevice only sends a request when the stored device is
        // missing or differs.
        registerDevice()
    }

    /**
     * The runtime POST_NOTIFICATIONS request applies only on Android 13 (TIRAMISU) and later. When
     * the system says a rationale should be shown, no request is made and the flag stays false, so
     * the check runs again on the next resume.
     */
    private fun requestNotificationPermissionIfNeeded() {
        val activity = activity ?: return
        if (notificationPermissionRequested || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return
        }

        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            notificationPermissionRequested = true
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
        }
    }

    /**
     * Compares each report's id with the notification's roomID and opens the report through
     * onItemClick when they match; without pending notification data it does nothing.
     */
    private fun checkForNotification() {
        notificationData?.let { nData ->
            mccReport.reportList.forEach { report ->
                if (report.id == nData.roomID) {
                    MainApplication.instance.trackEvents(EventNames.REDIRECT_NOTIFICATION.eventName)
                    onItemClick(report, this.operation ?: "standard")
                }
            }
        }
    }

    /**
     * isReRequest true always asks for page 1 and shows the refresh spinner. false asks for
     * nextPage when hasNextPage is set; if nextPage is null or there is no next page, it asks for
     * page 1.
     */
    private fun getReports(isReRequest: Boolean = true) {
        val pageToRequest = if (isReRequest) {
            1
        } else {
            if (mccReport.hasNextPage) mccReport.nextPage ?: 1 else 1
        }

        if (isReRequest) {
            binding.reportListSwipeRefreshLayout.isRefreshing = true
        }

        viewModel.getReports(page = pageToRequest).observe(this) { response ->
            onReportsResponse(response)
        }
    }

    /**
     * Only acts when mccReport already holds reports; otherwise the list stays hidden behind the
     * refresh spinner until a socket connect triggers a fetch.
     */
    private fun initReports() {
        if (mccReport.reports.size > 0) {

            checkForNotification()

            reportAdapter.items = mccReport.reports
            binding.reportListSwipeRefreshLayout.isRefreshing = false

            binding.errorInfoLayout.visibility = View.GONE
            binding.emptyInfoLayout.visibility = View.GONE
            binding.reportList.visibility = View.VISIBLE

            addLoadMoreScrollListener()
        }
    }

    /**
     * The load-more button appears only when the list cannot scroll further down and mccReport
     * reports another page; the loading indicator is hidden on every scroll event.
     */
    private fun addLoadMoreScrollListener() {
        binding.reportList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //Bottom Of the List
                binding.loadMoreButton.toggleAnimation(!recyclerView.canScrollVertically(1) && mccReport.hasNextPage)
                binding.loadMoreIndicator.toggleAnimation(false)
            }
        })
    }

    /**
     * Builds the current device from the stored device id and the stored FCM token. It registers
     * when there is no stored id or the two devices are not equal, and it is skipped entirely when
     * there is no registration token.
     */
    private fun registerDevice() {
        val storedDevice = StorePreferences.getInstance().getUserDevice()
        val currentUserDevice = MainApplication.instance.getUserDevice(storedDevice?.id, StorePreferences.getInstance().getFCMToken())

        if (storedDevice?.id.isNullOrBlank() || storedDevice != currentUserDevice) {

            currentUserDevice.firebaseRegistrationToken?.let {
                viewModel.registerDevice(currentUserDevice).observe(viewLifecycleOwner) { response ->
                    onDeviceRegistered(currentUserDevice, response)
                }
            }

        }
    }

    /**
     * On success, values from the server response are merged into the current device and stored,
     * so the next registerDevice comparison finds them equal; each failure type shows its own
     * error dialog.
     */
    private fun onDeviceRegistered(currentUserDevice: UserDevice, response: MCCResponse<UserDeviceRegistration>) {
        when (response) {
            is MCCResponse.Success -> {
                val userDevice = currentUserDevice.copyNotNullValues(UserDevice(response.data.data))
                StorePreferences.getInstance().storeUserDevice(userDevice)
            }
            is MCCResponse.ApiError -> {
                MainApplication.instance.showErrorDialog(binding.root.context, response.data.message ?: resources.getString(R.string.UNKNOWN_ERROR))
            }
            is MCCResponse.NetworkError -> {
                MainApplication.instance.showErrorDialog(binding.root.context, R.string.NETWORK_ERROR)
            }
            is MCCResponse.UnknownError -> {
                MainApplication.instance.showErrorDialog(binding.root.context, R.string.UNKNOWN_ERROR)
            }
            else -> {}
        }
    }

    private fun setupViews() {

        if(!::reportAdapter.isInitialized) {
            reportAdapter = ReportAdapter(this)
        }

        // Build the toolbar once it has been initialized
        binding.mainToolbar.onInitialized {
            initToolbar()
        }

        binding.reportListSwipeRefreshLayout.run {
            // The spinner starts on and stays on until the first reports response or a socket JWT
            // error turns it off.
            isRefreshing = true
            setOnRefreshListener {
                getReports(true)
            }
        }

        binding.reportList.run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            adapter = reportAdapter
        }

        // Swaps the button for the loading indicator and asks for the next page, so the response
        // is appended instead of replacing the list.
        binding.loadMoreButton.setOnClickListener {
            binding.loadMoreButton.toggleAnimation(false)
            binding.loadMoreIndicator.toggleAnimation(true)
            getReports(false)
        }
    }

    /**
     * Every response turns the refresh spinner off. A success stores currentPage, hasNextPage and
     * nextPage in mccReport before the list is changed, so the next load-more request uses the new
     * values.
     */
    private fun onReportsResponse(response: MCCResponse<Reports>) {
        binding.reportListSwipeRefreshLayout.isRefreshing = false

        when (response) {
            is MCCResponse.Success -> {

                mccReport.currentPage = response.data.page
                mccReport.hasNextPage = response.data.hasNextPage
                mccReport.nextPage = response.data.nextPage

                // Page 1 replaces the whole list through setReports(..., true); an empty first
                // page shows the empty layout instead of the list.
                if (response.data.page == 1) {
                    mccReport.setReports(response.data.reportList, true)
                    if (response.data.reportList.size > 0) {
                        reportAdapter.items = mccReport.reports

                        checkForNotification()

                        binding.errorInfoLayout.visibility = View.GONE
                        binding.emptyInfoLayout.visibility = View.GONE
                        binding.reportList.visibility = View.VISIBLE

                        binding.reportList.layoutManager?.scrollToPosition(0)
                    } else {
                        binding.reportList.visibility = View.GONE
                        binding.emptyInfoLayout.visibility = View.VISIBLE
                        binding.errorInfoLayout.visibility = View.GONE
                    }
                } else {
                    // With the last visible item at 9 and appendReports returning 10, the list
                    // scrolls to min(10, 2) + 9 = 11.
                    val position = (binding.reportList.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    val positionStart = mccReport.appendReports(response.data.reportList)
                    reportAdapter.items = mccReport.reports
                    // Move a little past the previous position, towards the appended page
                    binding.reportList.layoutManager?.scrollToPosition(min(positionStart, 2) + position)
                }

                // Registered again after each successful response, so the load-more button state
                // is re-evaluated as the user scrolls.
                addLoadMoreScrollListener()
            }
            is MCCResponse.ApiError -> {
                MainApplication.instance.showErrorDialog(binding.root.context, response.data.message
                    ?: resources.getString(R.string.UNKNOWN_ERROR))
            }
            is MCCResponse.NetworkError -> {
                MainApplication.instance.showErrorDialog(binding.root.context, R.string.NETWORK_ERROR)
            }
            is MCCResponse.UnknownError -> {
                MainApplication.instance.showErrorDialog(binding.root.context, R.string.UNKNOWN_ERROR)
            }
            else -> {}
        }
    }

    /**
     * These overrides supply the base class with the class name, analytics screen name, view
     * binding and view model type.
     */
    override fun getClassName() = HomeFragment::class.simpleName.toString()

    override fun getScreenName() = ScreenNames.HOME.screenName

    override fun getViewBinding() = FragmentHomeBinding.inflate(layoutInflater)

    override fun getViewModel(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * Reads the optional "notification" and "operation" arguments that checkForNotification and
     * onItemClick use later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.getParcelable<NotificationModel>("notification")?.let {
            notificationData = it
        }
        arguments?.getString("operation")?.let {
            operation = it
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.header, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * After the default connect-error handling, the socket state is cleared.
     */
    override fun onConnectError(args: Array<Any>) {
        super<IMCCSocketListener>.onConnectError(args)
        mccSocket.clear()
    }

    /**
     * When the socket token cannot be obtained, the list is replaced by the error layout and the
     * spinner stops.
     */
    override fun onJWTForSocketError() {
        binding.reportListSwipeRefreshLayout.isRefreshing = false
        binding.reportList.visibility = View.GONE
        binding.errorInfoLayout.visibility = View.VISIBLE
    }

    /**
     * Socket callbacks touch views here, so the work is moved onto the UI thread; every connect
     * reloads page 1.
     */
    override fun onSocketConnect() {
        runOnUiThread {
            getReports()
        }
    }

    /**
     * After the default auth-error handling, a new socket token is requested on the UI thread.
     */
    override fun onSocketAuthError() {
        super<IMCCSocketListener>.onSocketAuthError()
        runOnUiThread {
            getJWTForSocket()
        }
    }

    /**
     * Each updated report is merged into mccReport, then the adapter is refreshed and scrolled to
     * the top; an empty update changes nothing.
     */
    override fun onReportsUpdate(reports: List<ReportItem>) {
        if (reports.isNotEmpty()) {
            reports.forEach {
                mccReport.updateReport(it)
            }
            runOnUiThread {
                reportAdapter.items = mccReport.reports
                binding.reportList.layoutManager?.scrollToPosition(0)
            }
        }
    }

    /**
     * Builds the navigation action from the report and a socket user made from the current user's
     * id and display name. The call id is attached only while notification data is still pending.
     */
    override fun onItemClick(item: ReportItem, operation: String) {
        val action = HomeFragmentDirections.roomFragmentTransactionAction(item, SocketUser(null, mccUser.user?.id, mccUser.user?.displayName)).apply {
            this.operation = operation
            notificationCallId = notificationData?.callID
        }
        MainApplication.instance.currentRoom = item

        // Cancels the system notification posted with the report id as its tag and id 246.
        val notificationManager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(item.id, 246)

        // Cleared before navigating so a later resume or fetch does not open this report again.
        notificationData = null
        findNavController().navigate(action)
    }

    /**
     * Views are set up only after the view exists, because setupViews works entirely through
     * binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
