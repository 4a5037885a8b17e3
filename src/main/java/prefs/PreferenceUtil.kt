package prefs

/**
 * Values kept for the life of the process. versionCode is the installed version code, -1 until read.
 */
object PreferenceUtil {
    var versionCode: Int = -1
}
