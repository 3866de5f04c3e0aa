package com.jp.clear.transcendency.util

typealias CSFileUtilSup = com.jp.clear.transcendency.ui.zsscan.FFFileUtilSup
