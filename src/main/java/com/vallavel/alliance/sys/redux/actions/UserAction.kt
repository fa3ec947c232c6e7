/*
 * A marker for user-related actions, so they can be matched as one group.
 */
package com.vallavel.alliance.sys.redux.actions

import org.rekotlin.Action

interface UserAction : Action
