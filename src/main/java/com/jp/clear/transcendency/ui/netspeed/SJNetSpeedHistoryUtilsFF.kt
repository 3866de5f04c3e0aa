/*
 * Keeps speed-test records as one JSON array string in MMKV under "net_speed_history_list", newest
 * first and capped at 20. Each add reads the list, prepends the record and rewrites the whole
 * string. removeAll stores an empty string, which getHistoryList treats as having no history.
 */
package com.jp.clear.transcendency.ui.netspeed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jp.clear.transcendency.util.MmkvUtil

object SJNetSpeedHistoryUtilsFF{

    fun addNetSpeed(bean: SJNetSpeedBeanFF) {
        var dataList = getHistoryList()
        // With 20 stored, the last and oldest record is dropped before the new one is prepended,
        // so the size stays 20.
        if (dataList.size >= 20) {
            dataList.removeAt(dataList.size - 1)
            dataList.add(0, bean)
        } else {
            dataList.add(0, bean)
        }
        val json = Gson().toJson(dataList)
        MmkvUtil.set("net_speed_history_list", json)
    }

    fun getHistoryList(): MutableList<SJNetSpeedBeanFF> {
        val json = MmkvUtil.getString("net_speed_history_list")
        if (json.isNullOrEmpty()) {
            return ArrayList()
        }
        val listType = object : TypeToken<List<SJNetSpeedBeanFF>>() {}.type
        val history = Gson().fromJson<MutableList<SJNetSpeedBeanFF>>(json, listType)
        // A null result from Gson, such as for the text "null", or an empty array yields a new
        // ArrayList that callers can add to.
        return if (history!=null && !history.isEmpty()) {
            history
        } else {
            ArrayList()
        }
    }

    fun removeAll() {
        // This writes an empty string instead of removing the key; getHistoryList's isNullOrEmpty
        // check then returns an empty list.
        MmkvUtil.set("net_speed_history_list", "")
    }
}
