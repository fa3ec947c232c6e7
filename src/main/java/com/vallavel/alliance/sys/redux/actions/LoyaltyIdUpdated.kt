/*
 * Carries a possibly null loyalty ID as a user action.
 */
package com.vallavel.alliance.sys.redux.actions

data class LoyaltyIdUpdated(val loyaltyId: String?) : UserAction
