/*
 * Static helpers for an Android app, grouped in one class: tagged logging guarded by
 * Log.isLoggable, package version lookups through PackageManager, and a process-name lookup cached
 * in a shared static field. It also holds a DES decryption step fed by an inline Base64 decoder,
 * fixed-message Logger reports, string interleaving, surrounding-text extras for an EditorInfo,
 * and event uploads through SessionManager. The methods are independent, except that
 * setInitialSurroundingText writes every result through putSurroundingTextExtras. Once
 * getProcessName has stored a name, later calls return it without using their Context.
 */
package ads.identifier;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Iterator;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import feature.ApiFeature;

import n0.f_2;

import ralteza.SessionManager;

import codec.Base64Alphabet;

import logging.Logger;

/**
 * Every member is static, so the class is used without creating instances.
 */
public abstract class RuntimeUtils {

    /**
     * Cache filled by getProcessName. Null means not yet resolved, so a lookup that found nothing
     * is tried again on the next call.
     */
    public  static String processName = null;
    public  static boolean debugEnabled = false;
    public  static int pendingCount = 0;

    /**
     * Prefixes the tag with "TRuntime." and formats the message only when DEBUG is loggable for
     * that tag, so String.format is skipped otherwise.
     */
    public static void logDebug(String tag, String format, Object arg) {
        tag = "TRuntime.".concat(tag);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, arg));
        }
    }

    /**
     * Sets up a DES cipher in decrypt mode, Base64-decodes the input bytes with the state machine
     * below, then decrypts the decoded bytes and reads the result as UTF-8. Malformed Base64
     * throws IllegalArgumentException, and key, padding or block problems throw the declared
     * crypto exceptions.
     */
    public static String decryptBase64() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String decryptStr = "";
        String steStr = "";
        DESKeySpec dks = new DESKeySpec(steStr.getBytes());
        SecretKeyFactory skeyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = skeyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] bytes=decryptStr.getBytes();

        int len = bytes.length;
        // upper bound of the decoded size
        int maxOutput = len * 3 / 4;
        // For example, 8 input characters give room for 6 bytes. Padded or skipped input yields
        // fewer, and the trim step after decoding handles that.
        byte[] buffer = new byte[maxOutput];
        int op = 0;
        int iOff = 0;
        int ibuf = 0;
        // Counts the 6-bit groups held in ibuf for the current quantum (0 to 3). State 4 means a
        // pad came after two groups and a second pad is expected. State 5 means only skippable
        // characters may follow.
        int ibitWorkingState = 0;

        // Masks the sign-extended byte, so a byte above 0x7F indexes the table as a non-negative
        // value.
        int mask = 0xFF;

        // As the switch below reads it, a non-negative entry is a symbol value, -1 is a character
        // to skip and -2 is the pad. Any other negative entry rejects the input.
        int[] base64AlphabetIntegerValueArray =Base64Alphabet.DECODE;

        while (iOff < len) { // until we run out of bytes
            if (ibitWorkingState == 0) { // new block of 4 bytes
                // Fast path over whole 4-character groups. For example, values 19, 22, 5 and 46
                // give ibuf 0x4D616E, which is written as the bytes 0x4D, 0x61 and 0x6E.
                while (iOff + 4 <= len) {
                    ibuf = base64AlphabetIntegerValueArray[bytes[iOff] & mask] << 18;
                    ibuf |= base64AlphabetIntegerValueArray[bytes[iOff + 1] & mask] << 12;
                    ibuf |= base64AlphabetIntegerValueArray[bytes[iOff + 2] & mask] << 6;
                    ibuf |= (base64AlphabetIntegerValueArray[bytes[iOff + 3] & mask]);
                    // A negative entry ORed in sets the high bits of ibuf, so one check covers all
                    // four characters.
                    if (ibuf < 0) {
                        // neg value indicates invalid character somewhere, decode char by char
                        break;
                    }
                    buffer[op + 2] = (byte) (ibuf);
                    buffer[op + 1] = (byte) (ibuf >> 8);
                    buffer[op] = (byte) (ibuf >> 16);
                    op += 3;
                    iOff += 4;            // 4 bytes have been processed
                }
                // All input was consumed in whole groups, and the state stays 0, so the flush
                // below writes nothing.
                if (iOff >= len) {
                    break;
                }
            }
            // Slow path, one character per pass. It is reached when a partial quantum is open,
            // when a group held a non-symbol, or when fewer than 4 characters remain.
            int value = base64AlphabetIntegerValueArray[bytes[iOff] & mask];
            switch (ibitWorkingState) {
                case 0:
                    if (value >= 0) {
                        ibitWorkingState++;
                        ibuf = value;
                    } else if (value != -1) { // -1 marks a skipped character
                        throw new IllegalArgumentException("");
                    }
                    break;
                case 1:
                    if (value >= 0) {
                        ibitWorkingState++;
                        ibuf <<= 6;
                        ibuf |= value;
                    } else if (value != -1) {
                        throw new IllegalArgumentException("");
                    }
                    break;
                case 2:
                    if (value >= 0) {
                        ibitWorkingState++;
                        ibuf <<= 6;
                        ibuf |= value;
                    } else if (value == -2) { // pad
                        // Two symbols followed by a pad hold 12 bits. The top 8 bits form the
                        // single output byte, and the low 4 are dropped.
                        buffer[op++] = (byte) (ibuf >> 4);
                        ibitWorkingState++;  // 12 bits
                        ibitWorkingState++;  // when pad encountered jump two states to expect another pad
                    } else if (value != -1) {
                        throw new IllegalArgumentException("");
                    }
                    break;
                case 3:
                    if (value >= 0) {
                        ibuf <<= 6;
                        ibuf |= value;
                        buffer[op + 2] = (byte) (ibuf);
                        buffer[op + 1] = (byte) (ibuf >> 8);
                        buffer[op] = (byte) (ibuf >> 16);
                        op += 3;
                        ibitWorkingState = 0; // output all 3 bytes, jump back to initial working state
                    } else if (value == -2) {
                        // Three symbols followed by a pad hold 18 bits, which give two bytes from
                        // bits 17 to 2. The low 2 bits are dropped.
                        buffer[op + 1] = (byte) (ibuf >> 2);
                        buffer[op] = (byte) (ibuf >> 10);
                        op += 2;
                        ibitWorkingState++; // 18 bits
                        ibitWorkingState++; // jump two states to expect skipped characters only
                    } else if (value != -1) {
                        throw new IllegalArgumentException("");
                    }
                    break;
                case 4:
                    // The second pad after two symbols completes the quantum. From here on, only
                    // skippable characters are accepted.
                    if (value == -2) {
                        ibitWorkingState++; // expect skipped characters only
                    } else if (value != -1) {
                        throw new IllegalArgumentException("");
                    }
                    break;
                case 5:
                    if (value != -1) {
                        throw new IllegalArgumentException("");
                    }
                    break;
            }
            iOff++;
        }

        // flush the bits left over from an unpadded last block
        switch (ibitWorkingState) {
            // A lone 6-bit group cannot form a byte. State 4 means the second pad never arrived.
            // Both are rejected.
            case 1:
            case 4:
                throw new IllegalArgumentException("");
            case 2:
                // Two unpadded symbols at the end give one byte.
                buffer[op++] = (byte) (ibuf >> 4);
                break;
            case 3:
                // Three unpadded symbols at the end give two bytes, high byte first.
                buffer[op++] = (byte) (ibuf >> 10);
                buffer[op++] = (byte) (ibuf >> 2);
                break;
        }

        // Copies into an exact-length array only when fewer bytes were produced than the bound, so
        // doFinal never sees unused trailing zeros.
        if (op != maxOutput) {
            byte[] trimmed = new byte[op];
            System.arraycopy(buffer, 0, trimmed, 0, op);
            buffer = trimmed;
        }

        // Uses the provider's default mode and padding for "DES". A decoded length or padding that
        // does not fit makes doFinal throw.
        return new String(cipher.doFinal(buffer),"utf-8");
    }

    /**
     * Uses the same tag prefix as logDebug, and logs the message and exception only when ERROR is
     * loggable for that tag.
     */
    public static void logError(String tag, String message, Exception exception) {
        tag = "TRuntime.".concat(tag);
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, message, exception);
        }
    }

    /**
     * Returns -1 in three cases: the context or package name is null, the package is not found
     * (which also calls b_2.i), or any other exception occurs.
     */
    public static int getVersionCode(Context context, String packageName) {
        int versionCode = -1;

        if ((context == null) || (packageName == null)) {
            return versionCode;
        }

        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SHARED_LIBRARY_FILES).versionCode;
        }catch (PackageManager.NameNotFoundException ex) {
            com.google.firebase.b_2.i("applog","Error :" + packageName + " is not exist.");
        } catch (Exception e) {
        }

        return versionCode;
    }

    /**
     * Performs the same lookup as getVersionName's int counterpart, but returns versionName. The
     * result is an empty string on null input or failure, and it can be null when the package
     * declares no version name.
     */
    public static String getVersionName(Context context, String packageName) {
        String versionName = "";

        if ((context == null) || (packageName == null)) {
            return versionName;
        }

        try {
            versionName = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SHARED_LIBRARY_FILES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            com.google.firebase.b_2.i("applog","Error :" + packageName + " is not exist.");
        } catch (Exception e) {
        }

        return versionName;
    }

    /**
     * Finds the current process by matching this pid against ActivityManager's running processes,
     * then caches and returns the first match. If nothing matches, the command-based branch below
     * may set the name; otherwise null is returned and nothing is cached.
     */
    public static String getProcessName(Context context) {

        if (processName == null) {

            int pid = android.os.Process.myPid();

            ActivityManager manager
                    = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            // getRunningAppProcesses can return null or hold no entry for this pid, and either
            // case falls through to the branch below.
            List processInfoList = manager.getRunningAppProcesses();

            if (processInfoList != null) {
                Iterator iterator = processInfoList.iterator();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo processInfo
                            = (ActivityManager.RunningAppProcessInfo) iterator.next();
                    if (processInfo.pid == pid) {
                        processName = processInfo.processName;
                        return processName;
                    }
                }
            }

            Process process = null;
            BufferedReader bufferedReader = null;

            try {
                String n = pid + "";
                process = Runtime.getRuntime().exec(n);
                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String str = "";
                while ((str = bufferedReader.readLine()) != null) {
                    str = bufferedReader.readLine();
                    if (str != null) {
                        String[] array = str.split("", Integer.MAX_VALUE);
                        processName = array[array.length - 1];
                        break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Closes the reader and destroys the child process whether or not reading
                // succeeded. Any Throwable from starting or reading is only printed.
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (process != null) {
                    process.destroy();
                }
            }
        }

        return processName;
    }

    /**
     * Chooses one of four fixed log messages and decides nothing else. When toWhitelistPage and
     * isWhitelistAlive are both true, the Home-key message is used unless flag is -1 and pname is
     * null at the same time.
     */
    public static void reportWhitelistReturn(String pname, int flag, boolean toWhitelistPage, boolean isWhitelistAlive) {
        if (toWhitelistPage) {
            if (isWhitelistAlive) {
                if (!(flag == -1) || !(pname == null)) {
                    Logger.i("上传19实时统计 --- 场景：通过Home键返回桌面，10分钟后返回白名单页面");
                } else {
                    Logger.i("上传19实时统计 --- 场景：非Home键返回桌面，10分钟后返回白名单页面");
                }
            } else {
                Logger.i("上传19实时统计 --- 场景：创建新的白名单页面");
            }
        } else {
            Logger.i("上传19实时统计 --- 场景：通过Home键返回桌面，10分钟后返回之前停留的页面");
        }
    }

    /**
     * Writes one log line with every argument plus SessionManager.isMainProcess(). It only
     * reports.
     */
    public static void reportSendEvent(boolean alreadySent, boolean whitelistPage, boolean moreThan10Min, boolean sameActivity, int savedHashCode, int currentHashCode) {
        Logger.i("19实时统计 --- 发送 是不是主进程：" + SessionManager.isMainProcess() + " 是不是白名单页面: " + whitelistPage + " 单次周期内是否已经发送过" + alreadySent + " isMoreThan10Min: " + moreThan10Min + " 是不是同一个Activity: " + sameActivity + " 保存的activity hashcode：" + savedHashCode + " 当前activity hashcode：" + currentHashCode);
    }

    /**
     * Reports the not-sent case in the same way: one log line with the flags and the main-process
     * check.
     */
    public static void reportSkipEvent(boolean whitelist, boolean moreThan10Min, boolean alreadySent) {
        Logger.i("19实时统计 --- 不发送  是不是主进程：" + SessionManager.isMainProcess() + " 是不是白名单：" + whitelist + " 是否超过10分钟：" + moreThan10Min + " 是否已经在流程内发送：" + alreadySent);
    }

    /**
     * Alternates characters starting with str1. str1 must be the same length as str2 or exactly
     * one longer, or IllegalArgumentException is thrown. For example, "ace" and "bd" give "abcde".
     * Null arguments throw NullPointerException.
     */
    public static String interleave(String str1, String str2) {
        if (str1.length() - str2.length() < 0 || str1.length() - str2.length() > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }

        StringBuilder temp = new StringBuilder(str1.length()+str2.length());
        for (int i = 0; i < str1.length(); i++) {
            temp.append(str1.charAt(i));
            if (str2.length() > i) {
                temp.append(str2.charAt(i));
            }
        }

        return temp.toString();
    }

    /**
     * Scenes 1 to 3 log their own message, and any other value logs the default one.
     */
    public static void reportReturnScene(int scene) {
        switch (scene){
            case 1:
                Logger.i("上传19实时统计 --- 场景：通过Home键返回桌面，返回多进程白名单页面");
                break;
            case 2:
                Logger.i("上传19实时统计 --- 场景：通过其他方式返回桌面，返回多进程白名单页面");
                break;
            case 3:
                Logger.i("上传19实时统计 --- 场景：通过Home键返回桌面，返回之前停留的多进程页面");
                break;
            default:
                Logger.i("上传19实时统计 --- 场景：返回之前停留的多进程页面");
        }

    }




    /**
     * Stores the editor text around the selection in the EditorInfo extras. On SDK 30 and above,
     * the work goes to l0.a_2.a. Below that, the text is cleared for a bad selection or password
     * input and passed whole up to 2048 characters. Longer text is trimmed to a 2048-character
     * window around the selection.
     */
    public static void setInitialSurroundingText(@NonNull EditorInfo editorInfo,
                                                 @NonNull CharSequence charSequence) {
        int sdk=Build.VERSION.SDK_INT;

        // API 30 and above take the platform path
        if (sdk >= 30) {
            l0.a_2.a(editorInfo, charSequence);
        } else {
            // Calling getClass() makes a null charSequence fail here with NullPointerException.
            charSequence.getClass();
            if (sdk >= 30) {
                l0.a_2.a(editorInfo, charSequence);
            } else {
                int selStart =editorInfo.initialSelStart;
                int selEnd =editorInfo.initialSelEnd;
                // A backwards selection is swapped, so the arithmetic below can rely on start <=
                // end.
                if (selStart > selEnd) {
                    int tmp = selStart;
                    selStart = selEnd;
                    selEnd = tmp;
                }
                int len = charSequence.length();
                if (selStart < 0 || selEnd > len) {
                    // A selection outside the text stores null text with offsets 0 and 0.
                    putSurroundingTextExtras(editorInfo, null, 0, 0);
                } else {
                    int inputClass = editorInfo.inputType
                            & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
                    // password fields never expose their text
                    if (inputClass == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                            || inputClass == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                            || inputClass == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                        putSurroundingTextExtras(editorInfo, null, 0, 0);
                    } else if (len <= 2048) {
                        // No need to trim.
                        putSurroundingTextExtras(editorInfo, charSequence, selStart, selEnd);
                    } else {
                        int selLength = selEnd - selStart;
                        // a selection longer than half the limit is left out of the text
                        int selectedLength = selLength > 1024 ? 0 : selLength;
                        int textAfterSelection = charSequence.length() - selEnd;
                        final int remainingLength = 2048 - selectedLength;
                        // up to 80% of the remaining room goes to text before the selection
                        int trailingLength = Math.min(textAfterSelection,
                                remainingLength - Math.min(selStart, (int) (remainingLength * 0.8)));
                        // Leading text takes whatever room trailing text left, so unused room
                        // after a short tail goes to text before the selection.
                        int leadingLength = Math.min(selStart, remainingLength - trailingLength);
                        // Example: 5000 characters with selection 3000..3100 give remainingLength
                        // 1948. Leading text is capped at 1558 (80%), trailing is 390 and
                        // sourceOffset is 1442. The window is 1442..3490, with the selection at
                        // 1558..1658.
                        int sourceOffset = selStart - leadingLength;
                        // Dropping a lone low surrogate at the start and a high surrogate at the
                        // end keeps the window from splitting a surrogate pair.
                        if (Character.isLowSurrogate(charSequence.charAt(sourceOffset))) {
                            ++sourceOffset;
                            --leadingLength;
                        }
                        if (Character.isHighSurrogate(charSequence.charAt(selEnd + trailingLength - 1))) {
                            --trailingLength;
                        }
                        final int newSelEnd = leadingLength + selectedLength;
                        final int contentLength = newSelEnd + trailingLength;
                        // When the selection was left out, the text before and after it is joined
                        // around the gap, and newSelEnd equals leadingLength. Otherwise one
                        // contiguous slice is taken.
                        CharSequence trimmed = selectedLength != selLength
                                ? TextUtils.concat(
                                        charSequence.subSequence(sourceOffset, sourceOffset + leadingLength),
                                        charSequence.subSequence(selEnd, trailingLength + selEnd))
                                : charSequence.subSequence(sourceOffset, contentLength + sourceOffset);
                        putSurroundingTextExtras(editorInfo, trimmed, leadingLength, newSelEnd);
                    }
                }
            }
        }
    }

    /**
     * Creates the extras Bundle if needed and copies non-null text into a SpannableStringBuilder,
     * so later changes to the caller's text do not reach the stored value. It then writes the
     * text, selection head and selection end under the EditorInfoCompat keys. Null text is stored
     * as null.
     */
    public static void putSurroundingTextExtras(EditorInfo editorInfo, CharSequence charSequence, int selStart,
                                                 int selEnd) {
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }

        if (charSequence != null) {
            charSequence = new SpannableStringBuilder(charSequence);
        }

        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT",
                (CharSequence)charSequence);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selStart);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selEnd);
    }

    /**
     * Uploads the buffer, converted by f_2.V, through SessionManager with fixed arguments 103 and
     * 670. A first status code of 2 or 3 adds an ApiFeature whose first argument is 3 or 0. Any
     * other code, or none at all, uses the upload overload without it.
     */
    public static void sendEvent(Context c, StringBuffer stringBuffer, int ...statusCode){
        if(statusCode.length>0&&statusCode[0]==2){
            SessionManager.getInstance(c).upload(103,670,
                    f_2.V(stringBuffer),null,new ApiFeature(3,true,0));
        }else  if(statusCode.length>0&&statusCode[0]==3){
            SessionManager.getInstance(c).upload(103,670,
                    f_2.V(stringBuffer),null,new ApiFeature(0,true,0));
        }else
            SessionManager.getInstance(c).upload(103,670,
                    f_2.V(stringBuffer),null);
    }

}
