/*
 * Formats typed digits into a mask in which each '#' takes one digit and every other mask
 * character is inserted as is. After each edit the digits are stripped out and the field is
 * rewritten with the masked text. The isFormatting flag stops that rewrite from re-entering the
 * watcher, and isDeleting skips formatting while text is removed.
 */
package com.brirelin.esim.utils

import android.text.Editable
import android.text.TextWatcher

import java.util.regex.Pattern

class NumberTextWatcher(private var mask: String) : TextWatcher {

    private var isDeleting = false
    private var isFormatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // More characters replaced than added means a deletion, which lets the user erase
        // separators without them being put back.
        isDeleting = count > after
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Do nothing
    }

    override fun afterTextChanged(s: Editable?) {
        if (!isFormatting && !isDeleting) {
            isFormatting = true
            s?.toString()?.also { rawString ->
                s.clear()
                s.append(applyMask(mask, removeMask(rawString)))
            }
            isFormatting = false
        }
    }

    private fun applyMask(mask: String, rawString: String): String {
        var index = 0
        var output = ""
        // Digits beyond the number of '#' slots are dropped.
        val rawLength = StrictMath.min(mask.count { it == MASK_CHAR }, rawString.length)
        // With mask "(###) ###" and digits "12345" the output is "(123) 45", and literals after
        // the last placed digit are not added.
        rawString.take(rawLength).forEach { char ->

            for (maskIndex in index until mask.length) {
                if (mask[maskIndex] == MASK_CHAR) {
                    output += char
                    index = maskIndex + 1
                    break
                } else {
                    output += mask[maskIndex]
                }
            }

        }
        return output
    }

    private fun removeMask(rawString: String): String {
        val pattern = Pattern.compile("\\D+")
        val replaceMatcher = pattern.matcher(rawString)
        return replaceMatcher.replaceAll("")

    }

    companion object {
        const val MASK_CHAR = '#'
    }
}
