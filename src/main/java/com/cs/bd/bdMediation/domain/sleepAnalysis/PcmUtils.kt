package com.cs.bd.bdMediation.domain.sleepAnalysis

import android.media.AudioFormat
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

object PcmUtils {

    /**
     * Writes [pcmPath] as a WAV file at [wavPath]: a 44-byte RIFF header for the given sample
     * rate, AudioFormat channel mask and encoding, then the samples unchanged. The PCM file is
     * deleted afterwards when [deletePcm] is set.
     */
    fun convertPcmToWav(
        pcmPath: String,
        wavPath: String,
        sampleRate: Int,
        channelConfig: Int,
        encoding: Int,
        deletePcm: Boolean
    ) {
        val pcmFile = File(pcmPath)
        if (!pcmFile.exists()) return
        val channels = if (channelConfig == AudioFormat.CHANNEL_IN_STEREO) 2 else 1
        val bits = when (encoding) {
            AudioFormat.ENCODING_PCM_8BIT -> 8
            AudioFormat.ENCODING_PCM_FLOAT -> 32
            else -> 16
        }
        val dataSize = pcmFile.length()
        val byteRate = sampleRate * channels * bits / 8
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt((36 + dataSize).toInt()); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16)
            putShort((if (encoding == AudioFormat.ENCODING_PCM_FLOAT) 3 else 1).toShort())
            putShort(channels.toShort()); putInt(sampleRate); putInt(byteRate)
            putShort((channels * bits / 8).toShort()); putShort(bits.toShort())
            put("data".toByteArray()); putInt(dataSize.toInt())
        }
        FileOutputStream(wavPath).use { out ->
            out.write(header.array())
            FileInputStream(pcmFile).use { it.copyTo(out) }
        }
        if (deletePcm) pcmFile.delete()
    }
}
