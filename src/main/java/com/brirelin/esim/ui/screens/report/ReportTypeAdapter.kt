/*
 * Shows report types as list rows, each with a remote icon and a title, and passes taps to the
 * callback. setItems diffs the old list against the new one with ReportTypeDiffUtil and dispatches
 * only the changed positions.
 */
package com.brirelin.esim.ui.screens.report

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.brirelin.esim.MainApplication
import com.brirelin.esim.callbacks.ListItemCallback
import com.brirelin.esim.databinding.ReportTypeItemBinding
import com.brirelin.esim.utils.onInitialized
import com.brirelin.esim.utils.ReportTypeDiffUtil
import com.brirelin.mcc.model.report.ReportType

class ReportTypeAdapter(private val callback: ListItemCallback<ReportType>) :
    RecyclerView.Adapter<ReportTypeAdapter.ReportTypeViewHolder>() {

    /**
     * Starts empty, so the first setItems diff reports every item as an insertion.
     */
    private var reportTypeItems: List<ReportType> = ArrayList()

    override fun getItemCount(): Int = reportTypeItems.size

    override fun onBindViewHolder(holder: ReportTypeViewHolder, position: Int) {
        holder.bind(reportTypeItem = reportTypeItems[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportTypeViewHolder {
        return ReportTypeViewHolder(
            ReportTypeItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    fun setItems(reportTypeList: List<ReportType>) {
        val diffResult =
            DiffUtil.calculateDiff(ReportTypeDiffUtil(reportTypeItems, reportTypeList))
        // The new list is stored after the diff is computed but before dispatch, because the
        // dispatched notifications make the RecyclerView rebind from reportTypeItems.
        reportTypeItems = reportTypeList
        diffResult.dispatchUpdatesTo(this)
    }

    inner class ReportTypeViewHolder(val binding: ReportTypeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(reportTypeItem: ReportType) {
            // The Glide URL is baseUrl + "service/" + fullpath, and it is null when the icon or
            // its path is null. The enum signature adds the report type to the disk cache key.
            binding.reportTypeIcon.onInitialized {
                Glide.with(binding.root.context)
                    .load(reportTypeItem.icon?.fullpath?.let { MainApplication.instance.baseUrl + "service/" + it })
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(ObjectKey(reportTypeItem.enum))
                    .into(binding.reportTypeIcon)
            }
            binding.tvReportTypeTitle.text = reportTypeItem.title
            // The listener is set again on every bind, so a recycled row reports the item it
            // currently shows.
            binding.root.setOnClickListener {
                callback.onItemClick(reportTypeItem)
            }
        }
    }
}
