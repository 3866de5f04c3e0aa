package com.jp.clear.transcendency.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

/**
 * Builds styled text for a TextView; each style applies to the text appended last.
 */
class SpanUtils private constructor(private val tv: TextView) {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): SpanUtils {
        // Each append moves the style range, so set styles right after their text and before the
        // next append.
        start = builder.length
        builder.append(text)
        return this
    }

    private fun span(what: Any): SpanUtils {
        // Exclusive bounds keep a style from spreading onto text appended later.
        builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setForegroundColor(color: Int) = span(ForegroundColorSpan(color))

    fun setBold() = span(StyleSpan(Typeface.BOLD))

    fun setClickSpan(clickSpan: ClickableSpan): SpanUtils {
        // Without LinkMovementMethod, the TextView ignores taps on a ClickableSpan.
        tv.movementMethod = LinkMovementMethod.getInstance()
        return span(clickSpan)
    }

    fun create(): SpannableStringBuilder {
        tv.text = builder
        return builder
    }

    companion object {
        fun with(tv: TextView) = SpanUtils(tv)
    }
}
