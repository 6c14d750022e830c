package com.zenrovel.sdk.cashbutton.core.entity.network.response.banking

import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.item.ProductItemEntity

/**
 * The transfer products, and whether transfers are open or under maintenance.
 */
class ResProductEntity(val productList: List<ProductItemEntity>, val inspect: Inspect) {
    class Inspect(val available: Boolean, val maintenanceMsg: String)
}
