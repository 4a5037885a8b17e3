/*
 * Provides file helpers built on java.io and Android storage APIs: reading text from files or
 * streams, finding a file in a directory by suffix, deriving names and parent paths, copying,
 * deleting, renaming, writing text and creating image directories. The directory getters all use
 * one directory name read from a string resource through MediationApp, and each creates its
 * directory before returning it. The name and parent helpers require an existing regular file and
 * throw otherwise. The copy and write helpers report failure through a return value or by
 * swallowing it, rather than by throwing.
 */
package com.cs.bd.bdMediation.global.utils

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.global.ext.getStringByName
import com.cs.bd.bdMediation.global.ext.hasPermissions
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.nio.file.Paths
import kotlin.io.path.createFile
import kotlin.io.path.writeText

object FileUtils {
    private val imagesDirResName = "meta_me_images_dir"

    /**
     * Returns null when the file cannot be opened, since FileNotFoundException is an IOException;
     * the stream overload does the reading and closes the stream.
     */
    fun file2JsonStr(filePath: String): String? {
        val file = File(filePath)
        val inputStream: InputStream
        return try {
            inputStream = FileInputStream(file)
            file2JsonStr(inputStream)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Takes the first directory entry, in listFiles order, whose name ends with the suffix; a
     * missing or unreadable directory gives an empty list and so null. For example, suffix ".log"
     * over entries a.txt and b.log returns dirPath/b.log.
     */
    fun getFileByFileSuffixName(dirPath: String?, suffixName: String): File? {
        val kotlinLogsAllName: List<String> = getFilesAllName(dirPath) ?: ArrayList()
        return kotlinLogsAllName.firstOrNull { it.endsWith(suffixName) }?.let {
            File("$dirPath${File.separator}$it")
        }
    }

    /**
     * readLine drops line terminators, so "{\n}" is returned as "{}"; on a read error the input
     * stream is closed and null is returned.
     */
    fun file2JsonStr(input: InputStream): String? {
        return try {
            val buffer = StringBuilder()
            val inputReader = InputStreamReader(input)
            val bufReader = BufferedReader(inputReader)
            while (true) {
                val line = bufReader.readLine() ?: break
                buffer.append(line)
            }
            input.close()
            bufReader.close()
            inputReader.close()
            buffer.toString()
        } catch (e: IOException) {
            e.printStackTrace()
            runCatching { input.close() }
            null
        }
    }

    /**
     * Suffixes are tried in the given order, so the result comes from the first suffix that
     * matches any entry, not from the first matching file in the directory.
     */
    fun getFileByFileSuffixName(dirPath: String?, vararg suffixNames: String): File? {
        suffixNames.forEach {
            getFileByFileSuffixName(dirPath, it)?.let { suffixName ->
                return suffixName
            }
        }
        return null
    }

    /**
     * Returns null, not an empty list, when listFiles fails, for example when the path is not a
     * directory.
     */
    private fun getFilesAllName(path: String?): List<String>? {
        val file = File(path)
        val files = file.listFiles() ?: return null
        val s: MutableList<String> = java.util.ArrayList()
        for (value in files) {
            val fileName: String = value.name
            s.add(fileName)
        }
        return s
    }

    fun getParentFilePath(filePath: String?): String {
        return getParentFile(filePath).absolutePath
    }

    /**
     * The result keeps the dot: "a.tar.gz" gives ".gz".
     */
    fun getFileSuffix(filePath: String): String {
        val fileName = getFileName(filePath)
        val dotIndex = fileName.lastIndexOf(".")
        return fileName.substring(dotIndex, fileName.length)
    }

    fun getFileNameExcludeSuffix(filePath: String): String {
        val fileName = getFileName(filePath)
        val dotIndex = fileName.lastIndexOf(".")
        // A name without a dot is returned whole; "a.tar.gz" gives "a.tar".
        return if (dotIndex < 0) fileName else fileName.substring(0, dotIndex)
    }

    /**
     * Precondition: the path must name an existing regular file, otherwise a NullPointerException
     * is thrown; getFileSuffix and getFileNameExcludeSuffix inherit this rule.
     */
    fun getFileName(filePath: String): String {
        val file = File(filePath)
        if (!file.exists() || !file.isFile) throw NullPointerException("file must exists or isFile")
        return file.name
    }

    fun getParentFileName(filePath: String?): String {
        return getParentFile(filePath).name
    }

    /**
     * Uses the same existence check as getFileName, so both parent helpers throw for directories
     * and missing paths.
     */
    private fun getParentFile(filePath: String?): File {
        val file = File(filePath)
        if (!file.exists() || !file.isFile) throw NullPointerException("file must exists or isFile")
        return file.parentFile
    }

    fun String?.asFileExist(): Boolean {
        return this?.let {
            File(it).exists()
        } ?: false
    }

    /**
     * Copies in 1 KB chunks until read stops returning data; any exception, including a missing
     * source, yields false, and use closes both streams.
     */
    fun copyFile(srcFile: String, destFile: String): Boolean = try {
        FileInputStream(srcFile).use { fis: InputStream ->
            FileOutputStream(destFile).use { fos: OutputStream ->
                val buffer = ByteArray(1024)
                var len: Int
                while (fis.read(buffer).also { len = it } > 0) {
                    fos.write(buffer, 0, len)
                }
            }
        }
        true
    } catch (e: Exception) {
        false
    }

    /**
     * Returns the path the caller should use: destFile when it already exists or the copy
     * succeeds, otherwise srcFile. On Android 11 and later the storage permission is not checked,
     * and an existing destFile is returned without being overwritten.
     */
    fun copyFileCheckPermission(context: Context, srcFile: String, destFile: String): String {
        val haveStore = context.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || haveStore) {
            val destFileExists = File(destFile).exists()
            if (!destFileExists && copyFile(srcFile, destFile)) return destFile
            if (destFileExists) return destFile
        }
        return srcFile
    }

    /**
     * Uses mkdirs, so the receiver itself becomes a directory even when the path was meant for a
     * file.
     */
    fun File.create(): File {
        if (!exists()) mkdirs()
        return this
    }

    fun deleteFile(filePath: String?): Boolean {
        filePath ?: return false
        val file = File(filePath)
        if (!file.exists()) return false
        return file.delete()
    }

    /**
     * 删除文件夹下的文件，遇到删除失败即停止
     */
    fun deleteFolder(dirPath: String?): Boolean {
        // Returns true for any existing directory, even when a failed deletion ended the loop
        // early; a subdirectory that is not empty fails to delete and ends the loop.
        dirPath ?: return false
        val dir = File(dirPath)
        if (dir.exists() && dir.isDirectory) {
            val files = dir.listFiles()
            if (files != null) {
                for (file in files) {
                    if (!file.delete()) break
                }
            }
            return true
        }
        return false
    }

    /**
     * 如果文件不存在，建立文件夹
     * @param filePath 文件路径
     */
    fun ensureFolder(filePath: String) {
        val file = File(filePath)
        if (!file.exists()) file.mkdirs()
    }

    fun String.existsFile(): Boolean {
        val file = File(this)
        return file.exists() && file.isFile
    }

    /**
     * Uses the app's external cache directory when external storage is mounted, otherwise the
     * public Downloads directory, with the subdirectory name taken from the shared string
     * resource.
     */
    fun getCachePicturesFile(): File {
        val application = MediationApp.instance
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) File(
            MediationApp.instance.externalCacheDir, application.getStringByName(imagesDirResName)
        ).create() else File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            application.getStringByName(imagesDirResName)
        ).create()
    }

    fun getDCIMFile(): File {
        val application = MediationApp.instance
        return File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
            application.getStringByName(imagesDirResName)
        ).create()
    }


    fun getPicturesFile(): File {
        val application = MediationApp.instance
        return File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            application.getStringByName(imagesDirResName)
        ).create()
    }

    fun rename(sourcePath: String, targetPath: String) {
        val sourceFile = File(sourcePath)
        if (!sourceFile.exists()) return
        sourceFile.renameTo(File(targetPath))
    }

    /**
     * Returns Uri.EMPTY when the resource cannot be decoded; otherwise writes name.png into
     * cacheDir/share_images at full PNG quality, replacing any file of that name, and wraps it in
     * a content URI. The authority must match a FileProvider declared in the manifest whose paths
     * cover share_images.
     */
    @Throws(IOException::class)
    fun saveThumbnailImage(resId: Int, name: String): Uri {
        val context = MediationApp.context
        val fileName = name + ".png"
        val bitmap = BitmapUtils.decodeFromXml(resId) ?: return Uri.EMPTY
        val cachePath = File(context.cacheDir, "share_images")
        cachePath.mkdirs()
        FileOutputStream("$cachePath/$fileName").use { fileOutputStream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
        }
        val newFile = File(cachePath, fileName)
        return FileProvider.getUriForFile(context, "com.sleepynight.meditation.provider", newFile)
    }

    /**
     * Creates the file only when it is missing, then writeText replaces its contents; failures
     * such as a missing parent directory are swallowed by runCatching.
     */
    fun writeString(str: String, filePath: String) {
        runCatching {
            Paths.get(filePath).let {
                if (!filePath.existsFile()) {
                    it.createFile()
                }
                it.writeText(str)
            }
        }
    }
}
