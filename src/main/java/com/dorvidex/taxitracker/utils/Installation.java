/*
 * Returns a device identifier from the first source that gives a non-null value: the telephony
 * device id, then the ANDROID_ID setting, then a random UUID kept in a private file. Only the
 * file-based value is cached in a static field; the other two are looked up again on each call.
 * Because id is synchronized, callers run the create-then-read of the file one at a time.
 */
package com.dorvidex.taxitracker.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {

    private static String sID = null;
    private static final String INSTALLATION = "INSTALLATION";

    /**
     * When one of the first two sources succeeds, it is queried twice, once to test the value and
     * once to return it.
     */
    public synchronized static String id(Context context) {
        if (getImei(context) != null) {
            return getImei(context);
        } else if (getDeviceId(context) != null) {
            return getDeviceId(context);
        } else {
            if (sID == null) {
                sID = getInstallationId(context);
            }
            return sID;
        }
    }

    /**
     * Reads the whole file into a byte array and decodes it with the platform default charset.
     */
    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }


    public static String getDeviceId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any exception from the lookup gives null, which moves id on to the next source.
     */
    public static String getImei(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return telManager.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the file only if it is missing, then reads it back so later runs return the same
     * UUID. If either step fails, it falls back to the current time in milliseconds; that value is
     * not written to disk, but sID keeps it for the life of the process.
     */
    private static String getInstallationId(Context context) {

        String result;
        try {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            if (!installation.exists())
                writeInstallationFile(installation);
            result = readInstallationFile(installation);
        } catch (Exception e) {
            result = String.valueOf(System.currentTimeMillis());
        }
        return result;
    }

}
