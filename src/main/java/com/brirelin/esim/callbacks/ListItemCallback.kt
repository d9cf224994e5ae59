/*
 * Generic click callback for list items, with an optional action type.
 */
package com.brirelin.esim.callbacks

interface ListItemCallback<T> {
    fun onItemClick(item: T, actionType: String = "standard")
}
