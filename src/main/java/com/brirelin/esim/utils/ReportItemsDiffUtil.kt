/*
 * Tells DiffUtil how two report lists differ, so the adapter updates only the rows that changed.
 */
package com.brirelin.esim.utils

import androidx.recyclerview.widget.DiffUtil

import com.brirelin.mcc.model.report.ReportItem

class ReportItemsDiffUtil(
    private val old: List<ReportItem>,
    private val new: List<ReportItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return old.size
    }

    override fun getNewListSize(): Int {
        return new.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity includes status, so a report whose status changes is treated as removed and
        // re-inserted rather than updated in place.
        return old[oldItemPosition].id == new[newItemPosition].id
                && old[oldItemPosition].status == new[newItemPosition].status
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return old[oldItemPosition] == new[newItemPosition]
    }
}
