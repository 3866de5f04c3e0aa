/*
 * Gives FFBaseDialogFragment an open, concrete base whose hooks all return fixed defaults: layout
 * id 0, animation ids 0, no title, not cancelable, centered, width scale 1.0, offsets 0 and
 * dimAmountIsZero false, with empty view-created and dismiss hooks, so subclasses override only
 * what differs.
 */
package com.jp.clear.transcendency.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View

open class FFCommonDialog : FFBaseDialogFragment() {
    override fun getLayoutId(): Int {
       return 0
    }

    override fun animIn(): Int {
      return  0
    }

    override fun animOut(): Int {
      return  0
    }

    override fun hasTitle(): Boolean {
      return  false
    }

    override fun isCancelable(): Boolean {
       return  false
    }

    override fun getGravity(): Int {
       return  Gravity.CENTER
    }

    override fun setWidthScale(): Float {
        return 1.0f
    }

    override fun getX(): Int {
        return 0
    }

    override fun getY(): Int {
        return 0
    }

    override fun dimAmountIsZero(): Boolean {
     return false
    }

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {

    }

    override fun dismissDialog() {

    }
}
