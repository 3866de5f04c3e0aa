/*
 * Compares two dotted version strings one numeric segment at a time and returns true only when the
 * new version is higher.
 */
package com.jp.clear.transcendency.util

class AppSizeUtils private constructor() {

    companion object {
        // 判断是否需要跟新
        fun isUpdate(oldVersion: String?, newVersion: String?): Boolean {
            if (oldVersion == null || newVersion == null) {
                return false
            }

            val oldVNum = oldVersion.split("\\.".toRegex()).toTypedArray()
            val newVNum = newVersion.split("\\.".toRegex()).toTypedArray()

            // Only the new version's segments are walked, so extra old segments are ignored:
            // ("1.2.1", "1.2") gives false, and ("1.2", "1.3") gives true at the second segment.
            for (i in newVNum.indices) {
                // a missing segment in the old version counts as 0
                val ol = if (i < oldVNum.size) Integer.parseInt(oldVNum[i]) else 0
                // A non-numeric segment such as "2a" makes parseInt throw NumberFormatException.
                val ne = Integer.parseInt(newVNum[i])
                if (ne > ol) {
                    return true
                } else if (ne < ol) {
                    return false
                }
            }
            return false
        }
    }
}
