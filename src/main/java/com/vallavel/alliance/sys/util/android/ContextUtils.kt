/*
 * A clipboard helper that copies labelled text and can confirm it with a short toast.
 */
package com.vallavel.alliance.sys.util.android

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

object ContextUtils {
    /**
     * Puts text on the clipboard under label, with a toast when showToast; does nothing without a
     * context.
     */
    fun copyTextToClipboard(context: Context?, label: String, text: CharSequence, showToast: Boolean) {
        context ?: return
        // newPlainText makes a one-item clip, which replaces whatever primary clip was there
        // before.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        if (showToast) {
            // The toast text is built from the label: label "Token" shows "Token copied".
            Toast.makeText(context, "$label copied", Toast.LENGTH_SHORT).show()
        }
    }
}
