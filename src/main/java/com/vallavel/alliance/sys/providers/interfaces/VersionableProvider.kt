/*
 * Lets a provider report its SDK name and version, which PreferenceHelper shows as a row.
 */
package com.vallavel.alliance.sys.providers.interfaces

interface VersionableProvider {
    /** The SDK's name and version. */
    fun getVersionInformation(): Pair<String, String>
}
