package com.jp.clear.transcendency.util

import android.content.Context
import android.content.SharedPreferences
import com.jp.clear.transcendency.app.FFMyApplication

class SPUtils private constructor() {
    /**
     * Looked up on each use from the application context; every method shares the file sp_ff.
     */
    private val sp: SharedPreferences
        get() = FFMyApplication.CONTEXT.getSharedPreferences("sp_ff", Context.MODE_PRIVATE)

    fun getBoolean(key: String, default: Boolean) = sp.getBoolean(key, default)

    fun getLong(key: String) = sp.getLong(key, 0L)

    /**
     * An unset key reads as empty text, not null.
     */
    fun getString(key: String): String = sp.getString(key, null) ?: ""

    /**
     * apply writes in the background, but a read right after still sees the new value.
     */
    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun put(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    companion object {
        private val instance = SPUtils()
        fun getInstance() = instance
    }
}
