package com.jp.clear.transcendency.bean

class FFPhotoAlbumBean {
    var path: String? = null
    var isChoose = false
}
