/* STAND-IN for DownloadX (see zlc/season/downloadx/Download.kt): its log switch. */
package zlc.season.downloadx.utils

var LOG_ENABLE = false
