package com.jp.clear.transcendency.util

import android.app.Activity

/**
 * The resumed activities, in a plain list, so the app can be closed as a whole.
 */
class ActivityUtil private constructor() {
    private val activities = ArrayList<Activity>()

    fun appendActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAllActivity() {
        // Iterates a copy, so removals made while finishing cannot break the loop.
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

    companion object {
        private val instance = ActivityUtil()
        fun getInstance() = instance
    }
}
