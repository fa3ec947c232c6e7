/*
 * Holds the application Context that the providers use; reading it before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package com.vallavel.alliance.sys.bootstrap

import android.content.Context

object CoreModule {
    /** Set by the host app at its start. */
    lateinit var appContext: Context
}
