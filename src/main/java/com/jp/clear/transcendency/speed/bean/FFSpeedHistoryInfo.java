/*
 * Declares an empty class with no fields or methods.
 */
package com.jp.clear.transcendency.speed.bean;

public class FFSpeedHistoryInfo {
}
