package packageinfo

import android.content.Context
import android.content.pm.PackageManager

object PackageInfoUtils {
    /** The version code of an installed package, -1 when it is not installed. */
    fun getVersionCode(context: Context, packageName: String): Int = try {
        context.packageManager.getPackageInfo(packageName, 0).longVersionCode.toInt()
    } catch (e: PackageManager.NameNotFoundException) {
        -1
    }
}
