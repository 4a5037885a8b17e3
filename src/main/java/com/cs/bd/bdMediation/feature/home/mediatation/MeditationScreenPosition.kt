package com.cs.bd.bdMediation.feature.home.mediatation

// Moved out of MeditationScreen.kt: the player and white-noise use cases read these too, and they
// come into the build before the meditation screen does.

/**
 * A 1-based page index stored as a string. It is rewritten on every page change.
 */
var currentHomeTabCategory = "1"//当前页卡序号，从1开始

/**
 * Read each time a report is posted, so a new value applies to later reports only.
 */
var meditationScreenPosition = "1"//统计上报使用的位置标识
