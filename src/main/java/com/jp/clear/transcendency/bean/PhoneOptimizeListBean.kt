package com.jp.clear.transcendency.bean

/**
 * phoneOptimizeIcon is a drawable id or an image URL.
 */
class PhoneOptimizeListBean(var phoneOptimizeIcon: Any?, var phoneOptimizeTitle: String?, var phoneOptimizeMessage: String?)
