/*
 * A singleton ReKotlin action; as a data object, its toString is its plain name.
 */
package com.vallavel.alliance.sys.redux.actions

import org.rekotlin.Action

data object ApplicationOnResume : Action
