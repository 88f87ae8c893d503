package com.dratevan.dev.persistence.model

/**
 * The VIP entry of the discover page: the VIP centre's url and whether the user is a VIP.
 */
class VipInfoInMy(val url: String?, val isVip: Boolean)
