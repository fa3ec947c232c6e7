/*
 * Resolves string resources through CoreModule's context; an unknown id throws
 * Resources.NotFoundException.
 */
package com.vallavel.alliance.sys.providers

import com.vallavel.alliance.sys.bootstrap.CoreModule

object ResourceProvider {
    fun getString(resId: Int): String = CoreModule.appContext.getString(resId)
}
