/*
 * Shows report items in a RecyclerView. Assigning the items property sorts the new list, diffs it
 * against the current one and dispatches only the changes. Each view holder fills in the title, a
 * status label and color, an icon loaded through Glide, the note, the address and the relative
 * creation time. It then forwards clicks to the callback.
 */
package com.brirelin.esim.ui.screens.home

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.brirelin.esim.MainApplication
import com.brirelin.esim.R
import com.brirelin.esim.callbacks.ListItemCallback
import com.brirelin.esim.databinding.ReportItemBinding
import com.brirelin.esim.utils.ReportItemsDiffUtil
import com.brirelin.mcc.managers.sortReports
import com.brirelin.mcc.model.report.ReportItem
import com.brirelin.mcc.model.report.ReportStatus
import com.bumptech.glide.signature.ObjectKey
import java.util.Date

class ReportAdapter(private val callback: ListItemCallback<ReportItem>) :
    RecyclerView.Adapter<ReportAdapter.ReportViewHolder>() {
    /**
     * Backing list read by the adapter methods. The items setter replaces it as a whole and never
     * changes it in place.
     */
    private var reportItems: MutableList<ReportItem> = mutableListOf()

    override fun getItemCount(): Int = reportItems.size

    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
        holder.bind(reportItems[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
        val binding = ReportItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReportViewHolder(binding)
    }

    /**
     * The local list shadows the field, so this.reportItems is still the old list when the diff is
     * computed. The field is reassigned before dispatchUpdatesTo, so the rebinds it triggers read
     * the new sorted items. The caller's list is copied and not kept.
     */
    var items: List<ReportItem> get() = reportItems; set(newItems) {
        val reportItems: MutableList<ReportItem> = ArrayList()
        reportItems.addAll(newItems.sortReports())
        // DiffUtil.calculateDiff runs on the calling thread.
        val diffResult = DiffUtil.calculateDiff(ReportItemsDiffUtil(this.reportItems, reportItems))
        this.reportItems = reportItems
        diffResult.dispatchUpdatesTo(this)
    }

    inner class ReportViewHolder(private val binding: ReportItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(reportItem: ReportItem) {
            val context = binding.root.context
            val reportType = reportItem.reportType
            binding.tvTitle.text = reportType?.title

            val status = reportItem.status
            // This when has no else branch, so any new ReportStatus case must be added here and in
            // the color mapping below.
            binding.tvStatus.text = context.getString(
                when (status) {
                    ReportStatus.CLOSED -> R.string.REPORT_CLOSED
                    ReportStatus.PENDING -> R.string.REPORT_PENDING
                    ReportStatus.PROCESSING -> R.string.REPORT_PROCESSING
                }
            )

            val statusColor = when (status) {
                ReportStatus.CLOSED -> R.color.closed
                ReportStatus.PENDING -> R.color.pending
                ReportStatus.PROCESSING -> R.color.processing
            }
            // The color resource is resolved through the item's context before it is set as the
            // status bar background.
            binding.viewReportStatus.setBackgroundColor(context.getColor(statusColor))

            reportType?.let {
                // The parts are concatenated with no separator added. For example, base "B/" and
                // fullpath "icons/x.png" give "B/service/icons/x.png". Without an
                // icon nothing is loaded.
                val fullPath = reportType.icon?.fullpath?.let { MainApplication.instance.baseUrl + "service/" + it }

                // DiskCacheStrategy.ALL caches both the source and the transformed image. The
                // ObjectKey signature adds reportType.enum to the cache key, so the same URL under
                // a different enum value is cached separately. The placeholder is shown while the
                // load is pending.
                Glide.with(binding.root.context)
                    .load(fullPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(ObjectKey(reportType.enum))
                    .placeholder(R.drawable.main_logo)
                    .into(binding.ivReportType)
            }

            // A null note and a blank note both show "-". For example, "  " gives "-".
            reportItem.infoNote?.let {
                if (it.isBlank()) {
                    binding.tvInfoNote.text = "-"
                } else {
                    binding.tvInfoNote.text = it
                }
            } ?: run {
                binding.tvInfoNote.text = "-"
            }

            // A missing location, a null address and a blank address all show "-".
            reportItem.location?.address?.let {
                if (it.isBlank()) {
                    binding.tvAddress.text = "-"
                } else {
                    binding.tvAddress.text = it
                }
            } ?: run {
                binding.tvAddress.text = "-"
            }

            // The time is relative to the current clock and abbreviated. A null createdAt shows
            // "-".
            reportItem.createdAt?.let {
                // A minResolution of 0 lets spans under a minute be shown in seconds instead of
                // being rounded to a minute.
                binding.tvCreatedAt.text = DateUtils.getRelativeTimeSpanString(
                    it.time,
                    Date().time,
                    0,
                    DateUtils.FORMAT_ABBREV_RELATIVE
                )
            } ?: run {
                binding.tvCreatedAt.text = "-"
            }

            // The listener is set again on every bind, so a recycled holder reports the item it
            // currently shows, tagged "standard".
            itemView.setOnClickListener {
                callback.onItemClick(reportItem, "standard")
            }
        }

    }
}
