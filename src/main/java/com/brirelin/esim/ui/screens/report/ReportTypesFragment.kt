/*
 * Lists report types in a two-column grid loaded through ReportViewModel, and opens the
 * report-creation screen with the tapped type. onResume calls initViews when the adapter does not
 * exist yet or no data has loaded. initViews creates the adapter and starts the first load from
 * the refresh layout's onInitialized, and pull-to-refresh loads again. Each load shows the refresh
 * spinner and observes the view model's LiveData until a response arrives. A success stores the
 * data and passes the list to the adapter, and each error type shows a dialog.
 */
package com.brirelin.esim.ui.screens.report

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.brirelin.esim.MainApplication
import com.brirelin.esim.R
import com.brirelin.esim.callbacks.ListItemCallback
import com.brirelin.esim.databinding.FragmentReportTypesBinding
import com.brirelin.esim.services.ScreenNames
import com.brirelin.esim.ui.screens.BaseFragment
import com.brirelin.esim.ui.screens.MainActivity
import com.brirelin.esim.utils.onInitialized
import com.brirelin.esim.utils.setNavigationBarButtonsColor
import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.model.ReportTypes
import com.brirelin.mcc.model.report.ReportType

class ReportTypesFragment : BaseFragment<ReportViewModel, FragmentReportTypesBinding>(),
    ListItemCallback<ReportType> {
    private lateinit var reportTypeAdapter: ReportTypeAdapter
    private var reportTypes: ReportTypes? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast assumes the host is MainActivity and throws a ClassCastException otherwise.
        activity?.apply {
            (this as MainActivity).setSupportActionBar(this@ReportTypesFragment.binding.reportTypesToolbar)
            // A white navigation bar only where its buttons can be drawn dark (API 26+)
            val navigationBarColor =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Color.WHITE else Color.BLACK
            window.navigationBarColor = navigationBarColor
            setNavigationBarButtonsColor(navigationBarColor)
            (this.supportActionBar)?.apply {
                setTitle(this@ReportTypesFragment.getString(R.string.CREATE_CALL))
                setDisplayHomeAsUpEnabled(true)
                setDisplayUseLogoEnabled(true)
                val upArrow = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.ic_arrow_back
                )
                // Tints the back arrow white before it is set as the up indicator.
                upArrow?.setTint(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.white
                    )
                )
                setHomeAsUpIndicator(upArrow)
            }
        }
    }

    private fun getReportTypes() {
        binding.reportTypeListRefreshLayout.isRefreshing = true
        // The observer is bound to viewLifecycleOwner, so it stops receiving responses once the
        // fragment's view is destroyed.
        viewModel.getReportTypes().observe(
            viewLifecycleOwner
        ) { response ->
            onReportTypesResponse(response)
        }
    }

    private fun onReportTypesResponse(response: MCCResponse<ReportTypes>) {
        // The spinner is stopped for every response type, including ones that fall through to the
        // empty else branch.
        binding.reportTypeListRefreshLayout.isRefreshing = false
        when (response) {
            is MCCResponse.ApiError -> MainApplication.instance.showErrorDialog(
                binding.root.context,
                response.data.message ?: resources.getString(R.string.UNKNOWN_ERROR)
            )
            is MCCResponse.NetworkError -> MainApplication.instance.showErrorDialog(binding.root.context,
                R.string.NETWORK_ERROR
            )
            is MCCResponse.Success -> {
                // Once reportTypes is non-null and the adapter exists, onResume no longer rebuilds
                // the views.
                reportTypes = response.data
                reportTypeAdapter.setItems(response.data.reportTypes)
            }
            is MCCResponse.UnknownError -> MainApplication.instance.showErrorDialog(
                binding.root.context,
                R.string.UNKNOWN_ERROR
            )
            else -> {}
        }
    }

    private fun initViews() {
        reportTypeAdapter = ReportTypeAdapter(this)
        binding.reportTypeList.apply {
            // Two columns per row.
            layoutManager = GridLayoutManager(activity, 2)
            adapter = reportTypeAdapter
            setHasFixedSize(true)
        }
        binding.reportTypeListRefreshLayout.apply {
            setOnRefreshListener { onRefreshRequested() }
            // The first load is deferred until the refresh layout is initialized.
            onInitialized { getReportTypes() }
        }
    }

    private fun onRefreshRequested() {
        getReportTypes()
    }

    override fun getClassName(): String {
        return ReportTypesFragment::class.simpleName.toString()
    }

    override fun getScreenName(): String {
        return ScreenNames.REPORT_TYPES.screenName
    }

    override fun getViewBinding(): FragmentReportTypesBinding {
       return FragmentReportTypesBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): Class<ReportViewModel> {
        return ReportViewModel::class.java
    }

    /**
     * The operation argument is ignored, and the chosen type is passed as the navigation argument.
     */
    override fun onItemClick(item: ReportType, operation: String) {
        val action = ReportTypesFragmentDirections.reportCreateTransactionAction()
        action.setReportType(item)
        findNavController().navigate(action)
    }

    override fun onResume() {
        super.onResume()
        // For example, on the first resume the adapter is uninitialized, so initViews runs. After
        // a failed load reportTypes is still null, so the next resume rebuilds the adapter and
        // loads again. After a success, neither condition holds and nothing is rebuilt.
        if(reportTypes == null || !::reportTypeAdapter.isInitialized){
            initViews()
        }
    }
}
