package com.vallavel.alliance.sys.user

/**
 * The signed-in user; the host app's sign-in sets its fields.
 */
class User(
    var subscriberId: String? = null,
    var accessTags: List<String> = emptyList()
)
