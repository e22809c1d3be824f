/*
 * Gathers device and environment facts for a push client (hardware identifiers, network state,
 * screen size, charging level) and keeps a persistent device id, which resolveDeviceId takes from
 * a cache, system settings or a file on external storage, or generates and then writes back to
 * those stores. It also checks that the host app declares the services, receivers and permissions
 * the push client needs, schedules JobScheduler jobs and a heartbeat alarm, manages a partial wake
 * lock through WakeLockHolder, and sends package-scoped broadcasts. Every text constant comes from
 * the strings table that the static initializer fills once through decode, and the other methods
 * index into that table. Static fields (the dynamic receiver, the id source, the wake-lock start
 * time and the permission lists) carry state from one call to the next.
 */
package cn.jiguang.file;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import cn.jiguang.core.PushConstants;
import cn.jiguang.core.cache.CacheManager;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.core.device.WakeLockHolder;
import cn.jiguang.core.push.PushSwitch;
import cn.jiguang.core.store.CacheStore;
import cn.jiguang.log.Logger;
import cn.jpush.android.service.AlarmReceiver;
import cn.jpush.android.service.PushJobService;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.security.auth.x500.X500Principal;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeviceHelper {
	/**
	 * Receiver registered at runtime by registerPushReceiver when the manifest has no PushReceiver
	 * entry; a non-null value marks that registration as active, and unregisterPushReceiver resets
	 * it to null after a successful unregister.
	 */
	private static PushReceiver pushReceiver;
	/**
	 * Constant table filled once in the static block; methods refer to entries only by index, so
	 * entries must keep their positions.
	 */
	private static final String[] strings;
	/**
	 * Records which store resolveDeviceId took its id from, as an IdSource constant minus one; the
	 * static block sets it to 1 before any lookup runs.
	 */
	public static int idSource;
	/**
	 * Values that isAllowedId rejects when an id equals one of them or starts with one of them.
	 */
	private static List<String> blockedPrefixes;
	/**
	 * Wall-clock milliseconds when acquireWakeLock last acquired the lock; releaseWakeLock
	 * subtracts it to log the hold time and then resets it to 0.
	 */
	private static long wakeLockStartTime;
	/**
	 * Permissions that checkPushSetup treats as mandatory; each successful pass of its
	 * package-permission check appends one more entry, so repeated calls can leave repeats, which
	 * are simply checked again.
	 */
	private static final ArrayList<String> requiredPermissions;
	/**
	 * Permissions that checkPushSetup only warns about when missing.
	 */
	private static final ArrayList<String> optionalPermissions;
	/**
	 * Permissions that are also only warned about, with an extra note; the last entry is the same
	 * string getWifiMac and getMacFromInterface check.
	 */
	private static final ArrayList<String> softPermissions;

	static {
		// Encoded source of the table; entry i decodes into strings[i], and its 174 entries match
		// the size of the decoded array below.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "" };
		// The size must equal the encoded array's length, because the loop reads encoded[i] for
		// every slot.
		String[] decoded = new String[174];
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
		// Default id source until resolveDeviceId replaces it.
		idSource = 1;
		blockedPrefixes = new ArrayList<String>();
		blockedPrefixes.add(decode(""));
		blockedPrefixes.add(decode(""));
		blockedPrefixes.add(decode(""));
		blockedPrefixes.add(decode(""));
		wakeLockStartTime = 0L;
		// Both permission lists are created before anything is added, since the adds below run in
		// the same static block.
		requiredPermissions = new ArrayList<String>();
		optionalPermissions = new ArrayList<String>();
		requiredPermissions.add(decode(""));
		requiredPermissions.add(decode(""));
		optionalPermissions.add(decode(""));
		optionalPermissions.add(decode(""));
		optionalPermissions.add(decode(""));
		softPermissions = new ArrayList<String>();
		softPermissions.add(decode(""));
		softPermissions.add(decode(""));
		softPermissions.add(decode(""));
		// Reuses the decoded table entry instead of decoding a separate literal, so this entry
		// always matches strings[127].
		softPermissions.add(strings[127]);
	}

	// Decodes an XOR-obfuscated string literal.
	private static String decode(String s) {
		// Each character is XORed with one of five keys chosen by its position modulo 5, so the
		// keys repeat every five characters; running the result through decode again restores the
		// input because XOR undoes itself.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 80;
				break;
			case 1:
				key = 125;
				break;
			case 2:
				key = 50;
				break;
			case 3:
				key = 120;
				break;
			default:
				key = 85;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	/**
	 * Reads the file named by strings[82] line by line and, for every line containing strings[83],
	 * appends the trimmed remainder after the split index; matches from several lines are joined
	 * with no separator. Returns an empty string when the file is absent or reading throws
	 * IOException.
	 */
	public static String readCpuInfo() {
		String result = "";
		File file = new File(strings[82]);

		if (file.exists()) {
			try {
				BufferedReader br = new BufferedReader(new FileReader(new File(strings[82])));
				String s;

				while ((s = br.readLine()) != null) {
					if (s.contains(strings[83])) {
						int i = s.indexOf("");

						// Taking text only when the index is before the last character keeps
						// substring(i + 1) within the string.
						if (i >= 0 && i < (s.length() - 1)) {
							result += s.substring(i + 1).trim();
						}
					}
				}

				br.close();

			} catch (IOException e) {
			}
		}

		return result;
	}

	/**
	 * 判断SD卡是否可用
	 */
	private static boolean isExternalStorageMounted() {
		// True only when the storage state equals strings[73]; any other state is logged. The id
		// methods use this check to decide whether to try file storage at all.
		boolean bmount = false;
		String state = Environment.getExternalStorageState();

		if (state.equals(strings[73])) {
			bmount = true;
		} else {
			Logger.debug(strings[5], strings[74]);
		}

		return bmount;
	}

	/**
	 * Masks to the low 8 bits so negative bytes map into 128..255; for example (byte) -1 becomes
	 * 255, so toHexString yields "ff" rather than "ffffffff".
	 */
	public static int toUnsignedInt(byte x) {
		return ((int) x) & 0xff;
	}

	/**
	 * Hashes the text with the MessageDigest algorithm named by strings[118] and returns the
	 * digest as lowercase hex; any exception, such as an unknown algorithm, is logged and "" is
	 * returned. getDeviceHash and getMacFromInterface both hash MAC plus model with this overload,
	 * so its output must stay stable for stored hashes to keep matching.
	 */
	public static String digestHex(String xml) {
		String ret = "";
		try {
			MessageDigest digest = MessageDigest.getInstance(strings[118]);
			char[] chars = xml.toCharArray();
			byte[] bytes = new byte[chars.length];
			for (int i = 0; i < chars.length; i++) {
				// The cast keeps only the low 8 bits of each char; ASCII text such as a MAC string
				// maps one to one, while characters above 255 lose their high bits.
				bytes[i] = (byte) chars[i];
			}

			byte[] md5Data = digest.digest(bytes);

			StringBuffer hexString = new StringBuffer();

			for (int i = 0; i < md5Data.length; i++) {
				// The unsigned value keeps toHexString at one or two digits for each digest byte.
				int len = toUnsignedInt(md5Data[i]);
				if (len < 16) {
					hexString.append("");
				}

				hexString.append(Integer.toHexString(len));
			}

			ret = hexString.toString();

		} catch (Exception e) {
			Logger.debug(strings[5], strings[117]);
		}

		return ret;
	}

	/**
	 * Same hex encoding as the String overload, but hashes the caller's bytes as given, with no
	 * character conversion.
	 */
	public static String digestHex(byte[] xml) {
		String ret = "";
		try {
			MessageDigest digest = MessageDigest.getInstance(strings[118]);

			byte[] md5Data = digest.digest(xml);

			StringBuffer hexString = new StringBuffer();

			for (int i = 0; i < md5Data.length; i++) {
				int len = toUnsignedInt(md5Data[i]);
				if (len < 16) {
					hexString.append("");
				}

				hexString.append(Integer.toHexString(len));
			}

			ret = hexString.toString();

		} catch (Exception e) {
			Logger.debug(strings[5], strings[117]);

		}

		return ret;
	}

	/**
	 * Encodes the text with the charset named by strings[116] before hashing, so multi-byte
	 * characters contribute all their bytes, unlike digestHex(String); an unsupported charset name
	 * ends in the catch and yields "".
	 */
	public static String digestHex2(String text) {
		String ret = "";
		try {
			MessageDigest digest = MessageDigest.getInstance(strings[118]);

			byte[] md5Data = digest.digest(text.getBytes(strings[116]));

			StringBuffer hexString = new StringBuffer();

			for (int i = 0; i < md5Data.length; i++) {
				int len = toUnsignedInt(md5Data[i]);
				if (len < 16) {
					hexString.append("");
				}

				hexString.append(Integer.toHexString(len));
			}

			ret = hexString.toString();

		} catch (Exception e) {
			Logger.debug(strings[5], strings[117]);

		}

		return ret;
	}

	/**
	 * 获取屏幕分辨率
	 * 
	 * @param cxt
	 * @return
	 */
	public static String getScreenResolution(Context cxt) {
		// Uses the resource display metrics, whose width and height follow the current
		// orientation; strings[130] is the fallback when no metrics object is available.
		DisplayMetrics dm = cxt.getResources().getDisplayMetrics();
		if (dm == null) {
			return strings[130];
		} else {
			return dm.widthPixels + "" + dm.heightPixels;
		}

	}

	/**
	 * 描述设备信息
	 */
	public static String buildDeviceInfo(Context cxt, String appkey) {
		// Fields are appended in a fixed order (system version, model, manufacturer, device,
		// channel, app key, install flag, resolution), each but the last followed by the
		// separator, so a reader can split by position.
		final String SEPERATOR = strings[84];
		// Release string and SDK level are concatenated directly into one field.
		String system_version = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
		String Model = Build.MODEL;
		String Manufacturer = ManifestHelper.getValue(cxt,
				strings[90], strings[91]);
		String Device = Build.DEVICE;
		String strChannel = "";
		// Empty values become a single space so that no field collapses and the positions of later
		// fields stay aligned; appkey is appended as given.
		if (TextUtils.isEmpty(Model)) {
			Model = " ";
		}
		if (TextUtils.isEmpty(Device)) {
			Device = " ";
		}
		if (TextUtils.isEmpty(Manufacturer)) {
			Manufacturer = " ";
		}
		String channel = CacheStore.getChannel();
		if (StringUtils2.isEmpty(channel)) {
			strChannel = " ";
		} else {
			strChannel = channel;
		}

		StringBuilder deviceInfo = new StringBuilder(system_version).append(SEPERATOR).append(Model).append(SEPERATOR)
				.append(Manufacturer).append(SEPERATOR).append(Device).append(SEPERATOR).append(strChannel)
				.append(SEPERATOR).append(appkey).append(SEPERATOR);

		// The install flag is 1 only when the APK path starts with strings[86]; a path starting
		// with strings[87], an unrecognised path (only logged), or an empty path (logged as an
		// error) all leave it at 0.
		String sourceDir = cxt.getApplicationInfo().sourceDir;
		int flag = 0;
		if (StringUtils2.isEmpty(sourceDir)) {
			Logger.error(strings[5], strings[88]);
		} else {
			Logger.debug(strings[5], strings[89] + sourceDir);
			if (sourceDir.startsWith(strings[86])) {
				flag = 1;
			} else if (sourceDir.startsWith(strings[87])) {
				flag = 0;
			} else {
				Logger.info(strings[5], strings[85]);
			}
		}

		deviceInfo.append(flag).append(SEPERATOR).append(getScreenResolution(cxt));

		return deviceInfo.toString();
	}

	/**
	 * 获取屏幕尺寸
	 * 
	 * @param context
	 * @return Inches
	 */
	public static double getScreenSizeInches(Context context) {
		// An Activity context lets the code read the default display's pixel size with the richest
		// call the API level allows: getRealSize from 17, getSize from 13, else the older
		// getWidth/getHeight.
		Point dpi = new Point();
		if (context instanceof Activity) {
			Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1/*17*/) {
				display.getRealSize(dpi);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2/*13*/) {
				display.getSize(dpi);
			} else {
				dpi.x = display.getWidth();
				dpi.y = display.getHeight();
			}
			Logger.debug(strings[5], strings[119] + dpi.x + strings[123] + dpi.y);
		}
		// The dpi values always come from resource metrics, and for non-Activity contexts the
		// pixel counts do too.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Logger.debug(strings[5], strings[125] + dm.xdpi + strings[121] + dm.ydpi);
		double x;
		double y;
		if (context instanceof Activity) {
			// Pixel counts divided by the float dpi give inches per axis, with no integer
			// truncation.
			x = Math.pow(dpi.x / dm.xdpi, 2);
			y = Math.pow(dpi.y / dm.ydpi, 2);
		} else {
			Logger.debug(strings[5], strings[120] + dm.widthPixels + strings[122] + dm.heightPixels);
			x = Math.pow(dm.widthPixels / dm.xdpi, 2);
			y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		}
		// Diagonal by Pythagoras; for example 1080x1920 pixels at 480 dpi on both axes gives 2.25
		// and 4.0 inches, and sqrt(5.0625 + 16) is about 4.59.
		double screenInches = Math.sqrt(y + x);
		// Returned as computed, without any rounding.
		double rounded = screenInches;
		Logger.debug(strings[5], strings[124] + rounded);
		return rounded;
	}

	/**
	 * Convenience method to acquire the App key from the cached constant or the manifest meta-data
	 */
	public static String getAppKey(Context context) {
		// A non-empty cached key wins. Otherwise the meta-data key strings[165] is read, and
		// nothing is written back to PushConstants, so every call with an empty cache queries
		// PackageManager again.
		String result = PushConstants.appKey;
		if (!StringUtils2.isEmpty(result)) {
			return result;
		}
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null) {
				result = applicationInfo.metaData.getString(strings[165]);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}

	/**
	 * Returns the Wi-Fi MAC address, else the one read from the network interfaces, else the given default.
	 */
	public static String getDeviceMac(Context context, String s) {
		// Tries the WifiManager MAC first (non-empty only below API 23, per getWifiMac), then the
		// network-interface scan; when both are empty the caller's default s is returned.
		String wifiMac = getWifiMac(context);
		String interfaceMac;
		if (TextUtils.isEmpty(wifiMac)) {
			interfaceMac = DeviceHelper.getMacFromInterface(context);
		} else {
			interfaceMac = wifiMac;
		}

		String result;
		if (!TextUtils.isEmpty(interfaceMac)) {
			result = interfaceMac;
		} else {
			result = s;
		}
		return result;
	}

	/**
	 * Unregisters the dynamically registered push receiver when it is not declared in the manifest.
	 */
	public static void unregisterPushReceiver(Context cxt) {
		// Unregisters only when a dynamic receiver exists and the manifest declares none, so a
		// manifest receiver is never touched.
		if (pushReceiver != null && !hasReceiverComponent(cxt, PushReceiver.class.getCanonicalName())) {
			try {
				cxt.unregisterReceiver(pushReceiver);
				// The field is cleared only after a successful unregister; after a failure it
				// stays set, so a later call tries again and registerPushReceiver will not
				// register a second one.
				pushReceiver = null;
			} catch (Exception e) {
				Logger.error(strings[5], e.getMessage());
			}
		}
	}

	/**
	 * 测试该类是否在当前包下声明为Receiver
	 * 
	 * @return
	 */
	private static boolean hasReceiverComponent(Context ctx, String clsName) {

		// getReceiverInfo throws when the component is not declared; that throw, or any other, is
		// logged and mapped to false.
		try {

			ctx.getPackageManager()
					.getReceiverInfo(new ComponentName(ctx.getPackageName(), clsName), PackageManager.GET_META_DATA);
			return true;

		} catch (Throwable e) {
			Logger.warnImportant(strings[5], strings[168] + e.getMessage());
			return false;
		}

	}

	/**
	 * 存储id到文件
	 * 
	 * @param cs
	 *            context
	 * @param id
	 *            device Id
	 */
	private static String saveIdToFile(Context cs, String id) {
		// Writes the id file only when storage is mounted and permission strings[67] is granted;
		// from API 23 permission strings[66] is also required. Returns the written id, or null
		// when nothing was written.
		String saveJodId = null;
		if (isExternalStorageMounted() && hasPermission(cs, strings[67])) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M/*23*/) {
				saveJodId = writeIdFile(id);
			} else {
				if (hasPermission(cs, strings[67])
						&& hasPermission(cs, strings[66])) {
					saveJodId = writeIdFile(id);
				}
			}
		}
		return saveJodId;
	}

	/**
	 * 存储id到系统设置
	 * 
	 * @param cxt
	 *            context
	 * @param str
	 *            device Id
	 */
	private static String putSystemSettingId(Context cxt, String str) {
		// Requires permission strings[15]. Returns str only when Settings.System.putString reports
		// success, and null when it fails or throws; resetDeviceIds passes "" here to blank the
		// stored value.
		String path = null;
		if (hasPermission(cxt, strings[15])) {
			try {
				if (Settings.System.putString(cxt.getContentResolver(), strings[14], str)) {
					path = str;
				}
			} catch (Exception e) {
				path = null;
				Logger.error(strings[5], strings[16]);
			}
		}
		return path;
	}

	/**
	 * Makes sure the storage directory exists, replaces the file strings[0] inside it with one
	 * holding str, and returns str on success or null on any failure.
	 */
	private static String writeIdFile(String str) {
		String wfDir = null;
		String appname = strings[5];

		String sdcard_path = getSdcardPath();
		if (StringUtils2.isEmpty(sdcard_path)) {
			Logger.error(appname, strings[51]);
			return null;
		} else {
			File cache_d = new File(sdcard_path);
			if (!cache_d.exists()) {
				try {
					// mkdir creates only the last path segment, so this works only when the parent
					// directory already exists.
					cache_d.mkdir();
				} catch (Exception e) {
					Logger.info(appname, strings[53], e);
				}
			}
		}

		// getIdFilePath rebuilds the same path from getSdcardPath, which the block above has
		// already checked for emptiness.
		if (StringUtils2.isEmpty(getIdFilePath())) {
			Logger.errorImportant(appname, strings[4]);
			return null;
		} else {
			// The same path that getIdFilePath returns, so readIdFile reads back exactly what is
			// written here.
			File cache_id_d = new File(sdcard_path + strings[0]);
			if (cache_id_d != null && cache_id_d.exists()) {
				try {
					// The old file is removed so the write starts on a new file; a
					// SecurityException aborts with null.
					cache_id_d.delete();
				} catch (SecurityException e) {
					return null;
				}
			}

			try {
				cache_id_d.createNewFile();
			} catch (IOException e) {
				Logger.info(appname, strings[52], e);
				return null;
			}

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(cache_id_d);
				// getBytes uses the platform default charset, and readIdFile later takes only the
				// first line of the file.
				fos.write(str.getBytes());
				fos.flush();
				Logger.info(appname, strings[55]);
				wfDir = str;
			} catch (IOException e) {
				Logger.info(appname, strings[54], e);
			} finally {
				if (null != fos) {
					try {
						fos.close();
					} catch (IOException er) {
					}
				}
			}
		}
		return wfDir;
	}

	/**
	 * 获取sdcard下的缓存目录,sdcard路径不可用则返回该路径本身(null或空)
	 */
	private static String getSdcardPath() {
		// Appends strings[17] to the external storage root. A null or empty root is returned
		// unchanged, so callers must handle both.
		String path = null;
		try {
			path = Environment.getExternalStorageDirectory().getPath();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		if (!StringUtils2.isEmpty(path)) {
			return path + strings[17];
		} else {
			return path;
		}
	}

	/**
	 * 获取id文件路径
	 * 
	 * @return str 存在则返回具体路径，反之null
	 */
	private static String getIdFilePath() {
		// Returns null only when the storage path is null; callers test the result with
		// StringUtils2.isEmpty.
		String result = getSdcardPath();
		if (result == null) {
			return null;
		} else {
			return result + strings[0];
		}

	}

	/**
	 * 获取imei
	 * 
	 * @param context
	 * @return
	 */
	public static String getImei(Context context, String s) {
		// Returns the caller's default s unless permission strings[1] is granted; then the
		// TelephonyManager value, which can be null, replaces it. Exceptions are printed and leave
		// s as the result.
		String result = s;
		try {
			if (hasPermission(context, strings[1])) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(strings[2]);
				result = tm.getDeviceId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Same permission and fallback pattern as getImei, reading the subscriber id instead.
	 */
	public static String getImsi(Context context, String s) {
		String result = s;
		try {
			if (hasPermission(context, strings[1])) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(strings[2]);
				result = tm.getSubscriberId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same pattern again; here the parameter s itself is overwritten and returned.
	 */
	public static String getSimSerial(Context context, String s) {
		try {
			if (hasPermission(context, strings[1])) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(strings[2]);
				s = tm.getSimSerialNumber();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * @param cxt
	 * @return false if the device properties match the unsupported combination
	 */
	public static boolean isSafeToRun(Context cxt) {
		// Returns false only when the value for strings[18] equals strings[21], the value for
		// strings[23] is non-empty, and the value for strings[24] starts with strings[19]; every
		// other combination, including missing values, returns true.
		String Manufacturer = ManifestHelper.getValue(cxt,
				strings[18]);
		Logger.debug(strings[5], strings[22] + Manufacturer);
		String Model = ManifestHelper.getValue(cxt,
				strings[23]);
		if (!TextUtils.isEmpty(Manufacturer) && strings[21].equals(Manufacturer)
				&& !TextUtils.isEmpty(Model)) {
			Model = ManifestHelper.getValue(cxt,
					strings[24]);
			if (!TextUtils.isEmpty(Model) && Model.startsWith(strings[19])) {
				Logger.warn(strings[5], strings[20]);
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	/**
	 * 判定id的格式类型
	 *
	 * @param id
	 * @return 0 if no pattern matches, else 1 or 2
	 */
	private static int classifyId(String id) {
		// Pattern.matches must match the whole id. Order matters: an id that matches strings[29]
		// yields 0 even if a later pattern would also match it, and checkIdChanged depends on the
		// 1 and 2 codes.
		String appname = strings[5];
		int idResult = 0;

		if (StringUtils2.isEmpty(id)) {
			Logger.warn(appname, strings[27]);
		} else if (Pattern.matches(strings[29], id)) {
			Logger.info(appname, strings[31]);
		} else if (Pattern.matches(strings[28], id)) {
			Logger.info(appname, strings[25]);
			idResult = 1;
		} else if (Pattern.matches(strings[30], id)) {
			Logger.info(appname, strings[26]);
			idResult = 2;
		}

		return idResult;
	}

	/**
	 * 缓存设备id
	 *
	 * @param context
	 * @return
	 */
	public static String getDeviceId2(Context context) {
		// A cached id is kept only if it is non-empty and passes isAllowedId. Otherwise
		// getFallbackId computes a new one, which is cached even when it is empty, so the next
		// call computes it again.
		String idCache = CacheStore.getCachedId(context);
		String deviceId = idCache;
		if (StringUtils2.isEmpty(deviceId) || !isAllowedId(deviceId)) {
			deviceId = getFallbackId(context);
			CacheStore.setCachedId(context, deviceId);
		}
		return deviceId;
	}

	/**
	 * Lookup order: the SharedPreferences value, then (storage unmounted) the prefs-generated id,
	 * or (storage mounted) CacheStore's stored id, then the id file. From API 23, missing storage
	 * permissions send it to the prefs id instead of the file.
	 */
	private static String resolveStoredId(Context cs) {
		String id = null;
		String tag = strings[5];

		Logger.debug(tag, strings[113]);

		SharedPreferences preferences = cs.getSharedPreferences(strings[112], Context.MODE_PRIVATE);
		String cachedId = preferences.getString(strings[114], null);

		if (StringUtils2.isEmpty(cachedId)) {
			if (!isExternalStorageMounted()) {
				// getOrCreatePrefsId writes to the same file and key read at the top, so from then
				// on the first lookup returns that value.
				cachedId = getOrCreatePrefsId(cs);
			} else {
				id = CacheStore.getStoredId(cs);
				if (!TextUtils.isEmpty(id)) {
					cachedId = id;
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M/*23*/) {
						if (!hasPermission(cs, strings[67])
								|| !hasPermission(cs, strings[66])) {
							cachedId = getOrCreatePrefsId(cs);
						} else {
							cachedId = generateIdFile(cs);
						}
					} else {
						cachedId = generateIdFile(cs);
					}
				}
			}
		}

		return cachedId;
	}

	/**
	 * Reuses the first line of file strings[135] under the storage directory when it exists;
	 * otherwise it generates an id, records it in CacheStore and then tries to write the file,
	 * returning the id even if the write fails.
	 */
	private static String generateIdFile(Context cs) {
		String id = null;
		String appname = strings[5];
		File cache_id_d = null;

		String sdcard_path = getSdcardPath();
		String id_path = sdcard_path == null ? null : sdcard_path + strings[135];
		if (!StringUtils2.isEmpty(id_path)) {
			cache_id_d = new File(id_path);
		}

		ArrayList<String> result;
		try {
			if (cache_id_d != null && cache_id_d.exists()) {
				result = FileUtils2.readLines(new FileInputStream(cache_id_d));
				// An empty file falls through to generating a new id.
				if (result.size() > 0) {
					id = result.get(0);
					CacheStore.storeId(cs, id);
					Logger.info(appname, strings[136] + id);
					return id;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 文件不存在或为空时生成新的id
		String appIdInSharedPrfes = UUID.nameUUIDFromBytes((System.currentTimeMillis() + "").getBytes()).toString();
		appIdInSharedPrfes = StringUtils2.encode(appIdInSharedPrfes);
		id = appIdInSharedPrfes;
		// The id is stored before any file work, so every exit below still leaves CacheStore
		// holding it.
		CacheStore.storeId(cs, id);

		FileOutputStream fos = null;
		if (cache_id_d == null) {
			Logger.error(appname, strings[133]);
			return id;
		}

		try {
			cache_id_d.createNewFile();
		} catch (IOException e) {
			Logger.info(appname, strings[52], e);
			return id;
		}

		try {
			fos = new FileOutputStream(cache_id_d);
			fos.write(id.getBytes());
			fos.flush();
			Logger.info(appname, strings[134]);
		} catch (IOException e) {
			Logger.info(appname, strings[132], e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException er) {
				}
			}
		}

		return id;
	}

	/**
	 * 测试该类是否在当前包下注册为Receiver
	 *
	 * @return
	 */
	private static boolean hasReceiver(Context ctx, Class<?> clazz) {

		try {

			// The explicit intent resolves only receivers declared for clazz in this package;
			// queryBroadcastReceivers does not see receivers registered at runtime, so a dynamic
			// PushReceiver still gives false.
			List<ResolveInfo> receivers = ctx.getPackageManager().queryBroadcastReceivers(new Intent(ctx, clazz), 0);

			if (!receivers.isEmpty()) {
				return true;
			}

		} catch (Throwable e) {
			Logger.warnImportant(strings[5], strings[169] + e.getMessage());
		}
		return false;
	}

	/**
	 * Convenience method to check if the app has a particular permission
	 */
	public static boolean hasPermission(Context context, String permission) {
		// A null context or empty permission throws inside the try, is printed and ends as false,
		// so callers never receive that exception.
		try {
			if (context == null || TextUtils.isEmpty(permission)) {
				throw new IllegalArgumentException(strings[6]);
			}
			PackageManager pm = context.getPackageManager();
			// Asks PackageManager about this package's own grant state for the permission.
			if (pm.checkPermission(permission, context.getPackageName()) ==
					PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 发送广播,以包名作为category
	 */
	public static void sendInternalBroadcast(Context cxt, String action, Bundle data) {
		// A null bundle is only logged. Otherwise the session token is added to the caller's own
		// bundle, and the package name is added as a category so that only filters listing that
		// category match.
		if (data == null) {
			Logger.errorImportant(strings[5], strings[171]);

		} else {
			Intent intent = new Intent(action);
			try {
				data.putString(strings[172], CacheStore.getSessionToken());
				intent.putExtras(data);
				intent.addCategory(cxt.getPackageName());

				cxt.sendBroadcast(intent);
			} catch (Throwable t) {
				Logger.warnImportant(strings[5],
						strings[173] + t.getMessage() + strings[170] + action);
				// When the implicit send throws, the same intent is sent explicitly to each
				// matching receiver, with no permission restriction.
				broadcastToReceivers(cxt, intent, null);
			}
		}
	}

	/**
	 * A null key sends a bundle that holds only the session token added by the other overload.
	 */
	public static void sendInternalBroadcast(Context cxt, String strAction, String key, String value) {
		Bundle data = new Bundle();
		if (key != null) {
			data.putString(key, value);
		}
		sendInternalBroadcast(cxt, strAction, data);

	}

	/**
	 * Returns false below API 21 or when either argument is null; otherwise it returns whether
	 * JobScheduler accepted the job.
	 */
	private static boolean scheduleJob(Context context, JobInfo jobInfo) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP/*21*/) {
			return false;
		}

		if (context == null || jobInfo == null) {
			return false;
		}

		// The declaration check runs only while no job has been scheduled; once
		// PushConstants.jobScheduled is true it is skipped.
		if (!PushConstants.jobScheduled) {
			try {
				ServiceInfo info = context.getPackageManager()
						.getServiceInfo(new ComponentName(context.getPackageName(), PushJobService.class.getName()),
								PackageManager.GET_META_DATA);
				if (info == null) {
					Logger.verbose(strings[5],
							strings[7] + PushJobService.class
									.getName());
					return false;
				}

				// The service must be protected by exactly the permission strings[8]; a service
				// with no permission fails here too.
				if (!strings[8].equals(info.permission)) {
					Logger.verbose(strings[5], PushJobService.class
							.getName() + strings[12]);
					return false;
				}

			} catch (Throwable e) {
				Logger.verbose(strings[5],
						strings[7] + PushJobService.class
								.getName());
				return false;
			}

		}

		try {
			JobScheduler jobScheduler = (JobScheduler) context.getSystemService(strings[10]);
			int jobId = jobScheduler.schedule(jobInfo);
			// JobScheduler.schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so anything
			// not positive counts as a failure.
			if (jobId <= 0) {
				Logger.verbose(strings[5],
						strings[13] + jobInfo
								.getId() + strings[11] + jobId);
				return false;
			}

			return true;
		} catch (Exception e) {
			Logger.verbose(strings[5],
					strings[13] + jobInfo.getId() + strings[9] + e
							.getLocalizedMessage());
			return false;
		}
	}

	/**
	 * Requires API 24 even though scheduleJob accepts 21. Fixed id 123 means that scheduling again
	 * replaces the pending job instead of adding another.
	 */
	public static boolean scheduleNetworkJob(Context cxt) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N/*24*/) {
			return false;
		}
		int id = 123;
		JobInfo info = new JobInfo.Builder(id,
				new ComponentName(cxt, PushJobService.class)).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
				.build();

		return scheduleJob(cxt, info);
	}

	/**
	 * Fixed id 124, needs an unmetered network and persists across reboots; it also requires
	 * permission strings[69] before anything is built.
	 */
	public static boolean scheduleWifiJob(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP/*21*/ || !hasPermission(context, strings[69])) {
			return false;
		}

		int id = 124;

		JobInfo info = new JobInfo.Builder(id, new ComponentName(context, PushJobService.class)).setRequiredNetworkType(
				JobInfo.NETWORK_TYPE_UNMETERED).setPersisted(true).build();
		return scheduleJob(context, info);
	}

	/**
	 * 逐个显式指定组件发送广播
	 * 
	 * @param context
	 * @param intent
	 * @param permissionName
	 *            receiver permission, may be null
	 */
	private static void broadcastToReceivers(Context context, Intent intent,
			String permissionName) {
		// The variable holds the intent's action. Only the action strings[57] is handled; any
		// other action is dropped without a log.
		String packageName = intent.getAction();
		if (strings[57]
				.equals(packageName)) {
			List<String> receivers = queryReceiverNames(context, intent, null);

			if (receivers.isEmpty()) {
				Logger.warnImportant(strings[5],
						strings[58] + packageName);
			} else {
				for (String receiver : receivers) {
					try {
						// Each receiver gets its own clone, so setting the component never changes
						// the caller's intent or the other sends.
						Intent someIntent = (Intent) intent.clone();
						// Receiver class names are combined with this app's package name to form
						// explicit components.
						someIntent.setComponent(new ComponentName(context.getPackageName(), receiver));
						if (TextUtils.isEmpty(permissionName)) {
							context.sendBroadcast(someIntent);
						} else {
							context.sendBroadcast(someIntent, permissionName);
						}
					} catch (Exception e) {
						// A failed send is logged and the loop moves on to the next receiver.
						Logger.warnImportant(strings[5],
								strings[56] + e.getMessage() + strings[59] + packageName);
					}
				}
			}

		}
	}

	/**
	 * 和intent中的action匹配的receiver对象
	 * 
	 * @param context
	 * @param intent
	 * @param permissionName
	 * @return 返回 [组件类名]的列表，不包含包名
	 */
	private static List<String> queryReceiverNames(Context context, Intent intent,
			String permissionName) {
		// Collects the class names of receivers that match the intent; when permissionName is
		// non-empty, a receiver is kept only if its package holds that permission. Any exception
		// returns the names gathered so far.
		List<String> receiverNames = new ArrayList<String>();
		try {

			List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);

			PackageManager pm = context.getPackageManager();
			for (ResolveInfo receiver : receivers) {
				if (receiver.activityInfo != null) {
					String receiverName = receiver.activityInfo.name;
					if (!TextUtils.isEmpty(receiverName) && (TextUtils.isEmpty(permissionName)
							|| (pm.checkPermission(permissionName, receiver.activityInfo.packageName) ==
									PackageManager.PERMISSION_GRANTED))) {
						receiverNames.add(receiverName);
					}
				}
			}

		} catch (Exception e) {
		}
		return receiverNames;
	}

	/**
	 * Returns null for a null or empty package, or when a put throws; otherwise the keys
	 * strings[109], strings[110] and strings[111] hold the package, the data and CacheStore's
	 * session id.
	 */
	public static JSONObject buildReportJson(String data, String pkg) {
		if (pkg == null || pkg.length() == 0) {
			return null;
		}

		JSONObject jsonObject = null;
		jsonObject = new JSONObject();
		try {
			jsonObject.put(strings[109], pkg);
			jsonObject.put(strings[110], data);
			jsonObject.put(strings[111], CacheStore.getSessionId());
		} catch (Exception e) {
			Logger.error(strings[5], e.getMessage());
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * Same layout as the String overload, with the whole array stored under strings[109]; a null
	 * or empty array returns null.
	 */
	public static JSONObject buildReportJson(String data, JSONArray pkgs) {
		if (pkgs == null || pkgs.length() == 0) {
			return null;
		}

		JSONObject jsonObject = null;
		jsonObject = new JSONObject();

		try {
			jsonObject.put(strings[109], pkgs);
			jsonObject.put(strings[110], data);
			jsonObject.put(strings[111], CacheStore.getSessionId());
		} catch (Exception e) {
			Logger.error(strings[5], e.getMessage());
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * Any earlier lock is released first, then a new partial wake lock is created and stored in
	 * WakeLockHolder, where releaseWakeLock finds it.
	 */
	public static void acquireWakeLock(Context context) {
		String appname = strings[5];
		releaseWakeLock();
		try {
			PowerManager.WakeLock wake = null;
			PowerManager pm = (PowerManager) context.getSystemService(strings[61]);

			wake = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					PushConstants.processPrefix + strings[60]);
			// Without reference counting, one release frees the lock however many times it was
			// acquired.
			wake.setReferenceCounted(false);
			WakeLockHolder.getInstance().setWakeLock(wake);

			if (!WakeLockHolder.getInstance().getWakeLock().isHeld()) {
				// acquire() has no timeout, so the lock is held until releaseWakeLock runs; the
				// start time is recorded only when an acquire actually happens.
				WakeLockHolder.getInstance().getWakeLock().acquire();
				wakeLockStartTime = System.currentTimeMillis();
				Logger.verbose(appname, strings[63]);
			} else {
				Logger.verbose(appname, strings[65]);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Logger.debug(appname, strings[62]);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug(appname, strings[64]);
		}
	}

	/**
	 * Does nothing when the holder has no lock. Otherwise it releases a held lock and logs how
	 * long it was held, measured from wakeLockStartTime.
	 */
	public static void releaseWakeLock() {
		try {
			PowerManager.WakeLock mWakeLock = WakeLockHolder.getInstance().getWakeLock();
			String appname = strings[5];

			if (mWakeLock != null) {
				if (mWakeLock.isHeld()) {
					try {
						mWakeLock.release();
						long duration = System.currentTimeMillis() - wakeLockStartTime;
						wakeLockStartTime = 0;
						Logger.verbose(appname, strings[45] + duration);
					} catch (RuntimeException e) {
						Logger.debug(appname, strings[44], e);
					}
				} else {
					Logger.verbose(appname, strings[42]);
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Logger.debug(strings[5], strings[43]);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug(strings[5], strings[41]);
		}
	}

	/**
	 * @see PackageManager#getPermissionInfo(String, int)
	 */
	private static boolean hasPermissionInfo(Context context, String permission) {
		// Unlike hasPermission, a null context or empty name throws here, outside the try. True
		// means the permission is defined on the device by some package, not that it is granted.
		if (context == null || TextUtils.isEmpty(permission)) {
			throw new IllegalArgumentException(strings[6]);
		}
		try {
			context.getPackageManager().getPermissionInfo(permission, PackageManager.GET_META_DATA);
			return true;
		} catch (Throwable e) {
			Logger.warnImportant(strings[5], strings[70] + e.getMessage());
		}

		return false;
	}

	/**
	 * 显示推送通知
	 *
	 * @param context
	 * @param str_content
	 */
	public static void showPushNotification(final Context context, final String str_content, final int id) {
		// Returns early when no signing certificate passes hasExpectedSignature.
		int iconRes = android.R.drawable.ic_menu_share;
		String appname = strings[5];

		if (!DeviceHelper.hasExpectedSignature(context)) {
			Logger.verbose(appname, strings[156]);
			return;
		}
		// Without a manifest PushReceiver, the message goes to ShowMessageTask on the main thread
		// and no notification is built.
		if (!DeviceHelper.hasReceiver(context, PushReceiver.class)) {
			new Handler(Looper.getMainLooper()).post(new ShowMessageTask(context, str_content));

		} else {
			Logger.debug(strings[5], strings[147]);
			Intent intent = new Intent(context, PushReceiver.class);
			intent.setAction(strings[155]);
			intent.putExtra(strings[154], true);
			intent.putExtra(strings[153], str_content);
			// Tapping the notification sends a broadcast to PushReceiver carrying the content, the
			// flag strings[154] set to true, and -1 under strings[110].
			intent.putExtra(strings[110], -1);

			// Request code 0 with FLAG_UPDATE_CURRENT means all these notifications share one
			// PendingIntent, and its extras are replaced by those of the latest call.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(strings[150]);

			try {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getApplicationContext().getPackageName(), 0);
				// On failure the app icon is not read and the built-in share icon is kept.
				iconRes = appInfo.icon;
			} catch (Exception e) {
				Logger.infoImportant(appname, strings[152], e);
			}

			String contentTitle = strings[151];
			String contentText = strings[149];
			long when = System.currentTimeMillis();
			Notification notification = null;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Notification.Builder builder = new Notification.Builder(context.getApplicationContext())
						.setContentTitle(contentTitle)
						.setContentText(contentText)
						.setContentIntent(pendingIntent)
						.setSmallIcon(iconRes)
						.setTicker(str_content)
						.setWhen(when);

				// getNotification is the pre-build() form of Builder output, available from API
				// 11, the lowest level this branch accepts.
				notification = builder.getNotification();
				// Ongoing and no-clear together keep the user from swiping the notification away.
				notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

			} else {
				notification = new Notification(iconRes, str_content, when);
				notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

				try {
					// Below API 11 the title, text and intent are set by reflection, calling
					// method strings[157] on class strings[148]; a failure is printed and the bare
					// notification is still posted.
					Class<?> classType = Class.forName(strings[148]);

					Method method = classType.getDeclaredMethod(strings[157], Context.class, CharSequence.class,
							CharSequence.class, PendingIntent.class);
					method.invoke(notification, context, contentTitle, contentText, pendingIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			if (notification != null) {
				// The id is the content's hashCode, so posting the same content again replaces the
				// earlier notification instead of adding one.
				notificationManager.notify(str_content.hashCode(), notification);
			}

		}
	}

	/**
	 * 判断PushService是否已声明
	 */
	public static boolean isPushServiceRunning(Context context) {
		// Checks only that PushService resolves from the manifest, through hasService; it does not
		// look at running processes.
		return hasService(context, PushService.class);
	}

	private static boolean hasService(Context context, Class<?> clazz) {

		boolean result = false;
		try {

			// An explicit intent to clazz resolves only when this package declares that service.
			List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(context, clazz), 0);

			if (!services.isEmpty()) {
				return true;
			}

		} catch (Throwable e) {
			Logger.warnImportant(strings[5], strings[115] + e.getMessage());
		}

		return result;
	}

	public static boolean isNetworkConnected(Context context) {
		try {
			// True only when an active network exists and reports itself connected; any exception
			// gives false.
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(strings[75])).getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// Packs three dot-separated parts into one int: (a << 16) + (b << 8) + c
	public static int parseVersion(String version) {
		// The string is split on the regex strings[158], and only the first three parts are used.
		// For example, parts 3, 1 and 2 give 196608 + 256 + 2 = 196866. Fewer than three parts
		// throws ArrayIndexOutOfBoundsException, non-numeric parts throw NumberFormatException,
		// and values above 255 in the lower parts spill into the next field.
		String[] parts = version.split(strings[158]);
		int high = (Integer.parseInt(parts[0]) << 16) + (Integer.parseInt(parts[1]) << 8);
		return Integer.parseInt(parts[2]) + high;
	}

	public static String getLocalIpAddress() {
		try {
			// Returns the first non-loopback IPv4 address in enumeration order across all
			// interfaces, or "" when there is none or an error occurs.
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress().toString();
					}
				}
			}
		} catch (Exception e) {
			Logger.warn(strings[5], strings[72]);
			e.printStackTrace();
		}
		return "";
	}

	public static String getNetworkTypeName(Context context) {
		String name;
		try {
			// The type name is joined directly with the subtype name when one is present;
			// strings[167] stands for no active network, a null type name or an exception.
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(strings[75])).getActiveNetworkInfo();
			if (info == null) {
				name = strings[167];
			} else {
				name = info.getTypeName();
				String subtypeName = info.getSubtypeName();
				if (name == null) {
					name = strings[167];
				} else if (!StringUtils2.isEmpty(subtypeName)) {
					name = name + "" + subtypeName;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			name = strings[167];
		}
		return name;
	}

	// Returns the battery extra level while the status extra is 2 or 5, else -1
	public static int getChargingLevel(Context context) {
		int level = -1;
		if (context != null) {
			IntentFilter filter = new IntentFilter(strings[140]);
			Intent intent;
			try {
				// registerReceiver with a null receiver only returns the current sticky intent and
				// registers nothing.
				intent = context.registerReceiver(null, filter);
			} catch (SecurityException e) {
				e.printStackTrace();
				intent = null;
			} catch (Exception e) {
				e.printStackTrace();
				intent = null;
			}
			if (intent != null) {
				int status = intent.getIntExtra(strings[139], -1);
				// The level extra strings[141] is returned only for status values 2 and 5; any
				// other status, a missing sticky intent or a null context gives -1.
				if (status == 2 || status == 5) {
					level = intent.getIntExtra(strings[141], -1);
				}
			}
		}
		return level;
	}

	public static void scheduleHeartbeatAlarm(Context context) {
		Logger.debug(strings[5], strings[144]);
		// The interval from CacheStore is in seconds; multiplying by 1000 gives the milliseconds
		// that AlarmManager expects.
		long interval = CacheStore.getHeartbeatInterval() * 1000;
		long triggerAt = System.currentTimeMillis() + interval;
		Logger.info(strings[5], strings[143] + interval + strings[142]);
		// Request code 0 and no flags build a PendingIntent equal to the one cancelHeartbeatAlarm
		// builds, so cancel finds this alarm and scheduling again replaces the earlier one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(strings[78]);
		try {
			if (Build.VERSION.SDK_INT >= 19) {
				// Type 0 is AlarmManager.RTC_WAKEUP, so triggerAt is wall-clock time and the alarm
				// wakes the device. From API 19 a zero-length window makes a one-shot alarm that
				// fires once, while older levels get an inexact repeating alarm.
				alarmManager.setWindow(0, triggerAt, 0L, pendingIntent);
			} else {
				alarmManager.setInexactRepeating(0, triggerAt, interval, pendingIntent);
			}
		} catch (Exception e) {
			Logger.warnImportant(strings[5], strings[145] + e.getMessage());
		}
	}

	public static NetworkInfo getActiveNetworkInfo(Context context) {
		// Returns null when the connectivity service is unavailable or no network is active.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(strings[75]);
		NetworkInfo info;
		if (connectivityManager == null) {
			Logger.warn(strings[5], strings[76]);
			info = null;
		} else {
			info = connectivityManager.getActiveNetworkInfo();
		}
		return info;
	}

	public static void cancelHeartbeatAlarm(Context context) {
		// Must match the PendingIntent built in scheduleHeartbeatAlarm (same receiver, request
		// code 0, no flags) for the cancel to hit that alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0);
		try {
			((AlarmManager) context.getSystemService(strings[78])).cancel(pendingIntent);
		} catch (Exception e) {
			Logger.warn(strings[5], strings[77]);
		}
	}

	/**
	 * 检查集成SDK所具备的条件
	 * 
	 * @return boolean
	 */
	public static boolean checkPushSetup(Context context) {
		// When CacheManager is enabled, this checks the push components and updates the
		// PushConstants flags. In every case it then requires each required permission (plus
		// strings[67] and strings[15] below API 23), and returns false at the first failure.
		// Missing optional and soft permissions only produce warnings.
		String appname = strings[5];
		Logger.debugImportant(appname, strings[99]);
		boolean result = true;

		if (CacheManager.getInstance().isEnabled()) {
			// 检查PushService
			if (!hasService(context, PushService.class)) {
				Logger.errorImportant(
						appname,
						strings[7] + PushService.class
								.getCanonicalName());
				result = false;
			}
			if (!result) {
				return false;
			}
			// Records whether PushService's declared process name contains the package name.
			if (isServiceInProcess(context, PushService.class.getCanonicalName())) {
				Logger.verbose(appname, strings[95]);
				PushConstants.pushServiceRunning = true;
			} else {
				Logger.verbose(appname, strings[100]);
				PushConstants.pushServiceRunning = false;
			}

			// scheduleNetworkJob runs while jobScheduled still holds its earlier value, so
			// scheduleJob decides from that value whether to check the PushJobService declaration.
			if (scheduleNetworkJob(context)) {
				Logger.verbose(appname, strings[107]);
				PushConstants.jobScheduled = true;
			} else {
				Logger.verbose(appname, strings[92]);
				PushConstants.jobScheduled = false;
			}

			// The service for action strings[104] is looked up with an implicit intent, so a
			// matching service in any installed package satisfies this check.
			if (hasServiceAction(context, strings[104], false)) {
				// nothing
			} else {
				Logger.errorImportant(appname, strings[101]);
				return false;
			}

			// The receiver checks below run only when push was not yet enabled, and enabling it
			// comes first.
			if (!CacheStore.isPushEnabled(context)) {
				PushSwitch.setPushEnabled(context, true);
				if (!DeviceHelper.hasReceiver(context, AlarmReceiver.class)) {
					Logger.errorImportant(appname,
							strings[106] + AlarmReceiver.class
									.getCanonicalName());
					return false;
				}
				if (!DeviceHelper.hasReceiver(context, PushReceiver.class)) {
					Logger.errorImportant(appname,
							strings[106] + PushReceiver.class
									.getCanonicalName());

					// 没有静态注册时改为动态注册
					if (!registerPushReceiver(context)) {
						return false;
					}
				}

				// Only a warning: the push receiver also handling strings[96] does not fail the
				// setup.
				if (hasReceiverForAction(context, PushReceiver.class.getCanonicalName(), strings[96])) {
					Logger.warnImportant(appname, strings[102]);
				}
			}

			// The permission name is the package name with strings[97] appended; it must be
			// defined on the device, and once found it is added to the required list checked
			// below.
			String headUnionPermission = context.getPackageName() + strings[97];
			if (hasPermissionInfo(context, headUnionPermission)) {
				requiredPermissions.add(headUnionPermission);

			} else {
				Logger.errorImportant(
						appname,
						strings[105] + headUnionPermission);
				return false;
			}

		}

		// The application context is used so the grant state is checked for the whole app.
		for (String appPermission : requiredPermissions) {
			if (!hasPermission(context.getApplicationContext(), appPermission)) {
				Logger.errorImportant(appname, strings[94] + appPermission);
				result = false;
				return result;
			}
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M/*23*/) {
			if (!hasPermission(context.getApplicationContext(), strings[67])) {
				Logger.errorImportant(appname, strings[93]);
				result = false;
				return result;
			}
			if (!hasPermission(context.getApplicationContext(), strings[15])) {
				Logger.errorImportant(appname, strings[98]);
				result = false;
				return result;
			}
		}

		for (String appOptionalPermission : optionalPermissions) {
			if (!hasPermission(context.getApplicationContext(), appOptionalPermission)) {
				Logger.warn(appname, strings[108] + appOptionalPermission);
			}
		}

		for (String appSoftPermission : softPermissions) {
			if (!hasPermission(context.getApplicationContext(), appSoftPermission)) {
				Logger.warn(appname, strings[108] + appSoftPermission + strings[103]);
			}
		}

		return true;
	}

	/**
	 * 测试该类是否接收指定action的广播
	 *
	 * @return
	 */
	private static boolean hasReceiverForAction(Context ctx, String clsName, String action) {

		try {
			PackageManager pm = ctx.getPackageManager();

			// The intent is limited to this package, and a receiver is matched by its fully
			// qualified class name, so clsName must be the canonical name.
			Intent intent = new Intent(action);
			intent.setPackage(ctx.getPackageName());

			List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, 0);
			for (ResolveInfo receiver : receivers) {
				ActivityInfo activityInfo = receiver.activityInfo;
				if (activityInfo != null && activityInfo.name.equals(clsName)) {
					return true;
				}
			}
		} catch (Throwable e) {
			Logger.warnImportant(strings[5], strings[71] + e.getMessage());
		}
		return false;
	}

	private static boolean hasServiceAction(Context context, String action, boolean isAutoConfigState) {
		boolean result = false;
		try {

			// An implicit intent with no package limit, so a service with this action in any
			// installed package makes the result true.
			List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
					new Intent(action), 0);

			if (!services.isEmpty()) {
				result = true;
			}
		} catch (Throwable e) {
			Logger.warnImportant(strings[5], strings[80] + e.getMessage());
		}
		return result;
	}

	private static boolean registerPushReceiver(Context context) {
		boolean result = true;
		Logger.info(strings[5], strings[34]);
		try {
			// A single receiver instance is registered for every filter; while the field is set,
			// further calls only log and return true.
			if (DeviceHelper.pushReceiver == null) {
				DeviceHelper.pushReceiver = new PushReceiver();
				context.registerReceiver(DeviceHelper.pushReceiver, new IntentFilter(strings[33]));

				// The strings[36] filter is added only when no job was scheduled.
				if (!PushConstants.jobScheduled) {
					context.registerReceiver(DeviceHelper.pushReceiver, new IntentFilter(strings[36]));
				}

				IntentFilter filter = new IntentFilter(strings[35]);
				// Both filters require the data scheme strings[40], so intents without data of
				// that scheme will not reach this receiver.
				filter.addDataScheme(strings[40]);

				IntentFilter filter2 = new IntentFilter(strings[38]);
				filter2.addDataScheme(strings[40]);

				context.registerReceiver(DeviceHelper.pushReceiver, filter);

				context.registerReceiver(DeviceHelper.pushReceiver, filter2);

				IntentFilter stageFilter = new IntentFilter(strings[37]);
				// Highest allowed priority, and a required category equal to the package name, the
				// same category sendInternalBroadcast adds to its intents.
				stageFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY/*1000*/);
				stageFilter.addCategory(context.getPackageName());
				context.registerReceiver(DeviceHelper.pushReceiver, stageFilter);

			} else {
				Logger.debugImportant(strings[5], strings[39]);
			}
		} catch (Exception e) {
			Logger.warnImportant(strings[5], strings[32] + e.getMessage
					());
			result = false;
		}
		return result;
	}

	private static boolean isServiceInProcess(Context context, String clsName) {

		PackageManager manager = context.getPackageManager();
		final ComponentName cn = new ComponentName(context.getPackageName(), clsName);

		try {
			ServiceInfo info = manager.getServiceInfo(cn, PackageManager.GET_META_DATA);

			Logger.verbose(strings[5],
					strings[138] + info.processName);

			// A service in the default process has the package name as its process name, and
			// private processes start with it, so both count as in the package's process.
			if (info.processName.contains(context.getPackageName() + "")) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NullPointerException e) {
			Logger.verbose(strings[5],
					strings[137] + clsName);
		}
		return false;
	}

	private static boolean isAllowedId(String str) {
		boolean result = false;
		// An id needs at least ten characters and must neither equal nor start with any blocked
		// value; for example, a nine-character id is rejected before the list is consulted.
		if (!StringUtils2.isEmpty(str) && str.length() >= 10) {
			int i = 0;
			while (true) {
				if (i >= blockedPrefixes.size()) {
					result = true;
					break;
				}
				// startsWith already covers equality, so either test alone rejects an exact match.
				if (str.equals(blockedPrefixes.get(i)) || str.startsWith(blockedPrefixes.get(i))) {
					break;
				}
				++i;
			}
		}
		return result;
	}

	private static String getWifiMac(Context cxt) {
		String mac = "";
		// Only below API 23, and only with permission strings[127]; otherwise the result stays "".
		// getMacAddress may return null, which getDeviceMac handles with TextUtils.isEmpty.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M/*23*/) {
			if (hasPermission(cxt, strings[127])) {
				try {
					WifiManager wifiManager = (WifiManager) cxt.getSystemService(strings[128]);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					mac = wifiInfo.getMacAddress();
					Logger.debug(strings[5], strings[129] + mac);

				} catch (Exception e) {
					Logger.debug(strings[5], strings[126], e);
				}
			}
		}

		return mac;
	}

	private static String getMacFromInterface(Context cxt) {
		String mac = "";
		// Without permission strings[127] Wi-Fi counts as disabled, so the stored-hash check
		// further down always applies.
		boolean wifiEnabled = hasPermission(cxt, strings[127])
				? ((WifiManager) cxt.getSystemService(strings[128])).isWifiEnabled() : false;
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();
				// Only the interface named strings[162] is used, matched ignoring case; each byte
				// is formatted with strings[160] and the final character of the joined text is
				// deleted.
				if (strings[162].equalsIgnoreCase(nif.getName())) {
					byte[] macBytes = nif.getHardwareAddress();
					if (macBytes != null && macBytes.length != 0) {
						StringBuilder res1 = new StringBuilder();
						for (byte b : macBytes) {
							res1.append(String.format(strings[160], b));
						}

						if (res1.length() > 0) {
							res1.deleteCharAt(res1.length() - 1);
						}
						mac = res1.toString();
						Logger.debug(strings[5],
								strings[161] + mac);
						break;
					}
				}
			}
		} catch (Exception e) {
			Logger.debug(strings[5], strings[164], e);
		}

		// With Wi-Fi disabled, the interface MAC is kept only if the digest of its lowercase form
		// plus Build.MODEL equals CacheStore's stored hash, the same formula getDeviceHash uses;
		// otherwise the result is cleared to "".
		if (!wifiEnabled) {
			String deviceMacHash = CacheStore.getStoredMacHash();
			boolean sameDevice = false;
			if (!TextUtils.isEmpty(deviceMacHash) && !TextUtils.isEmpty(mac)) {
				String localHash = DeviceHelper.digestHex(mac.toLowerCase() + Build.MODEL);
				if (deviceMacHash.equals(localHash)) {
					sameDevice = true;
				}
			}

			if (sameDevice) {
				Logger.debug(strings[5],
						strings[159] + mac);
			} else {
				Logger.debug(strings[5],
						strings[163] + mac);
				mac = "";
			}
		}

		return mac;
	}

	private static boolean hasExpectedSignature(Context context) {
		PackageInfo appInfo;
		X500Principal expectedPrincipal = null;
		try {
			// True when any signing certificate's subject equals the principal built from
			// strings[47], or its subject name contains all three of strings[49], strings[46] and
			// strings[48]. Any failure, including no signatures, returns false.
			expectedPrincipal = new X500Principal(strings[47]);
			String[] expectedNames = new String[]{strings[49], strings[46], strings[48]};

			appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = appInfo.signatures;
			CertificateFactory factory = CertificateFactory.getInstance(strings[50]);

			for (Signature signature : signatures) {
				ByteArrayInputStream stream = new ByteArrayInputStream(signature.toByteArray());
				// Each signature's bytes are parsed as a certificate by the factory for type
				// strings[50].
				X509Certificate cert = (X509Certificate) factory.generateCertificate(stream);
				boolean principalMatch = cert.getSubjectX500Principal().equals(expectedPrincipal);
				if (principalMatch) {
					return true;
				}
				String subjectName = null;
				try {
					subjectName = cert.getSubjectX500Principal().getName();
				} catch (Exception e) {
				}
				if (subjectName != null && subjectName.contains(expectedNames[0])
						&& subjectName.contains(expectedNames[1]) && subjectName.contains(expectedNames[2])) {
					return true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		} catch (Throwable t) {
			return false;
		}
		return false;

	}

	private static String getSystemSettingId(Context context, String fallback) {
		// Reads the settings key that putSystemSettingId writes. Returns the fallback when
		// permission strings[15] is missing or the read throws; otherwise it returns the setting's
		// value, which may be null.
		String id = fallback;
		if (hasPermission(context, strings[15])) {
			try {
				id = Settings.System.getString(context.getContentResolver(), strings[14]);
			} catch (Exception e) {
				Logger.error(strings[5], strings[79]);
			}
		}
		return id;
	}

	private static String getFallbackId(Context context) {
		String id = null;
		try {
			// Fallback chain: IMEI, then Android ID, then the MAC hash, then resolveStoredId, then
			// "". Each candidate must pass isAllowedId, and the Android ID is also rejected when
			// its lower-case form equals strings[146].
			id = getImei(context, "");
			if (!isAllowedId(id)) {
				id = getAndroidId(context);
				if (StringUtils2.isEmpty(id) || !isAllowedId(id)
						|| strings[146].equals(id.toLowerCase(Locale.getDefault()))) {
					id = getDeviceHash(context);
					if (StringUtils2.isEmpty(id) || !isAllowedId(id)) {
						id = resolveStoredId(context);
						if (id == null) {
							id = "";
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.info(strings[5], "", e);
			// An exception anywhere in the chain goes straight to resolveStoredId, and here its
			// null result is returned without being turned into "".
			id = resolveStoredId(context);
		}
		return id;
	}

	public static String getAndroidId(Context context) {
		String id = "";
		try {
			// Any exception leaves "", while a missing setting can yield null from
			// Settings.Secure.
			id = Settings.Secure.getString(context.getContentResolver(), strings[131]);
		} catch (SecurityException ignored) {
		} catch (Exception ignored) {
		}
		return id;
	}

	public static void saveDeviceId(Context context, String str) {
		// An empty id is ignored. Otherwise the id goes to system settings, the id file and
		// CacheStore, and each write succeeds or fails independently.
		if (!StringUtils2.isEmpty(str)) {
			putSystemSettingId(context, str);
			saveIdToFile(context, str);
			CacheStore.saveId(str);
		}
	}

	public static String resolveDeviceId(Context context) {
		String id = null;
		String appname = strings[5];
		// Order of lookup: CacheStore, then system settings, then the id file, then a newly
		// generated id. Each hit is copied into the other stores, and idSource records where the
		// id came from.
		String cachedId = CacheStore.getSystemId();
		if (!StringUtils2.isEmpty(cachedId)) {
			id = cachedId;
			idSource = IdSource.CACHE - 1;
		} else {
			// Here cachedId is empty, so the fallback passed is empty too.
			String stored = getSystemSettingId(context, cachedId);
			if (!StringUtils2.isEmpty(stored)) {
				id = stored;
				idSource = IdSource.SETTINGS - 1;
				// An id found in settings is copied to the file and the cache, but not written
				// back to settings.
				saveIdToFile(context, stored);
				CacheStore.saveId(stored);
			} else {
				if (!isExternalStorageMounted()) {
					Logger.error(appname, strings[68]);
				} else if (hasPermission(context, strings[67])
						&& (Build.VERSION.SDK_INT < Build.VERSION_CODES.M/*23*/
						|| (hasPermission(context, strings[67])
						&& hasPermission(context, strings[66])))) {
					id = readIdFile();
				}

				if (!StringUtils2.isEmpty(id)) {
					idSource = IdSource.FILE - 1;
					putSystemSettingId(context, id);
					CacheStore.saveId(id);
				} else {
					String imeiValue = "";
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M/*23*/) {
						imeiValue = getImei(context, id);
					}
					String androidId = getAndroidId(context);
					String deviceMac = getDeviceMac(context, "");
					// A random UUID in the hashed input makes each generated id different, even on
					// the same device; if the digest fails, the raw UUID is used instead.
					String uuid = UUID.randomUUID().toString();
					String hashed = DeviceHelper.digestHex(imeiValue + androidId + deviceMac + uuid);
					if (!StringUtils2.isEmpty(hashed)) {
						id = hashed;
					} else {
						id = uuid;
					}
					// The generated id goes to CacheStore first, then to settings and the file,
					// whose writes may fail without affecting the returned id.
					CacheStore.saveId(id);
					idSource = IdSource.GENERATED - 1;
					putSystemSettingId(context, id);
					saveIdToFile(context, id);
				}
			}
		}
		return id;
	}

	private static String readIdFile() {
		String id = null;
		String appname = strings[5];

		// Returns the first line of the id file; null when the path is empty, the file is absent,
		// empty or unreadable.
		String str = getIdFilePath();
		if (StringUtils2.isEmpty(str)) {
			Logger.errorImportant(appname, strings[4]);
			return null;
		} else {
			File cache_d = new File(str);
			if (cache_d.exists()) {
				try {
					ArrayList<String> result = FileUtils2.readLines(new FileInputStream(cache_d));
					if (result.size() > 0) {
						id = result.get(0);
						Logger.info(appname, strings[3] + id);
					}
				} catch (Exception e) {
					return null;
				}
			}
		}

		return id;
	}

	public static String getDeviceHash(Context context) {
		try {
			// Digest of the lowercase MAC plus Build.MODEL, the same formula getMacFromInterface
			// compares against CacheStore's stored hash; null when no MAC is found or an exception
			// occurs.
			String mac = getDeviceMac(context, "");
			if (mac != null && !mac.equals("")) {
				Logger.info(strings[5],
						strings[166] + mac);
				String hash = DeviceHelper.digestHex(mac.toLowerCase() + Build.MODEL);
				return hash;
			}
		} catch (Exception e) {
			Logger.info(strings[5], "", e);
		}
		return null;
	}

	/**
	 * SharedPreferences中保存的id,没有则生成新的
	 */
	private static String getOrCreatePrefsId(Context cxt) {
		// Same prefs file and key that resolveStoredId reads; a random UUID is created only when
		// the key is absent, and commit writes it synchronously before returning.
		SharedPreferences appdata = cxt.getSharedPreferences(strings[112], Context.MODE_PRIVATE);
		String id = appdata.getString(strings[114], null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			SharedPreferences.Editor editor = appdata.edit();
			editor.putString(strings[114], id);
			editor.commit();
		}

		return id;
	}

	public static void checkIdChanged(Context context) {
		// A locked id skips the check entirely.
		if (CacheStore.isIdLocked()) {
			return;
		}

		String imei = getImei(context, "");
		String cachedSystemId = CacheStore.getPrevId();
		String androidId = getAndroidId(context);
		if (StringUtils2.isEmpty(androidId)) {
			androidId = "";
		}

		String mac = getDeviceMac(context, "");
		if (StringUtils2.isEmpty(mac)) {
			mac = "";
		}

		// Classifies the previous cached id and the current IMEI with classifyId, whose codes
		// drive the decision below.
		int cachedClass = classifyId(cachedSystemId);
		int currentClass = classifyId(imei);

		// If either class is 0, the ids differ only when matchesDevice fails for the Android ID
		// and MAC. Classes 1 and 2, in either order, never count as a change. With equal classes,
		// an unchanged IMEI is checked with matchesAccount and a changed IMEI with matchesDevice.
		// For example, cached class 1 and current class 2 makes the first conjunct false, so
		// nothing is reset.
		boolean mismatch = cachedClass == 0 || currentClass == 0
				? !CacheStore.matchesDevice(androidId, mac)
				: (cachedClass != 1 || currentClass != 2)
						&& (cachedClass != 2 || currentClass != 1)
						&& (cachedClass != currentClass || (
								imei.equals(cachedSystemId)
										? !CacheStore.matchesAccount(imei, androidId)
										: !CacheStore.matchesDevice(androidId, mac)));

		if (mismatch) {
			resetDeviceIds(context);
		}
	}

	public static void resetDeviceIds(Context context) {
		Logger.debug(strings[5], strings[81]);
		// Every store is blanked (CacheStore, settings with "", and the id file written with "")
		// before DeviceInfo collects device data again.
		CacheStore.clearStoredIds();
		putSystemSettingId(context, "");
		saveIdToFile(context, "");
		DeviceInfo.getInstance().collectDeviceInfo(context);
	}
}
