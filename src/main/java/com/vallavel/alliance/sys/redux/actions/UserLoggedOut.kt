/*
 * The counterpart of UserLoggedIn, a singleton user action whose toString is its name.
 */
package com.vallavel.alliance.sys.redux.actions

data object UserLoggedOut : UserAction
