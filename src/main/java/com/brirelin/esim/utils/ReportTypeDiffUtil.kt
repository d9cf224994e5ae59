/*
 * Tells DiffUtil how two report-type lists differ, matching entries by their enum value.
 */
package com.brirelin.esim.utils

import androidx.recyclerview.widget.DiffUtil

import com.brirelin.mcc.model.report.ReportType

class ReportTypeDiffUtil(
    private val old: List<ReportType>,
    private val new: List<ReportType>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return old.size
    }

    override fun getNewListSize(): Int {
        return new.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return old[oldItemPosition].enum == new[newItemPosition].enum
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Contents use the same enum check as identity, so changes to other fields never cause a
        // rebind.
        return old[oldItemPosition].enum == new[newItemPosition].enum
    }
}
