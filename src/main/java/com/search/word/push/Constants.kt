/*
 * Holds the preference key for the switch that turns full-screen push display on or off.
 */
package com.search.word.push

object Constants {
    // push全屏显示开关
    const val KEY_FULL_SCREEN_SWITCH = "KEY_FULL_SCREEN_SWITCH"

}
