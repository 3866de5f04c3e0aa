package com.jp.clear.transcendency.bean

class WordsResultBean(var words: String = "")
