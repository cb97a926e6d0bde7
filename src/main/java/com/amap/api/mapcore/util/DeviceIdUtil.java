package com.amap.api.mapcore.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;

/**
 * Static holder of cached device, network and hardware identifiers. Most getters cache a value in
 * a static field and pair it with a "Fetched" flag, so that an empty result is also remembered and
 * the lookup is not repeated. The fields are not synchronized, so concurrent first calls may each
 * do the lookup.
 */
public final class DeviceIdUtil {
    public static DeviceIdCallback sCallback;
    private static boolean sFetchFailed;
    private static String sMacAddress = "";
    private static String sResolution = "";
    private static String sSimOperatorName = "";
    private static int sNetworkType = -1;
    private static int sNetworkTypeCode = -1;
    private static boolean sNetworkTypeFetched;
    private static boolean sNetworkTypeCodeFetched;
    private static volatile NetworkChangeMonitor sNetworkListener;
    private static boolean sSimOperatorFetched;
    public static boolean sInitialized;
    private static volatile boolean sTaskRunning;
    static String sCachedResult = "";
    static String sCachedCustomId = "";
    private static String sCachedOaid = "";
    static volatile boolean sDecodeEnabled = true;
    static String sDeviceId = "";
    static boolean sPhoneStateFlag;
    static int sSimCount = -1;
    private static boolean sImeiListFetched;
    static String sImeiList = "";
    static String sEmptyMarker = "";
    private static String sAndroidId = "";
    private static boolean sAndroidIdFetched;
    private static String sSerial = "";
    private static boolean sSerialFetched;
    private static boolean sOaidFetched;
    private static String sMnc = "";
    private static boolean sMncFetched;
    private static String sCpuArch;
    private static String sGeneratedId = "";
    private static boolean sDeviceIdFetched;
    private static String sImei = "";
    private static boolean sImeiFetched;
    private static String sMeid = "";
    private static boolean sMeidFetched;
    private static long sStorageMb;
    private static int sMemoryMb;
    private static String sSubscriberId = "";
    private static boolean sSubscriberIdFetched;
    private static boolean sSimReady = true;
    private static String sFallbackId;
    private static boolean sOperatorNameFetched;
    private static boolean sSimIdFetched;
    private static boolean sMacFetched;

    /**
     * Returns the cached MAC when the device and the app's target SDK are both at R or above, so
     * on those builds it only ever returns what an earlier run stored, normally "". Once a
     * non-empty value or a completed lookup is cached, it is returned without asking the system
     * again.
     */
    public static String getMacAddress2(Context context){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R){
            return sMacAddress;
        }
        try {
            if (sMacAddress != null && !"".equals(sMacAddress)) {
                return sMacAddress;
            }
            // A completed lookup that produced an empty or placeholder value is not retried.
            if(sMacFetched){
                return sMacAddress;
            }
            if (!hasPermission(context, ByteUtil.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19XSUZJX1NUQVRF"))) {
                return sMacAddress;
            }

            WifiManager wm = (WifiManager) context.getSystemService("wifi");
            if (wm == null) {
                return "";
            } else {
                // If the connection info reports one of the two placeholder addresses, it falls
                // back to reading the interface hardware address directly.
                sMacAddress = wm.getConnectionInfo().getMacAddress();
                if (ByteUtil.decode("YMDI6MDA6MDA6MDA6MDA6MDA").equals(sMacAddress) || ByteUtil.decode("YMDA6MDA6MDA6MDA6MDA6MDA").equals(sMacAddress)) {
                    sMacAddress = readWlanMacAddress(context);
                }
                // This is set only after the fallback has run, so a throw above leaves the lookup
                // retryable.
                sMacFetched = true;
                return sMacAddress;
            }
        } catch (Throwable e) {
            // On any failure it returns whatever was cached, possibly a value written just before
            // the throw.
            return sMacAddress;
        }
    }

    /**
     * Formats the hardware address of the interface named "wlan0" as upper-case hex pairs joined
     * by colons, for example bytes {0x0A, 0xFF} become "0A:FF". Returns "" if there is no such
     * interface or no address.
     */
    private static String readWlanMacAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] macBytes = null;
                // The hardware address is read only below R, or when the target SDK is below R;
                // otherwise macBytes stays null and "" is returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD &&
                        (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                                || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R)) {
                    macBytes = networkInterface.getHardwareAddress();
                }

                if (macBytes == null) {
                    return "";
                }

                StringBuilder macBuilder = new StringBuilder();
                int macByteLength = macBytes.length;

                for(int i = 0; i < macByteLength; ++i) {
                    // Masking with 255 turns negative bytes into 0..255 before the hex conversion.
                    // A single digit is padded with a leading zero below.
                    String hexByte = Integer.toHexString(macBytes[i] & 255).toUpperCase();
                    if (hexByte.length() == 1) {
                        macBuilder.append("0");
                    }

                    macBuilder.append(hexByte);
                    macBuilder.append(":");
                }

                // Removes the trailing colon. The length check keeps a zero-length address from
                // throwing.
                if (macBuilder.length() > 0) {
                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                }

                return macBuilder.toString();
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Prefers the cached custom id and otherwise asks the registered callback. The callback's
     * result is not cached here. Returns "" when no callback is set or the callback throws.
     */
    public static String getCustomId() {
        try {
            if (!TextUtils.isEmpty(sCachedCustomId)) {
                return sCachedCustomId;
            }

            DeviceIdCallback callback = sCallback;
            return callback == null ? "" : callback.getCustomId();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The "Safe" wrappers print the stack trace and return the default; the "Quiet" ones below
     * return the default silently. For int results the default is -1.
     */
    public static int getNetworkTypeSafe(Context context) {
        try {
            return getActiveNetworkType(context);
        } catch (Throwable e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static int getCellNetworkTypeSafe(Context context) {
        try {
            return getCellNetworkType(context);
        } catch (Throwable e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Clears the network-dependent caches. The connectivity monitor calls it on every change, so
     * the next getter reads fresh values. Identifier caches such as IMEI and MAC are deliberately
     * left untouched.
     */
    public static void resetCache() {
        sNetworkType = -1;
        sNetworkTypeFetched = false;
        sNetworkTypeCode = -1;
        sNetworkTypeCodeFetched = false;
        sSimOperatorName = "";
        sSimOperatorFetched = false;
        sMnc = "";
        sMncFetched = false;
    }

    /**
     * Returns null, not "", when there is no active network, no permission, or an error.
     */
    static String getExtraInfo(Context context) {
        try {
            NetworkInfo info = getNetworkInfo(context);
            return info == null ? null : info.getExtraInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    public static int getActiveNetworkTypeQuiet(Context context) {
        try {
            return getActiveNetworkType(context);
        } catch (Throwable e) {
            return -1;
        }
    }


    public static int getCellNetworkTypeQuiet(Context context) {
        try {
            return getCellNetworkType(context);
        } catch (Throwable e) {
            return -1;
        }
    }

    public static String getSimOperatorSafe(Context context) {
        try {
            return getSimOperatorName(context);
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    static String getSimOperatorQuiet(Context context) {
        try {
            return getSimOperatorName(context);
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getSubscriberIdSafe(Context context) {
        try {
            return readSubscriberId(context);
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Resolution order: a settings value under a fixed key (read only when the permission check
     * passes), then the shared-preferences entries, then the XML file on external storage. The
     * first non-empty result is cached with sDeviceIdFetched.
     */
    public static String getDeviceIdCached(Context context) {
        if (sDeviceIdFetched) {
            return sDeviceId == null ? "" : sDeviceId;
        }

        try {
            if (sDeviceId != null && !"".equals(sDeviceId)) {
                return sDeviceId;
            }

            if (hasPermission(context, ByteUtil.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLldSSVRFX1NFVFRJTkdT"))) {
                sDeviceId = android.provider.Settings.System.getString(context.getContentResolver(), "mqBRboGZkQPcAkyk");
            }

            if (!TextUtils.isEmpty(sDeviceId)) {
                sDeviceIdFetched = true;
                return sDeviceId;
            }
        } catch (Throwable e) {
        }

        try {
            sDeviceId = readUtdidFromPrefs(context);
            if (!TextUtils.isEmpty(sDeviceId)) {
                sDeviceIdFetched = true;
                return sDeviceId;
            }
        } catch (Throwable e) {
        }

        // The file step marks the lookup done even when it yields "", so later calls stop
        // retrying. A throw leaves the flag unset.
        try {
            sDeviceId = readUtdidFromFile(context);
            sDeviceIdFetched = true;
        } catch (Throwable e) {
        }

        return sDeviceId == null ? "" : sDeviceId;
    }

    /**
     * Returns the network operator string from index 3 on. For example "46001" gives "01". Strings
     * shorter than 3 characters leave the cached "" in place.
     */
    static String getMncFromNetworkOperator(Context context) {
        if (sMncFetched) {
            return sMnc;
        } else {
            try {
                // Called for its side effect of registering the connectivity monitor, which later
                // clears this cache through resetCache.
                getNetworkChangeMonitor(context);
                TelephonyManager tm = getTelephonyManager(context);
                if (tm == null) {
                    return sMnc;
                } else {
                    String operator = tm.getNetworkOperator();
                    // A string of exactly 3 characters yields "" from substring(3) rather than
                    // throwing.
                    if (!TextUtils.isEmpty(operator) && operator.length() >= 3) {
                        sMnc = operator.substring(3);
                        sMncFetched = true;
                        return sMnc;
                    } else {
                        sMncFetched = true;
                        return sMnc;
                    }
                }
            } catch (Throwable e) {
                return sMnc;
            }
        }
    }

    /**
     * Takes characters 3 and 4 of the subscriber id. For example "46001..." gives "01". Ids
     * shorter than 5 characters, and all builds at Q or above, give "".
     */
    public static String getMncFromSubscriberId(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        try {
            String subscriberId = readSubscriberIdQuiet(context);
            if (subscriberId != null) {
                if (subscriberId.length() >= 5) {
                    return subscriberId.substring(3, 5);
                }

                return "";
            }
            return "";
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * The property may be null. In that case the lookup simply repeats on the next call, since
     * isEmpty treats null as empty.
     */
    public static String getCpuArch() {
        if (!TextUtils.isEmpty(sCpuArch)) {
            return sCpuArch;
        }

        sCpuArch = System.getProperty("os.arch");
        return sCpuArch;
    }

    /** The operating system's name. */
    public static String getOsName() {
        return "android";
    }

    /** The id of the device's time zone, e.g. "Asia/Shanghai". */
    public static String getTimezone(Context context) {
        return TimeZone.getDefault().getID();
    }

    /**
     * Returns the cached OAID. On the main thread it starts a background read and returns
     * immediately, usually with "", so callers must tolerate an empty first answer. Once any
     * provider has failed, sFetchFailed makes this return "" permanently.
     */
    public static String getOaid(final Context context) {
        try {
            if (sFetchFailed) {
                return "";
            }
            if (!TextUtils.isEmpty(sCachedOaid)) {
                return sCachedOaid;
            }
            // This is set after a lookup attempt, so an empty result is not retried.
            if (sOaidFetched) {
                return sCachedOaid;
            }
            // Off the main thread the read runs inline and blocks, for up to about 1.5 s in the
            // service-binding case.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                sOaidFetched = true;
                return readOaidByManufacturer(context);
            }
            // the service binding waits, so it must not run on the main thread
            GlobalThreadPool.getCachedInstance().execute(new ThreadTask() {
                @Override
                public final void runTask() {
                    readOaidByManufacturer(context);
                    sOaidFetched = true;
                }
            });
            return sCachedOaid;
        } catch (Throwable e) {
            return sCachedOaid;
        }
    }

    /**
     * Returns "" at API 29 and above. Between 26 and 28 the id is read by reflection once the
     * phone-state permission is granted. Below 26 nothing is read and "" is returned, and the
     * fetched flag is never set, so each call repeats the checks.
     */
    public static String getMeid(Context context) {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.Q) {
            return "";
        } else {
            try {
                if (sMeid != null && !"".equals(sMeid)) {
                    return sMeid;
                } else if (!hasPermission(context, ByteUtil.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfUEhPTkVfU1RBVEU="))) {
                    return sMeid;
                } else {
                    TelephonyManager tm = getTelephonyManager(context);
                    if (tm == null) {
                        return "";
                    } else if (sMeidFetched) {
                        return sMeid;
                    } else {
                        if (version >= Build.VERSION_CODES.O) {
                            Method method = ByteUtil.getMethod(tm.getClass(), "QZ2V0TWVpZA==");
                            if (method != null) {
                                sMeid = (String) method.invoke(tm);
                            }

                            // A null result from reflection is normalised to "" so callers never
                            // see null from this path.
                            if (sMeid == null) {
                                sMeid = "";
                            }

                            sMeidFetched = true;
                        }

                        return sMeid;
                    }
                }
            } catch (Throwable e) {
                return sMeid;
            }
        }
    }

    /**
     * A null result from Settings is cached as fetched but returned as "".
     */
    public static String getAndroidId(Context context) {
        if (!TextUtils.isEmpty(sAndroidId)) {
            return sAndroidId;
        } else if (sAndroidIdFetched) {
            return sAndroidId;
        } else {
            try {
                // The setting name is produced by decoding bytes from RandomUtil.
                sAndroidId = Settings.Secure.getString(context.getContentResolver(), ByteUtil.decode((new String(RandomUtil.getBytes(13)))));
                sAndroidIdFetched = true;
            } catch (Throwable e) {
                return sAndroidId;
            }

            return sAndroidId == null ? "" : sAndroidId;
        }
    }

    /**
     * Returns "" at Q and above or without the permission. From O the serial comes from a
     * reflected static method, invoked with Build.class as the unused receiver. Between API 9 and
     * O it comes from the Build field.
     */
    public static String getSerial(Context context) {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.Q) {
            return "";
        } else if (!TextUtils.isEmpty(sSerial)) {
            return sSerial;
        } else if (sSerialFetched) {
            return sSerial;
        } else if (!hasPermission(context, ByteUtil.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfUEhPTkVfU1RBVEU="))) {
            return "";
        } else {
            try {
                if (version >= Build.VERSION_CODES.O) {
                    Method method = ByteUtil.getMethod(Build.class, "MZ2V0U2VyaWFs");
                    // A null from reflection is cached and marks the lookup done, yet it is
                    // returned as null here. Only the fallback path below maps null to "".
                    String serial = (String) method.invoke(Build.class);
                    sSerial = serial;
                    sSerialFetched = true;
                    return serial;
                } else if (version >= Build.VERSION_CODES.GINGERBREAD) {
                    sSerial = Build.SERIAL;
                    sSerialFetched = true;
                }
            } catch (Throwable e) {
            }

            return sSerial == null ? "" : sSerial;
        }
    }

    /**
     * Formats the display as "<short side>*<long side>", for example 1080*1920 in either
     * orientation, so rotation does not change the value. The first non-empty result is cached for
     * the life of the process.
     */
    static String getScreenResolution(Context context) {
        try {
            if (sResolution != null && !"".equals(sResolution)) {
                return sResolution;
            } else {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager == null) {
                    return "";
                } else {
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    int widthPixels = dm.widthPixels;
                    int heightPixels = dm.heightPixels;
                    if (heightPixels > widthPixels) {
                        sResolution = widthPixels + "*";
                        sResolution = sResolution + heightPixels;
                    } else {
                        sResolution = heightPixels + "*";
                        sResolution = sResolution + widthPixels;
                    }

                    return sResolution;
                }
            }
        } catch (Throwable e) {
            return sResolution;
        }
    }

    /**
     * Returns the platform type name of the active network, or "" without the permission, with no
     * active network, or on error. The result is not cached.
     */
    public static String getNetworkTypeName(Context context) {
        try {
            if (!hasPermission(context, ByteUtil.decode("AYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19ORVRXT1JLX1NUQVRF"))) {
                return "";
            } else {
                ConnectivityManager connectivityManager = getConnectivityManager(context);
                if (connectivityManager == null) {
                    return "";
                } else {
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    return info == null ? "" : info.getTypeName();
                }
            }
        } catch (Throwable e) {
            return "";
        }
    }


    /**
     * Decrypts the stored, encoded id. The first missing value or decode failure sets
     * sDecodeEnabled to false, which disables this path for the rest of the process.
     */
    private static String getDecryptedDeviceId(Context context) {
        if (!sDecodeEnabled) {
            return "";
        } else {
            String encoded = null;

            try {
                encoded = getStoredDeviceId(context);
            } catch (Throwable e) {
            }

            if (TextUtils.isEmpty(encoded)) {
                sDecodeEnabled = false;
                return "";
            } else {
                try {
                    // Both key arrays are UTF-8 bytes of decoded constants. Their order in the
                    // decrypt call matters: decryptKey first, then the ciphertext, then key.
                    byte[] key = ByteUtil.decode("MAAAAAAAAAAAAAAAAAAAAAA").getBytes("UTF-8");
                    byte[] encrypted = CipherUtil.decodeBytes(encoded);
                    byte[] decryptKey = ByteUtil.decode("HYW1hcGFkaXVhbWFwYWRpdWFtYXBhZGl1YW1hcGFkaXU").getBytes("UTF-8");
                    return new String(CipherUtil.decrypt(decryptKey, encrypted, key), "UTF-8");
                } catch (Throwable e) {
                    sDecodeEnabled = false;
                    return "";
                }
            }
        }
    }

    /**
     * Prefers the copy in the backup file on storage and falls back to shared preferences. Returns
     * "" if both are empty or the context is null.
     */
    private static String getStoredDeviceId(Context context) {
        String newId = "";
        try {
            newId = readBackupDeviceId(context);
        } catch (Throwable e) {
        }

        if (!TextUtils.isEmpty(newId)) {
            return newId;
        } else if (context == null) {
            return "";
        } else {
            SharedPreferences prefs = context.getSharedPreferences(ByteUtil.decode("SU2hhcmVkUHJlZmVyZW5jZUFkaXU"), 0);
            return prefs.getString(PrefKeyHelper.makeKey(ByteUtil.decode("RYW1hcF9kZXZpY2VfYWRpdQ")), "");
        }
    }

    // Returns the path of the first storage volume whose flag reports false.
    private static String getStorageVolumePath(Context context) {
        // The volume list is read by reflection; below API 9 the method returns null. Any
        // reflection failure also yields null, and so does a list in which every volume reports
        // true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return null;
        }
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService("storage");
            Class<?> itemClass = Class.forName(ByteUtil.decode("SYW5kcm9pZC5vcy5zdG9yYWdlLlN0b3JhZ2VWb2x1bWU"));
            Method listMethod = storageManager.getClass().getMethod(ByteUtil.decode("MZ2V0Vm9sdW1lTGlzdA"));
            Method pathMethod = itemClass.getMethod(ByteUtil.decode("FZ2V0UGF0aA"));
            Method checkMethod = itemClass.getMethod(ByteUtil.decode("DaXNSZW1vdmFibGU"));
            Object items = listMethod.invoke(storageManager);
            int length = Array.getLength(items);
            for (int i = 0; i < length; i++) {
                Object item = Array.get(items, i);
                String path = (String) pathMethod.invoke(item);
                if (!(Boolean) checkMethod.invoke(item)) {
                    return path;
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    // The backup file holds "<key><separator><id>"; the id is returned only when the key matches.
    private static String readBackupDeviceId(Context context) {
        String expectedKey = PrefKeyHelper.makeKey(ByteUtil.decode("LYW1hcF9kZXZpY2VfYWRpdQ"));
        String storagePath = getStorageVolumePath(context);
        if (TextUtils.isEmpty(storagePath)) {
            return "";
        }
        String dirPath = storagePath + File.separator + ByteUtil.decode("KYmFja3Vwcw");
        File file = new File(dirPath, ByteUtil.decode("MLmFkaXU"));
        if (file.exists() && file.canRead()) {
            if (file.length() == 0L) {
                file.delete();
                return "";
            }
            ByteArrayOutputStream outputStream = null;
            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = new RandomAccessFile(file, "r");
                // The file is read in 1024-byte chunks until EOF into memory, then decoded as
                // UTF-8 in one piece so a multi-byte character split across chunks is still read
                // correctly.
                byte[] buffer = new byte[1024];
                outputStream = new ByteArrayOutputStream();
                while (true) {
                    int read = randomAccessFile.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                String content = new String(outputStream.toByteArray(), "UTF-8");
                String[] parts;
                if (!TextUtils.isEmpty(content) && content.contains(ByteUtil.decode("SIw"))
                        && (parts = content.split(ByteUtil.decode("SIw"))) != null && parts.length == 2
                        && TextUtils.equals(expectedKey, parts[0])) {
                    return parts[1];
                }
            } catch (Throwable e) {
            } finally {
                closeQuietly(outputStream);
                closeQuietly(randomAccessFile);
            }
        }
        return "";
    }

    /**
     * Creates and registers the single monitor lazily. It is synchronized so concurrent first
     * calls register only one listener. A null context returns null and leaves registration for a
     * later call.
     */
    private static synchronized NetworkChangeMonitor getNetworkChangeMonitor(Context context) {
        if (sNetworkListener == null) {
            if (context == null) {
                return null;
            }
            sNetworkListener = new NetworkChangeMonitor();
            // The application context is registered so the listener does not hold on to an
            // Activity.
            sNetworkListener.registerListener(context.getApplicationContext());
        }
        return sNetworkListener;
    }

    /**
     * Returns the cached or locally decrypted id. Otherwise it starts one background request and
     * returns "" straight away; the result appears in sCachedResult only on a later call.
     */
    public static String fetchRemoteDeviceId(final Context context) {
        try {
            if (!TextUtils.isEmpty(sCachedResult)) {
                return sCachedResult;
            } else if (context == null) {
                return "";
            } else {
                sCachedResult = getDecryptedDeviceId(context);
                if (!TextUtils.isEmpty(sCachedResult)) {
                    return sCachedResult;
                } else if (getDelegate() == null) {
                    return "";
                } else if (sTaskRunning) {
                    return "";
                } else {
                    // sTaskRunning is never reset, so at most one request is started per process,
                    // even if that request fails.
                    sTaskRunning = true;
                    GlobalThreadPool.getCachedInstance().execute(new ThreadTask() {
                        @Override
                        public final void runTask() {
                            try {
                                Map<String, String> headers = sCallback.getHeaders();
                                // The first argument may trigger the settings, preferences and
                                // file lookups of getDeviceIdCached on this worker thread.
                                String payload = sCallback.requestConfig(DeviceIdUtil.getDeviceIdCached(context), "", "", readSubscriberIdQuiet(context));
                                if (TextUtils.isEmpty(payload)) {
                                    return;
                                }

                                ConnectionDegradeHelper.getInstance();
                                HttpResponse response = ConnectionDegradeHelper.request(sCallback.encryptBody(payload.getBytes(), headers));

                                String decoded = sCallback.decryptResponse(context, new String(response.data));
                                // An empty response leaves the cache empty. Because the running
                                // flag stays set, no further request is made.
                                if (!TextUtils.isEmpty(decoded)) {
                                    sCachedResult = decoded;
                                }
                            } catch (Throwable ignored) {
                            }

                        }
                    });
                    return "";
                }
            }
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getFallbackId() {
        return sFallbackId;
    }


    private static NetworkInfo getNetworkInfo(Context context) {
        if (!hasPermission(context, ByteUtil.decode("AYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19ORVRXT1JLX1NUQVRF"))) {
            return null;
        } else {
            ConnectivityManager cm = getConnectivityManager(context);
            return cm == null ? null : cm.getActiveNetworkInfo();
        }
    }

    /**
     * An unknown or absent SIM state counts as no SIM. Any other state counts as present.
     */
    private static boolean hasSimCard(Context context) {
        TelephonyManager tm = getTelephonyManager(context);
        if (tm == null) {
            return false;
        } else {
            int simState = tm.getSimState();
            return simState != TelephonyManager.SIM_STATE_UNKNOWN && simState != TelephonyManager.SIM_STATE_ABSENT;
        }
    }

    /**
     * Prefers the SIM operator name and falls back to the network operator name. The result is
     * cached until resetCache clears it.
     */
    private static String getSimOperatorName(Context context) {
        if (sSimOperatorFetched) {
            return sSimOperatorName;
        } else {
            getNetworkChangeMonitor(context);
            if (!hasPermission(context, ByteUtil.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfUEhPTkVfU1RBVEU="))) {
                return sSimOperatorName;
            } else {
                TelephonyManager tm = getTelephonyManager(context);
                if (tm == null) {
                    return sSimOperatorName;
                } else {
                    sSimOperatorName = tm.getSimOperatorName();
                    if (TextUtils.isEmpty(sSimOperatorName)) {
                        sSimOperatorName = tm.getNetworkOperatorName();
                    }

                    sSimOperatorFetched = true;
                    return sSimOperatorName;
                }
            }
        }
    }


    /**
     * Returns "" at Q and above. A SIM going from absent to present clears the cached id so it is
     * read again. A SIM removal keeps the old value but blocks new reads through sSimReady.
     */
    private static String readSubscriberId(Context context) throws InvocationTargetException, IllegalAccessException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        boolean hasCard = hasSimCard(context);
        if (sSimReady != hasCard) {
            if (hasCard) {
                sSubscriberId = "";
                sSubscriberIdFetched = false;
            }

            sSimReady = hasCard;
        }

        if (sSubscriberId != null && !"".equals(sSubscriberId)) {
            return sSubscriberId;
        } else if (sSubscriberIdFetched) {
            // The fetched flag also remembers an empty result, so without a SIM change the lookup
            // is not repeated.
            return sSubscriberId;
        } else if (!sSimReady) {
            return "";
        } else if (!hasPermission(context, ByteUtil.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfUEhPTkVfU1RBVEU="))) {
            return sSubscriberId;
        } else {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null) {
                return "";
            } else {
                Method m = ByteUtil.getMethod(tm.getClass(), "UZ2V0U3Vic2NyaWJlcklk");
                if (m != null) {
                    sSubscriberId = (String) m.invoke(tm);
                }

                if (sSubscriberId == null) {
                    sSubscriberId = "";
                }

                sSubscriberIdFetched = true;
                return sSubscriberId;
            }
        }
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Returns the ConnectivityManager type of the active network, or -1. "No active network" is
     * cached as fetched with -1 until resetCache runs. A missing permission or a null context is
     * not cached and is retried.
     */
    private static int getActiveNetworkType(Context context) {
        if (sNetworkTypeFetched) {
            return sNetworkType;
        } else {
            getNetworkChangeMonitor(context);
            if (context != null && hasPermission(context, ByteUtil.decode("AYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19ORVRXT1JLX1NUQVRF"))) {
                ConnectivityManager cm = getConnectivityManager(context);
                if (cm == null) {
                    return sNetworkType;
                } else {
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info == null) {
                        sNetworkTypeFetched = true;
                        return sNetworkType;
                    } else {
                        sNetworkType = info.getType();
                        sNetworkTypeFetched = true;
                        return sNetworkType;
                    }
                }
            } else {
                return sNetworkType;
            }
        }
    }

    /**
     * Returns the TelephonyManager network type code, or -1 without the permission. The value is
     * cached until a connectivity change calls resetCache.
     */
    private static int getCellNetworkType(Context context) {
        if (sNetworkTypeCodeFetched) {
            return sNetworkTypeCode;
        } else {
            getNetworkChangeMonitor(context);
            if (!hasPermission(context, ByteUtil.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfUEhPTkVfU1RBVEU="))) {
                return sNetworkTypeCode;
            } else {
                TelephonyManager tm = getTelephonyManager(context);
                if (tm == null) {
                    return sNetworkTypeCode;
                } else {
                    sNetworkTypeCode = tm.getNetworkType();
                    sNetworkTypeCodeFetched = true;
                    return sNetworkTypeCode;
                }
            }
        }
    }


    static String[] emptyStringPair() {
        return new String[]{"", ""};
    }

    /**
     * Sums root and external storage sizes in MB, where 1048576 = 1024 * 1024. For example
     * 4096-byte blocks * 262144 blocks gives 1024 MB. Zero is treated as "not computed", so a
     * failure is retried on every call.
     */
    public static long getStorageSizeMb() {
        if (sStorageMb != 0L) {
            return sStorageMb;
        } else {
            try {
                StatFs rootStat = new StatFs(Environment.getRootDirectory().getAbsolutePath());
                StatFs sdCardStat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                long blockSize;
                long totalBlocks;
                long rootSize;
                long sdCardSize;
                // The Long variants exist from API 18. Before that the int getters are widened to
                // long before multiplying, so the product does not overflow int.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    blockSize = rootStat.getBlockSizeLong();
                    totalBlocks = rootStat.getBlockCountLong();
                    rootSize = blockSize * totalBlocks / 1048576L;
                    blockSize = sdCardStat.getBlockSizeLong();
                    totalBlocks = sdCardStat.getBlockCountLong();
                    sdCardSize = blockSize * totalBlocks / 1048576L;
                } else {
                    blockSize = (long) rootStat.getBlockSize();
                    totalBlocks = (long) rootStat.getBlockCount();
                    rootSize = blockSize * totalBlocks / 1048576L;
                    blockSize = (long) sdCardStat.getBlockSize();
                    totalBlocks = (long) sdCardStat.getBlockCount();
                    sdCardSize = blockSize * totalBlocks / 1048576L;
                }

                sStorageMb = rootSize + sdCardSize;
            } catch (Throwable e) {
            }

            return sStorageMb;
        }
    }

    /**
     * Returns total RAM in MB. Both branches first produce kB: totalMem is in bytes and is divided
     * by 1024 once, and the first /proc/meminfo line reports kB. The final division by 1024 gives
     * MB. For example totalMem 4294967296 bytes gives 4194304 kB and then 4096 MB. A result of 0
     * is not cached and is retried.
     */
    public static int getTotalMemoryMb(Context context) {
        if (sMemoryMb != 0) {
            return sMemoryMb;
        } else {
            int memory = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am == null) {
                    return 0;
                } else {
                    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(mi);
                    // The int cast holds kB values up to about 2 TB of RAM.
                    memory = (int) (mi.totalMem / 1024L);
                }
            } else {
                BufferedReader reader = null;

                try {
                    File file = new File("/proc/meminfo");
                    reader = new BufferedReader(new FileReader(file));
                    // Expects a first line like "MemTotal: 3891204 kB", where the number is the
                    // second whitespace-separated field. Any parse error leaves memory at 0.
                    String[] parts = reader.readLine().split("\\s+");
                    memory = Integer.parseInt(parts[1]);
                } catch (Throwable e) {
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                    }

                }
            }

            sMemoryMb = memory / 1024;
            return sMemoryMb;
        }
    }

    /**
     * Joins the per-slot ids with the delimiter, for slots 0 to sSimCount - 1. Only API 21 to 28
     * is supported. The result is cached once fetched, and later calls return the cached string
     * whatever delimiter they pass.
     */
    public static String getJoinedImeis(Context context, String delimiter) {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.Q) {
            return "";
        } else if (version < Build.VERSION_CODES.LOLLIPOP) {
            return "";
        } else {
            try {
                if (!TextUtils.isEmpty(sImeiList)) {
                    return sImeiList;
                } else if (sImeiListFetched) {
                    return sImeiList;
                } else {
                    TelephonyManager tm = getTelephonyManager(context);
                    // The slot count is looked up once by reflection. A failure counts as 0 slots,
                    // which produces an empty result.
                    if (sSimCount == -1) {
                        Method method = ByteUtil.getMethod(TelephonyManager.class, "UZ2V0UGhvbmVDb3VudA=");
                        if (method != null) {
                            try {
                                sSimCount = (Integer) method.invoke(tm);
                            } catch (Throwable e) {
                                sSimCount = 0;
                            }
                        } else {
                            sSimCount = 0;
                        }
                    }

                    Method imeiMethod = ByteUtil.getMethod(TelephonyManager.class, "MZ2V0SW1laQ=", Integer.TYPE);
                    if (imeiMethod == null) {
                        sSimCount = 0;
                        sImeiListFetched = true;
                        return "";
                    } else {
                        StringBuilder builder = new StringBuilder();

                        try {
                            // If one slot throws, the loop stops and the slots already appended
                            // are kept. A null id is appended as the text "null".
                            for (int i = 0; i < sSimCount; ++i) {
                                builder.append((String) imeiMethod.invoke(tm, i));
                                builder.append(delimiter);
                            }
                        } catch (Throwable e) {
                        }

                        String result = builder.toString();
                        if (result.length() == 0) {
                            sSimCount = 0;
                            sImeiListFetched = true;
                            return "";
                        } else {
                            // drop the trailing delimiter
                            sImeiList = result.substring(0, result.length() - delimiter.length());
                            sImeiListFetched = true;
                            return sImeiList;
                        }
                    }
                }
            } catch (Throwable e) {
                return "";
            }
        }
    }

    /**
     * Concatenates three ids as "imei#remote#best". Empty parts still keep their separators, for
     * example "##amap..." when only the generated id exists.
     */
    public static String getCompositeId(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append(getImei(context));
        builder.append("#");
        builder.append(fetchRemoteDeviceId(context));
        builder.append("#");
        builder.append(getBestDeviceId(context));
        return builder.toString();
    }

    /**
     * Tries each source in priority order and returns the first non-empty one. The generated id is
     * the last resort. A throw from any source ends the chain with the value found so far, which
     * may be "".
     */
    public static String getBestDeviceId(Context context) {
        String id = "";
        try {
            id = getImei(context);
            if (TextUtils.isEmpty(id)) {
                id = fetchRemoteDeviceId(context);
            }

            if (TextUtils.isEmpty(id)) {
                id = getDeviceIdCached(context);
            }

            if (TextUtils.isEmpty(id)) {
                // This may start a background read and return "" on the main thread, so the chain
                // continues to the Android id.
                id = getOaid(context);
            }

            if (TextUtils.isEmpty(id)) {
                id = getAndroidId(context);
            }

            if (TextUtils.isEmpty(id)) {
                id = getGeneratedId(context);
            }
        } catch (Throwable ignored) {
        }

        return id;
    }

    /**
     * Returns "" at API 29 and above. Below 26 the value comes from the older reflected getter;
     * from 26 on it comes from the newer one. The result is cached once read, even when it is
     * empty.
     */
    public static String getImei(Context context) {
        try {
            int version = Build.VERSION.SDK_INT;
            if (version >= Build.VERSION_CODES.Q) {
                return "";
            } else if (sImei != null && !"".equals(sImei)) {
                return sImei;
            } else if (sImeiFetched) {
                return sImei;
            } else if (!hasPermission(context, ByteUtil.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfUEhPTkVfU1RBVEU="))) {
                return sImei;
            } else {
                TelephonyManager tm = getTelephonyManager(context);
                if (tm == null) {
                    return "";
                } else {
                    Method method = ByteUtil.getMethod(tm.getClass(), "QZ2V0RGV2aWNlSWQ");
                    if (version >= Build.VERSION_CODES.O) {
                        method = ByteUtil.getMethod(tm.getClass(), "QZ2V0SW1laQ==");
                    }

                    if (method != null) {
                        sImei = (String) method.invoke(tm);
                    }

                    if (sImei == null) {
                        sImei = "";
                    }

                    sImeiFetched = true;
                    return sImei;
                }
            }
        } catch (Throwable e) {
            return sImei;
        }
    }

    public static String readSubscriberIdQuiet(Context context) {
        try {
            return readSubscriberId(context);
        } catch (Throwable e) {
            return "";
        }
    }


    /**
     * Prefers the "UTDID2" key and falls back to "UTDID" in the same preferences file.
     */
    private static String readUtdidFromPrefs(Context context) {
        try {
            String id = SharedPrefsUtil2.getString(context, "Alvin2", "UTDID2", "");
            return TextUtils.isEmpty(id) ? SharedPrefsUtil2.getString(context, "Alvin2", "UTDID", "") : id;
        } catch (Throwable e) {
            return "";
        }
    }

    // Reads the text of the element whose attribute marks it as the UTDID entry.
    private static String readUtdidFromFile(Context context) {
        InputStream inputStream = null;

        try {
            if (!ByteUtil.checkPermission(context, "android.permission.READ_EXTERNAL_STORAGE") || !"mounted".equals(Environment.getExternalStorageState())) {
                return "";
            }

            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.UTSystemConfig/Global/Alvin2.xml";
            File xmlFile = new File(path);
            XmlPullParser pullParser = Xml.newPullParser();
            // The event type is taken before setInput, so the first loop iteration sees the
            // initial START_DOCUMENT state and then advances.
            int eventType = pullParser.getEventType();
            inputStream = new FileInputStream(xmlFile);
            pullParser.setInput(inputStream, "utf-8");
            boolean hasKey = false;

            while (XmlPullParser.END_DOCUMENT != eventType) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (pullParser.getAttributeCount() > 0) {
                            int attrs = pullParser.getAttributeCount();

                            for (int i = 0; i < attrs; ++i) {
                                String attrValue = pullParser.getAttributeValue(i);
                                if ("UTDID2".equals(attrValue) || "UTDID".equals(attrValue)) {
                                    hasKey = true;
                                    break;
                                }
                            }
                        }
                        break;
                    // An end tag clears the match, so only text directly inside the matched
                    // element is returned.
                    case XmlPullParser.END_TAG:
                        hasKey = false;
                        break;
                    case XmlPullParser.TEXT:
                        if (hasKey) {
                            return pullParser.getText();
                        }
                        break;
                    default:
                }

                eventType = pullParser.next();
            }

            return "";
        } catch (Throwable e) {
            return "";
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Reads the id through a reflected provider class. A failure is reported and sets
     * sFetchFailed, which stops every later OAID lookup in this process.
     */
    private static String readOaidFromIdProvider(Context context) {
        try {
            String className = ByteUtil.decode("WY29tLmFuZHJvaWQuaWQuaW1wbC5JZFByb3ZpZGVySW1wbA");
            Class<?> providerClass = Class.forName(className);
            Object provider = providerClass.newInstance();
            Object oaid = providerClass.getMethod(ByteUtil.decode("MZ2V0T0FJRA"), Context.class).invoke(provider, context);
            if (oaid != null) {
                sCachedOaid = (String) oaid;
                return sCachedOaid;
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "oa", "xm");
            sFetchFailed = true;
            return sCachedOaid;
        }

        return sCachedOaid;
    }

    /**
     * Binds to a vendor id service chosen by type (2, 4 or 5). Any other type marks the lookup
     * failed. OpenIdConnection fills sCachedOaid on connect; this thread polls for it and then
     * unbinds.
     */
    private static String readOaidFromService(Context context, int type) {
        try {
            Intent intent = new Intent();
            if (type == 2) {
                intent.setAction(ByteUtil.decode("WY29tLnVvZGlzLm9wZW5kZXZpY2UuT1BFTklEU19TRVJWSUNF"));
                intent.setPackage(ByteUtil.decode("UY29tLmh1YXdlaS5od2lk"));
            } else if (type == 4) {
                intent.setClassName(ByteUtil.decode("WY29tLnNhbXN1bmcuYW5kcm9pZC5kZXZpY2VpZHNlcnZpY2U"), ByteUtil.decode("QY29tLnNhbXN1bmcuYW5kcm9pZC5kZXZpY2VpZHNlcnZpY2UuRGV2aWNlSWRTZXJ2aWNl"));
            } else {
                if (type != 5) {
                    sFetchFailed = true;
                    return sCachedOaid;
                }

                intent.setClassName(ByteUtil.decode("YY29tLmhleXRhcC5vcGVuaWQ"), ByteUtil.decode("SY29tLmhleXRhcC5vcGVuaWQuSWRlbnRpZnlTZXJ2aWNl"));
                intent.setAction(ByteUtil.decode("EYWN0aW9uLmNvbS5oZXl0YXAub3BlbmlkLk9QRU5fSURfU0VSVklDRQ"));
            }

            OpenIdConnection connection = new OpenIdConnection(context, type);
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                // wait up to about 1.5 s for the connection to deliver the id
                for (int time = 0; time < 100 && TextUtils.isEmpty(sCachedOaid); ++time) {
                    Thread.sleep(15L);
                }

                // Unbinding happens whether or not the id arrived within the wait. A late reply
                // after unbind is not read.
                context.unbindService(connection);
            }

            return sCachedOaid;
        } catch (Throwable e) {
            ErrorReporter.report(e, "oa", String.valueOf(type));
            sFetchFailed = true;
        }

        return sCachedOaid;
    }


    /**
     * Chooses the OAID source by Build.MANUFACTURER, comparing without regard to case. An
     * unmatched manufacturer sets sFetchFailed, so later calls return "" at once.
     */
    private static String readOaidByManufacturer(Context context) {
        String manufacturer = ByteUtil.decode("IeGlhb21p");
        if (manufacturer.equalsIgnoreCase(Build.MANUFACTURER)) {
            return readOaidFromIdProvider(context);
        } else if (ByteUtil.decode("Idml2bw").equalsIgnoreCase(Build.MANUFACTURER)) {
            return readOaidFromVivo(context);
        } else if (ByteUtil.decode("IaHVhd2Vp").equalsIgnoreCase(Build.MANUFACTURER)) {
            return readOaidFromService(context, 2);
        } else if (ByteUtil.decode("Mc2Ftc3VuZw").equalsIgnoreCase(Build.MANUFACTURER)) {
            return readOaidFromService(context, 4);

        } else {
            if (ByteUtil.decode("IT1BQTw").equalsIgnoreCase(Build.MANUFACTURER) || ByteUtil.decode("MT25lUGx1cw").equalsIgnoreCase(Build.MANUFACTURER)) {
                return readOaidFromService(context, 5);
            }
            sFetchFailed = true;
            return sCachedOaid;
        }
    }

    private static String readOaidFromVivo(Context context) {
        try {
            String url = ByteUtil.decode("QY29udGVudDovL2NvbS52aXZvLnZtcy5JZFByb3ZpZGVyL0lkZW50aWZpZXJJZC9PQUlE");
            Uri uri = Uri.parse(url);
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Every row is scanned, so the value column of the last row wins.
                while (cursor.moveToNext()) {
                    int count = cursor.getColumnCount();

                    for (int i = 0; i < count; ++i) {
                        if (ByteUtil.decode("IdmFsdWU").equals(cursor.getColumnName(i))) {
                            sCachedOaid = cursor.getString(i);
                            break;
                        }
                    }
                }

                cursor.close();
            }
        } catch (Throwable e) {
            sFetchFailed = true;
            ErrorReporter.report(e, "oa", "vivo");
        }

        return sCachedOaid;
    }

    /**
     * Creates "amap" plus a random UUID on first use, stores it encoded in the "open_common"
     * preferences under "a1", and decodes the stored form on later runs. The same id therefore
     * survives restarts until app data is cleared.
     */
    private static String getGeneratedId(Context context) {
        if (!TextUtils.isEmpty(sGeneratedId)) {
            return sGeneratedId;
        } else {
            try {
                String stored = SharedPrefsUtil2.getString(context, "open_common", "a1", "");
                if (TextUtils.isEmpty(stored)) {
                    sGeneratedId = "amap";
                    // UUID strings contain hyphens, not underscores, so the replace leaves them
                    // unchanged; the id keeps its hyphens.
                    sGeneratedId = sGeneratedId + UUID.randomUUID().toString().replace("_", "").toLowerCase();
                    SharedPreferences.Editor editor = PrefsHelper.getEditor(context, "open_common");
                    PrefsHelper.putString(editor, "a1", ByteUtil.encode(sGeneratedId));
                    PrefsHelper.commit(editor);
                } else {
                    sGeneratedId = ByteUtil.decode(stored);
                }
            } catch (Throwable e) {
            }

            return sGeneratedId;
        }
    }

    /**
     * Clears DeviceIdUtil's network caches on connectivity changes. Below N it uses the broadcast;
     * from N it uses a network callback, which requires the network-state permission. The static
     * fields make registration happen at most once per process.
     */
    public static final class NetworkChangeMonitor {
        private static BroadcastReceiver receiver;

        private static Context appContext;

        private static ConnectivityManager connectivityManager;

        private static NetworkRequest networkRequest;
        private static ConnectivityManager.NetworkCallback networkCallback;

        @SuppressLint({"WrongConstant"})
        public final void registerListener(final Context context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (context != null && receiver == null) {
                    receiver = new BroadcastReceiver() {
                        @Override
                        public final void onReceive(Context context, Intent intent) {
                            if (ByteUtil.decode("WYW5kcm9pZC5uZXQuY29ubi5DT05ORUNUSVZJVFlfQ0hBTkdF").equals(intent.getAction())) {
                                DeviceIdUtil.resetCache();
                            }

                        }
                    };
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ByteUtil.decode("WYW5kcm9pZC5uZXQuY29ubi5DT05ORUNUSVZJVFlfQ0hBTkdF"));

                    context.registerReceiver(receiver, filter);
                }
            } else if (hasPermission(context, ByteUtil.decode("AYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19ORVRXT1JLX1NUQVRF"))) {

                if (context != null && connectivityManager == null) {
                    connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                    if (connectivityManager == null) {
                        return;
                    }
                    // Any data network (mobile or Wi-Fi) that comes or goes triggers the callback.
                    networkRequest = (new NetworkRequest.Builder())
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .build();
                    networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            DeviceIdUtil.resetCache();
                        }

                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            DeviceIdUtil.resetCache();
                        }
                    };

                    connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
                    appContext = context;
                    return;
                }

            }
        }
    }

    /**
     * A null context counts as not granted.
     */
    private static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Binder client for the vendor id services. On connect it sends transaction 1 with the
     * interface token for its type and stores the reply string as the OAID.
     */
    static final class OpenIdConnection implements ServiceConnection {
        private Context context;
        private int serviceType;

        private static String cachedSignatureHash;

        /**
         * Returns the lower-case hex digest of the first signing certificate, cached after the
         * first non-empty result.
         */
        private String getSignatureHash() {
            try {
                if (!TextUtils.isEmpty(cachedSignatureHash)) {
                    return cachedSignatureHash;
                } else {
                    byte[] bytes = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                    MessageDigest md = MessageDigest.getInstance(ByteUtil.decode("IU0hBMQ"));
                    byte[] digested = md.digest(bytes);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < digested.length; ++i) {
                        // OR-ing with 256 forces three hex digits, and substring(1, 3) keeps the
                        // last two. For example byte 0x0A gives "10a", which becomes "0a".
                        String s = Integer.toHexString(256 | digested[i] & 255);
                        sb.append(s.substring(1, 3));
                    }
                    String result = sb.toString();
                    if (!TextUtils.isEmpty(result)) {
                        cachedSignatureHash = result;
                    }
                    return result;
                }
            } catch (Throwable e) {
                return "";
            }
        }

        OpenIdConnection(Context context, int serviceType) {
            this.context = context;
            this.serviceType = serviceType;
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                boolean valid = true;
                String token;
                switch (this.serviceType) {
                    case 2:
                        token = ByteUtil.decode("UY29tLnVvZGlzLm9wZW5kZXZpY2UuYWlkbC5PcGVuRGV2aWNlSWRlbnRpZmllclNlcnZpY2U");
                        data.writeInterfaceToken(token);
                        break;
                    case 4:
                        token = ByteUtil.decode("UY29tLnNhbXN1bmcuYW5kcm9pZC5kZXZpY2VpZHNlcnZpY2UuSURldmljZUlkU2VydmljZQ");
                        data.writeInterfaceToken(token);
                        break;
                    case 5:
                        token = ByteUtil.decode("KY29tLmhleXRhcC5vcGVuaWQuSU9wZW5JRA");
                        data.writeInterfaceToken(token);
                        // Type 5 also sends the package name, the signature hash and a fixed
                        // string after the token, in that order.
                        data.writeString(this.context.getPackageName());
                        data.writeString(this.getSignatureHash());
                        data.writeString(ByteUtil.decode("IT1VJRA"));
                        break;
                    default:
                        valid = false;
                }

                if (valid) {
                    service.transact(1, data, reply, 0);
                    // readException rethrows any error the service wrote into the reply, so a
                    // failed call is reported instead of being read as the id.
                    reply.readException();
                    sCachedOaid = reply.readString();
                }
            } catch (Throwable e) {
                ErrorReporter.report(e, "oac", String.valueOf(this.serviceType));
            } finally {
                // Both parcels are recycled on every path, including errors and unknown types.
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Only the first callback is kept. Later calls are ignored, so the callback cannot be replaced
     * or cleared here.
     */
    public static void setCallback(DeviceIdCallback callback) {
        if (sCallback == null) {
            sCallback = callback;
        }
    }

    public static DeviceIdCallback getDelegate() {
        return sCallback;
    }

    /**
     * Hooks used by the remote id request: build the request, encrypt it, supply headers, decrypt
     * the response, and provide a custom id.
     */
    public interface DeviceIdCallback {
        String requestConfig(String deviceId, String extraInfo, String extraData, String subscriberId);

        EncryptedPayload encryptBody(byte[] body, Map<String, String> headers);

        String decryptResponse(Context context, String response);

        Map<String, String> getHeaders();

        String getCustomId();
    }
}
