package com.zenrovel.sdk.cashbutton.core.entity.pick

import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.item.PickItemEntity

/**
 * A row of the purchase list: an item, with its category name on the first row of each category.
 */
class PickGroupEntity(val categoryName: String?, val contentItem: PickItemEntity?) {
    companion object {
        fun makePurchaseList(pickList: List<PickItemEntity>): ArrayList<PickGroupEntity> {
            val list = ArrayList<PickGroupEntity>()
            pickList.groupBy { it.categoryName }.forEach { (categoryName, items) ->
                items.forEachIndexed { index, item ->
                    list.add(PickGroupEntity(if (index == 0) categoryName else null, item))
                }
            }
            return list
        }
    }
}
