/*
 * A singleton user action whose toString is "UserLoggedIn", as for any data object.
 */
package com.vallavel.alliance.sys.redux.actions

data object UserLoggedIn : UserAction
