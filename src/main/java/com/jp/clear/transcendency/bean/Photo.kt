package com.jp.clear.transcendency.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * One document: its page image paths, passed album → preview → recognition.
 */
class Photo(
    var paths: MutableList<String>?,
    var title: String?,
    var name: String?,
    var cardType: String?,
    var type: Int,
    var createTime: Long
) : Parcelable {
    var qrtext: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(paths)
        dest.writeString(title)
        dest.writeString(name)
        dest.writeString(cardType)
        dest.writeInt(type)
        dest.writeLong(createTime)
        dest.writeString(qrtext)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(p: Parcel) =
            Photo(p.createStringArrayList(), p.readString(), p.readString(), p.readString(), p.readInt(), p.readLong())
                .apply { qrtext = p.readString() }

        override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
    }
}
