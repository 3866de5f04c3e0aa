/*
 * List item whose itemType picks its layout in a multi-item adapter; toString gives, for example,
 * "3==1" for id 3 and type 1.
 */
package com.jp.clear.transcendency.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class FFFinishBean(override val itemType: Int) : MultiItemEntity {
    var itemId: Int? = null

    override fun toString(): String {
        return "$itemId==$itemType"
    }

    var pos: String? = null
}
