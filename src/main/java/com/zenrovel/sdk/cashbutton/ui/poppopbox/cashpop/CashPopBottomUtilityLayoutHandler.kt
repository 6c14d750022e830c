package com.zenrovel.sdk.cashbutton.ui.poppopbox.cashpop

/**
 * The cash pop's bottom utility bar. The ad SDK's pop builds it from this class, given in the pop configuration.
 */
class CashPopBottomUtilityLayoutHandler
