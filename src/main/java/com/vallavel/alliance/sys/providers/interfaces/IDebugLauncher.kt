/*
 * The contract for opening a debug screen from a context that may be null.
 */
package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context

interface IDebugLauncher {
    fun loadDebugScreen(context: Context?)
}
