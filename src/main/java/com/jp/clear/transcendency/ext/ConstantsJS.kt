/*
 * Groups string constants under one object so they are compile-time values that can be shared.
 * These include preference or extra keys, ad SDK app credentials, agreement type names and a
 * notification name.
 */
package com.jp.clear.transcendency.ext

object ConstantsJS {
    const val FROM_STATU = "from_statu"
    const val IS_SHORTCUT_CREATED = "isShortcutCreated"
    const val PRE = "pre"
    const val TOKEN = "token"   //token
    const val BADG = "badg"
    const val APP_SOURCE = "cfql"
    const val MOB_PUSH_DEMO_INTENT = "intent"

    //AppKey
    const val TOPON_AppID = "YOUR_TOPON_APP_ID"
    const val TOPON_AppKey = "YOUR_TOPON_APP_KEY"

    //用户协议隐私协议
    const val AGREEMENT_USER = "user_agreement"
    const val AGREEMENT_PRIVACY = "privacy_agreement"
    const val AGREEMENT_SDK_LIST = "sdk_list_agreement"
    const val AGREEMENT_DETAILED_LIST  = "detailed_list_agreement"


    const val appNotifa = "Notifa"

}
