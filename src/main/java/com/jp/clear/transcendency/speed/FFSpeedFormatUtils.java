/*
 * Declares an empty class with no members.
 */
package com.jp.clear.transcendency.speed;

public class FFSpeedFormatUtils {
}
