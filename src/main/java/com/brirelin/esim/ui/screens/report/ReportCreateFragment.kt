/*
 * Runs a report-creation form: a map that marks the device's position, a photo attachment, address
 * and note fields, and a send button that posts everything through ReportViewModel. Location work
 * starts in onResume, which goes through permission, then location-service checks, then
 * requestLocation. That reads the last known fix and registers locationCallback, and both feed
 * onLocationChanged, which stores the fix in `location` and redraws the marker. Edit mode lets the
 * user drag the map under a pin, and the camera target becomes the fix instead. createReport reads
 * `location` and emergencyPhotoFile at send time, so whatever was stored last is what goes out;
 * updates stop in onPause and onDetach.
 */
package com.brirelin.esim.ui.screens.report

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.GestureDetector
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.shape.CornerFamily
import com.brirelin.esim.MainApplication
import com.brirelin.esim.R
import com.brirelin.esim.ReportDialogClickListener
import com.brirelin.esim.callbacks.CropResultListener
import com.brirelin.esim.databinding.FragmentReportCreateBinding
import com.brirelin.esim.helpers.ImagePickerHelper
import com.brirelin.esim.services.EventNames
import com.brirelin.esim.services.ScreenNames
import com.brirelin.esim.ui.screens.BaseFragmentWithSocket
import com.brirelin.esim.ui.screens.MainActivity
import com.brirelin.esim.utils.FormGestureListener
import com.brirelin.esim.utils.checkPermissionGranted
import com.brirelin.esim.utils.setNavigationBarButtonsColor
import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.chat.models.SocketUser
import com.brirelin.mcc.model.Requests
import com.brirelin.mcc.model.report.ReportType
import com.brirelin.mcc.utils.waitForHeight
import java.io.File
import java.util.ArrayList

class ReportCreateFragment : BaseFragmentWithSocket<ReportViewModel, FragmentReportCreateBinding>(),
    CropResultListener {

    /**
     * Last fix handed to onLocationChanged, from the provider or picked by the user; createReport
     * sends its coordinates, or null coordinates if it was never set.
     */
    private var location: Location? = null
    private var googleMap: GoogleMap? = null
    private lateinit var locationCallback: LocationCallback
    /**
     * Kept apart from the map so onLocationChanged can reapply the chosen type whenever it
     * redraws.
     */
    private var mapType = GoogleMap.MAP_TYPE_NORMAL
    private var currentLocation: LatLng? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Non-null after the user confirms a map position; requestLocation then skips reading the
     * device location.
     */
    private var userSelectedLocation: Location? = null
    private var lastKnownLocation: Location? = null
    private var mMarker: Marker? = null
    private var emergencyPhotoFile: File? = null
    private lateinit var imagePickerHelper: ImagePickerHelper
    private lateinit var reportType: ReportType
    /**
     * True while the map is in drag-to-pick mode; onEditLocationButtonClick flips it on each
     * press.
     */
    private var isUserSelectLocation = false
    private var locationPermissionAsked = false

    /**
     * Called from onCropResult; keeps the file for createReport, shows it and reveals the delete
     * button that undoes this.
     */
    private fun setEmergencyPhoto(file: File) {
        emergencyPhotoFile = file
        val imageUri = file.toUri()
        binding.ivEmergencyPhoto.let {
            // Both caches are off, so Glide loads the file's current contents rather than an
            // earlier bitmap cached for the same URI.
            Glide.with(it)
                .load(imageUri)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(it)
            // Each corner is first set to the rounded family with size 0, and setAllCornerSizes
            // then gives all four a 12 px radius.
            val newShape = it.shapeAppearanceModel.toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, 0f)
                .setTopRightCorner(CornerFamily.ROUNDED, 0f)
                .setBottomLeftCorner(CornerFamily.ROUNDED, 0f)
                .setBottomRightCorner(CornerFamily.ROUNDED, 0f)
                .setAllCornerSizes(12f)
                .build()
            it.shapeAppearanceModel = newShape
        }
        binding.deletePhotoButton.visibility = View.VISIBLE
    }

    override fun getClassName(): String = ReportCreateFragment::class.simpleName.toString()

    override fun getScreenName(): String = ScreenNames.CREATE_REPORT.screenName

    override fun getViewBinding(): FragmentReportCreateBinding =
        FragmentReportCreateBinding.inflate(layoutInflater)

    override fun getViewModel(): Class<ReportViewModel> = ReportViewModel::class.java

    /**
     * The picker is built here, before any view exists, and onDetach detaches its listener, so the
     * pairing follows the attach/detach lifecycle.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        imagePickerHelper =
            ImagePickerHelper(this, this, ImagePickerHelper.ImageType.REPORT_ATTACHMENT)
        imagePickerHelper.attachListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a report type the form cannot be sent, so the stack pops back past
        // reportTypesFragment, inclusive, and the return skips map and view setup.
        reportType = this.arguments?.getParcelable("reportType") ?: run {
            findNavController().popBackStack(R.id.reportTypesFragment, true)
            return
        }
        initMap(savedInstanceState)
        setupViews()
    }

    /**
     * The lint check is silenced because requestLocation checks the permissions before it calls
     * this.
     */
    @SuppressLint("MissingPermission")
    private fun getLastLocation(
        onLocationChanged: (location: Location) -> Unit,
        onLocationError: (error: Exception) -> Unit,
    ) {
        // A null last location, as with no cached fix, is dropped without calling either callback,
        // so the screen keeps its waiting view.
        LocationServices.getFusedLocationProviderClient(requireActivity())
            .lastLocation
            .addOnSuccessListener { location ->
                location?.let(onLocationChanged)
            }
            .addOnFailureListener { e -> onLocationError(e) }
    }

    /**
     * Forwards onCreate and onResume to the MapView by hand; the map itself arrives later through
     * getMapAsync and is saved in googleMap.
     */
    private fun initMap(savedInstanceState: Bundle?) {
        binding.mapView.apply {
            onCreate(savedInstanceState)
            onResume()
            mMarker?.remove()
            getMapAsync {
                googleMap = it
                // With scrolling off, a drag on the map scrolls the form; userSelectLocationInit
                // turns it on only in pick mode.
                it.uiSettings.isScrollGesturesEnabled = false
                // The default view is used only when no fix has arrived before the map became
                // ready. Otherwise that fix is shown now, as onLocationChanged skipped it.
                if (lastKnownLocation == null && location == null) {
                    val position = CameraUpdateFactory.newLatLngZoom(
                        LatLng(39.383068, 35.0892222),
                        5f
                    )
                    it.moveCamera(position)
                } else onLocationChanged(location)
            }
        }
    }

    /**
     * Runs on every onResume, so the toolbar and navigation bar colours are set again each time
     * the screen comes back.
     */
    private fun initToolbar() {
        activity?.let {
            val mainActivity = (it as MainActivity)
            mainActivity.setSupportActionBar(binding.reportCreateToolbar)
            mainActivity.window.navigationBarColor =
                ContextCompat.getColor(mainActivity.applicationContext, R.color.colorPrimary)
            it.setNavigationBarButtonsColor(
                ContextCompat.getColor(
                    mainActivity.applicationContext,
                    R.color.colorPrimary
                )
            )
            // The title is set but display of it is disabled, and the back arrow is tinted white
            // before use.
            mainActivity.supportActionBar?.apply {
                title = reportType.title
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowTitleEnabled(false)
                elevation = 12f
                val backArrow = ContextCompat.getDrawable(
                    mainActivity.applicationContext,
                    R.drawable.ic_arrow_back
                )
                backArrow?.setTint(Color.WHITE)
                setHomeAsUpIndicator(
                    backArrow
                )
            }
        }
    }

    /**
     * Builds the listeners and locationCallback; it must run before onResume, because
     * requestLocation and stopLocationUpdates use locationCallback.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        binding.createReportActivityScroll.setScrollingEnabled(true)
        gestureDetector = GestureDetector(
            binding.root.context,
            FormGestureListener(binding.root)
        )

        // Returning false lets the scroll view still handle the touch after the gesture detector
        // has seen it.
        binding.createReportActivityScroll.setOnTouchListener { v, event ->
            gestureDetector?.onTouchEvent(event)
            false
        }
        locationCallback = object : LocationCallback() {

            // Shows the map when the provider reports location available, otherwise an error with
            // a button to the system location settings.
            override fun onLocationAvailability(p0: LocationAvailability) {
                super.onLocationAvailability(p0)
                if (p0.isLocationAvailable) {
                    binding.mapViewLayout.visibility = View.VISIBLE
                    binding.mapViewErrorLayout.visibility = View.GONE
                } else {
                    with(binding) {
                        showMapErrorViews(
                            R.string.LOCATION_SERVICES,
                            true,
                            R.string.GO_TO_LOCATION_SETTINGS
                        ) {
                            requireActivity().startActivity(
                                Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                )
                            )
                        }
                    }
                }
            }

            // Use the latest fix if it is accurate enough, otherwise the first one under 100 m
            override fun onLocationResult(locationResult: LocationResult) {
                // Example: accuracies [40, 150] give a last fix of 150 m, which fails the check,
                // so the loop picks the 40 m fix; if every fix is 100 m or worse, nothing changes.
                val locationList: MutableList<Location> = locationResult.locations
                val lastLocation: Location? = if (locationList.isNotEmpty()) {
                    locationList[locationList.size - 1]
                } else {
                    null
                }
                if (lastLocation?.accuracy!! < 100) {
                    onLocationChanged(lastLocation)
                } else {
                    for (loc in locationList) {
                        if (loc.accuracy < 100) {
                            onLocationChanged(loc)
                            break
                        }
                    }
                }
            }
        }
        // Only checkedId is passed on; isChecked is not used.
        binding.toggleMapTypeBtn.addOnButtonCheckedListener { group, checkedId, isChecked ->
            onMapTypeChecked(group, checkedId)
        }
        binding.ivEmergencyPhoto.setOnClickListener {
            pickImage()
        }
        // Asks before removing the photo; CANCEL goes through ReportDialogClickListener.
        binding.deletePhotoButton.setOnClickListener {
            val builder = MaterialAlertDialogBuilder(activity as MainActivity, R.style.AlertDialogErrorTheme)
            builder.setTitle(resources.getString(R.string.CAUTION))
            builder.setMessage(resources.getString(R.string.REMOVE_EMERGENCY_PHOTO))
            builder.setNegativeButton(
                resources.getString(R.string.CANCEL),
                ReportDialogClickListener(1))
            // Inside this lambda `it` is still the delete button from the outer click listener, so
            // its context is used and it is the view that gets hidden.
            builder.setPositiveButton(resources.getString(R.string.DELETE)) { dialog, _ ->
                dialog.dismiss()
                // Clearing the file means createReport sends no image.
                emergencyPhotoFile = null
                with(binding) {
                    ivEmergencyPhoto.setImageDrawable(
                        ContextCompat.getDrawable(
                            it.context,
                            R.drawable.ic_add_photo
                        )
                    )
                    it.visibility = View.GONE
                }
            }
            builder.show()
        }
        binding.editLocationButton.setOnClickListener { onEditLocationButtonClick(it) }
        binding.myLocationButton.setOnClickListener { onMyLocationButtonClick(it) }
        binding.createCallButton.setOnClickListener { createReport() }
        binding.run {
            // Initial state until the first fix: a waiting message with no button and an empty
            // action.
            showMapErrorViews(R.string.WAIT_FOR_LOCATION, false, R.string.GO_TO_LOCATION_SETTINGS) { }
        }
    }

    /**
     * Nullable and set in setupViews; the touch listener uses a safe call on it.
     */
    private var gestureDetector: GestureDetector? = null

    /**
     * First press enters pick mode. Second press leaves it and turns the camera centre into a
     * Location with provider "user", which is stored and drawn like any fix.
     */
    private fun onEditLocationButtonClick(view: View) {
        if (!isUserSelectLocation) {
            userSelectLocationInit(true)
            isUserSelectLocation = true
        } else {
            userSelectLocationInit(false)
            isUserSelectLocation = false
            val latLng = googleMap?.cameraPosition?.target

            val lastLocation = Location("user")
            // Without a map the new Location keeps its default coordinates.
            if (latLng != null) {
                lastLocation.latitude = latLng.latitude
                lastLocation.longitude = latLng.longitude
            }
            userSelectedLocation = lastLocation
            onLocationChanged(lastLocation)
        }
    }

    /**
     * Each branch applies its type to the map if one exists and paints the selected button white
     * and the other two gray.
     */
    private fun onMapTypeChecked(group: MaterialButtonToggleGroup, checkedId: Int) {
        when (checkedId) {
            binding.typeNormalBtn.id -> {
                mapType = GoogleMap.MAP_TYPE_NORMAL
                googleMap?.mapType = mapType
                binding.typeNormalBtn.setBackgroundColor(
                    ContextCompat.getColor(
                        group.context,
                        R.color.white
                    )
                )
                binding.typeSatelliteBtn.setBackgroundColor(
                    ContextCompat.getColor(
                        group.context,
                        R.color.gray
                    )
                )
                binding.typeHybridBtn.setBackgroundColor(
                    ContextCompat.getColor(
                        group.context,
                        R.color.gray
                    )
                )
            }
            binding.typeSatelliteBtn.id -> {
                mapType = GoogleMap.MAP_TYPE_SATELLITE
                googleMap?.mapType = mapType
                binding.typeSatelliteBtn.setBackgroundColor(
                    ContextCompat.getColor(
                        group.context,
                        R.color.white
                    )
                )
                binding.typeNormalBtn.setBackgroundColor(
                    ContextCompat.getColor(
                        group.context,
                        R.color.gray
                    )
                )
                binding.typeHybridBtn.setBackgroundColor(
                    ContextCompat.getColor(
                        group.context,
                        R.color.gray
                    )
                )
            }
            binding.typeHybridBtn.id -> {
                mapType = GoogleMap.MAP_TYPE_HYBRID
                googleMap?.mapType = mapType
                binding.typeHybridBtn.setBackgroundColor(
                    ContextCompat.getColor(
                        group.context,
                        R.color.white
                    )
                )
                binding.typeNormalBtn.setBackgroundColor(
                    ContextCompat.getColor(
                        group.context,
                        R.color.gray
                    )
                )
                binding.typeSatelliteBtn.setBackgroundColor(
                    ContextCompat.getColor(
                        group.context,
                        R.color.gray
                    )
                )
            }
        }
    }

    // Start location updates
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates(callback: LocationCallback) {
        // Example numbers: interval 15 × 60 × 1000 = 900000 ms, fastest 180000 ms, and max wait
        // 1.5 × 60 × 1000 = 90000 ms, converted to Long.
        val locationRequest: LocationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = 15 * 60 * 1000
        locationRequest.fastestInterval = 3 * 60 * 1000
        locationRequest.maxWaitTime = (1.5 * 60 * 1000).toLong()

        val locationRequests = ArrayList<LocationRequest>().apply {
            add(locationRequest)
        }
        val settingsRequest = LocationSettingsRequest.Builder()
            .addAllLocationRequests(locationRequests)
            .build()
        // The settings check is started, but its task gets no listeners, so its result does not
        // change what happens next.
        LocationServices.getSettingsClient(requireActivity())
            .checkLocationSettings(settingsRequest)

        // Callbacks run on the main looper, so locationCallback can touch views directly.
        val looper = Looper.getMainLooper()

        LocationServices.getFusedLocationProviderClient(requireActivity())
            .requestLocationUpdates(locationRequest, callback, looper)
    }

    // Stop location updates
    private fun stopLocationUpdates(callback: LocationCallback) {
        // Uses the callback instance that was registered, so the same locationCallback object must
        // be passed here.
        LocationServices.getFusedLocationProviderClient(requireActivity())
            .removeLocationUpdates(callback)
    }

    /**
     * true enters pick mode: form scrolling off, map scrolling on, pin shown, marker removed.
     * false reverses all of this and also clears isUserSelectLocation.
     */
    private fun userSelectLocationInit(isStart: Boolean) {
        if (isStart) {
            binding.createReportActivityScroll.setScrollingEnabled(false)
            binding.editLocationButton.text = getString(R.string.SELECT_LOCATION)
            binding.ivPin.visibility = View.VISIBLE
            mMarker?.remove()
            googleMap?.uiSettings?.isScrollGesturesEnabled = true
            // waitForHeight defers the shift until the pin has a height; a 48 px pin moves up 24
            // px, so its bottom edge sits where its centre was laid out.
            binding.ivPin.waitForHeight {
                translationY = -(height / 2).toFloat()
            }
        } else {
            binding.createReportActivityScroll.setScrollingEnabled(true)
            googleMap?.uiSettings?.isScrollGesturesEnabled = false
            isUserSelectLocation = false
            binding.editLocationButton.text = getString(R.string.EDIT_LOCATION)
            binding.ivPin.visibility = View.GONE
            binding.ivPin.waitForHeight {
                binding.ivPin.translationY = 0f
            }
        }
    }

    /**
     * Public entry for every fix: the last known location, the update callback and the user's pick
     * all end here.
     */
    fun onLocationChanged(location: Location?) {
        this.location = location
        // The fix is stored before the map check. createReport can then send it even if the map is
        // not ready, and initMap shows it once the map is.
        val map = googleMap ?: return
        // Only one marker exists at a time; the old one is removed before the new one is added.
        mMarker?.remove()
        map.mapType = mapType
        map.uiSettings.isZoomControlsEnabled = true
        map.uiSettings.isCompassEnabled = true
        this.location?.let { loc ->
            val mapOptions = MarkerOptions()
                .position(LatLng(loc.latitude, loc.longitude))
                .icon(BitmapDescriptorFactory.defaultMarker())
                .title(getString(R.string.YOU_ARE_HERE))
            mMarker = map.addMarker(mapOptions)
            // An accuracy of exactly 0 is treated as unknown and gets no snippet; otherwise 23.7 m
            // shows as 23 through toInt.
            if (loc.accuracy != 0.0f) {
                mMarker?.snippet = getString(R.string.NEARLY_TO, loc.accuracy.toInt())
            }
            val position = CameraUpdateFactory.newLatLngZoom(
                LatLng(loc.latitude, loc.longitude),
                15f
            )
            map.animateCamera(position)
            mMarker?.showInfoWindow()
            // Kept as a LatLng copy of the fix that was drawn last.
            currentLocation = LatLng(loc.latitude, loc.longitude)
        }
    }

    /**
     * Each resume re-enters the permission and settings chain, so granting access in system
     * settings and coming back starts location again.
     */
    override fun onResume() {
        super.onResume()
        initToolbar()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        // The no-argument overload is the permission gate; the overload taking a callback
        // registers the updates.
        startLocationUpdates()
    }

    /**
     * Drops any picked position and leaves pick mode, so requestLocation reads the device location
     * again.
     */
    private fun onMyLocationButtonClick(view: View) {
        userSelectedLocation = null
        isUserSelectLocation = false
        userSelectLocationInit(false)
        requestLocation()
    }

    private fun askLocationPermissions() {
        activity?.let {
            // The rationale check returns false both on the first request and after a permanent
            // denial, so the system dialog is asked for once per screen. After that, or when a
            // rationale is due, the settings error view is shown instead.
            if (!locationPermissionAsked && !it.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                locationPermissionAsked = true
                // Request code 0 is the one onRequestPermissionsResult handles.
                ActivityCompat.requestPermissions(
                    it,
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    0
                )
            } else {
                noLocationPermission()
            }
        }
    }

    /**
     * Location counts as on when either the GPS or the network provider is enabled; only then does
     * the map show and requestLocation run.
     */
    private fun checkLocationServices() {
        if (!isLocationServicesEnabled()) {
            showMapErrorViews(
                R.string.LOCATION_SERVICES,
                true,
                R.string.GO_TO_LOCATION_SETTINGS
            ) {
                requireActivity().startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        } else {
            binding.mapViewLayout.visibility = View.VISIBLE
            binding.mapViewErrorLayout.visibility = View.GONE
            requestLocation()
        }
    }

    /**
     * Fills the shared Requests.Report.INSTANCE and sends it; each call, retries included, writes
     * every field again from the current form and fix.
     */
    fun createReport() {
        val pleaseWait = MainApplication.instance
            .pleaseWaitDialog(binding.root.context, R.string.REPORT_SENDING)
        with(Requests.Report.INSTANCE) {
            address = binding.etAddress.text.toString()
            infoNote = binding.etInfoNote.text.toString()
            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // Registering a null receiver for ACTION_BATTERY_CHANGED just returns the last sticky
            // battery intent, if any.
            val batteryStatus: Intent? = binding.root.context.registerReceiver(null, ifilter)
            val batteryLevel = batteryStatus?.let { intent ->
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                // Example: level 45 and scale 100 give 45.0, stored as 45; with no intent the
                // level is 0.
                level * 100 / scale.toFloat()
            }
            this.batteryLevel = batteryLevel?.toInt() ?: 0
            // The fix is read as it is at send time; with none, lat and lng are null.
            lat = this@ReportCreateFragment.location?.latitude?.toFloat()
            lng = this@ReportCreateFragment.location?.longitude?.toFloat()
            reportType = this@ReportCreateFragment.reportType.enum
            image = emergencyPhotoFile
        }
        // The wait dialog is dismissed first, whatever the response type.
        viewModel.createReport(Requests.Report.INSTANCE).observe(viewLifecycleOwner, {
            pleaseWait.dismiss()
            when (it) {
                is MCCResponse.Success -> {
                    MainApplication.instance
                        .trackEvents(EventNames.CREATE_REPORT.eventName)
                    // The new report is added via mccReport, then the screen moves to the room
                    // with the report and a SocketUser built from mccUser's id and display name.
                    mccReport.appendNewReport(it.data)
                    val user = SocketUser(id = mccUser.user?.id, displayName = mccUser.user?.displayName)
                    val createActionNavDirection =
                        ReportCreateFragmentDirections.roomFragmentTransactionActionFromReportCreate(
                            it.data,
                            user
                        )
                    findNavController()
                        .navigate(createActionNavDirection)
                }
                is MCCResponse.ApiError -> {
                    // TRY AGAIN dismisses the dialog and calls createReport again, which shows a
                    // new wait dialog and rebuilds the request.
                    MainApplication.instance.showQuestionDialog(
                        binding.root.context,
                        R.string.CAUTION,
                        R.string.REPORT_SENDING_ERROR,
                        R.string.CANCEL,
                        R.string.TRY_AGAIN,
                        { dialog -> dialog.dismiss() },
                        {
                            it.dismiss()
                            createReport()
                        }
                    )
                }
                is MCCResponse.NetworkError -> {
                    MainApplication.instance.showErrorDialog(
                        binding.root.context,
                        R.string.NETWORK_ERROR
                    )
                }
                is MCCResponse.UnknownError -> {
                    MainApplication.instance.showErrorDialog(
                        binding.root.context,
                        R.string.UNKNOWN_ERROR
                    )
                }
                else -> {}
            }
        })
    }

    /**
     * Either fine or coarse location is enough; with no activity attached it answers false.
     */
    private fun isLocationPermissionGranted(): Boolean {
        return activity?.let {
            it.checkPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                    || it.checkPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
        } ?: false
    }

    private fun isLocationServicesEnabled(): Boolean {
        val locationManager: LocationManager =
            activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Hides the map and shows the error layout with the app-settings button.
     */
    private fun noLocationPermission() {
        binding.mapViewLayout.visibility = View.GONE
        binding.mapViewErrorLayout.visibility = View.VISIBLE
        showLocationErrorView()
    }

    private fun pickImage() {
        imagePickerHelper.showPickImageDialog()
    }

    /**
     * Does nothing without a permission or while a picked location is set. Otherwise it shows the
     * last known fix at once and then registers for periodic fixes.
     */
    private fun requestLocation() {
        activity?.let {
            if (it.checkPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) || it.checkPermissionGranted(
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                if (userSelectedLocation == null) {
                    getLastLocation(
                        {
                            onLocationChanged(location = it)
                        },
                        {
                            // A failed last-location read shows the permission message with the
                            // app-settings button.
                            showLocationErrorView()
                        }
                    )
                    startLocationUpdates(locationCallback)
                }
            }
        }
    }

    private fun showLocationErrorView() {
        showMapErrorViews(R.string.PERMISSION_LOCATION_MESSAGE, true,
            R.string.GO_TO_APPLICATION_SETTINGS) {
            // The package Uri makes the settings screen open on this app's details page.
            requireActivity().startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", activity?.packageName, null)
            })
        }
    }

    /**
     * The only way the error layout is shown; each call replaces the button's click action, so the
     * latest state sets what the button does.
     */
    private fun showMapErrorViews(message: Int, showButton: Boolean, buttonText: Int, buttonClickAction: () -> Unit) {
        with(binding) {
            mapViewLayout.visibility = View.GONE
            mapViewErrorLayout.visibility = View.VISIBLE
            tvMapViewError.text = getString(message)
            btnMapViewError.text = getString(buttonText)
            btnMapViewError.visibility = if (showButton) View.VISIBLE else View.GONE
            btnMapViewError.setOnClickListener {
                buttonClickAction.invoke()
            }
        }
    }

    /**
     * Without permission it asks or shows the error; with permission it goes on to the
     * location-service check.
     */
    private fun startLocationUpdates() {
        if (!isLocationPermissionGranted()) {
            askLocationPermissions()
        } else {
            checkLocationServices()
        }
    }

    override fun onCropResult(file: File) {
        setEmergencyPhoto(file)
    }

    override fun onDetach() {
        super.onDetach()
        stopLocationUpdates(locationCallback)
        imagePickerHelper.detachListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // initMap starts the map again when the view is created anew.
        binding.mapView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        stopLocationUpdates(locationCallback)
    }

    /**
     * An empty result, as when the request is interrupted, is ignored.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isEmpty()) {
            return
        }
        when (requestCode) {
            0 -> {
                // Only the first result is checked, which is fine location in the order
                // askLocationPermissions requests them.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // checkLocationServices already calls requestLocation when location is on; the
                    // second call here runs whether or not it is on.
                    checkLocationServices()
                    requestLocation()
                } else {
                    noLocationPermission()
                }
            }
        }
    }

    override fun onJWTForSocketError() {

    }

    /**
     * No action is taken when the socket connects.
     */
    override fun onSocketConnect() {
    }

    companion object {
        // CANCEL of the remove-photo dialog, through ReportDialogClickListener
        @JvmStatic
        fun onCancelDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }
}
