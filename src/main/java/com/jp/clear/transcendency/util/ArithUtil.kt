package com.jp.clear.transcendency.util

import java.math.BigDecimal
import java.math.RoundingMode

object ArithUtil {
    fun div(v1: Double, v2: Double): Double =
        BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), 10, RoundingMode.HALF_UP).toDouble()

    fun div(v1: Long, v2: Double) = div(v1.toDouble(), v2)
}
