/*
 * Binder that carries a byte array; getBytes throws if it is called before setBigBinder has stored
 * one.
 */
package com.jp.clear.transcendency.bean

import android.os.Binder

class FFBigBinder : Binder(){
    private lateinit var bytes: ByteArray

    fun setBigBinder(bytes: ByteArray) {
        this.bytes = bytes
    }

    fun getBytes(): ByteArray {
        return bytes
    }
}
