/*
 * Gathers device identifiers and network details into one lazily created instance and keeps them
 * for later reads. initialize runs collectDeviceInfo at most once through that method, guarded by
 * an AtomicBoolean, and the getters then return the stored values. collectDeviceInfo fills the
 * identifier fields, writes the IMEI, Android ID and MAC values into CacheStore, and joins the
 * identifiers into one descriptor string. loadStoredFlag separately reads a byte through
 * ExtraInfoFiller and remembers the last one found. Log tags, keys and separators come from the
 * string table built by the static initializer.
 */
package cn.jiguang.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.jiguang.api.SdkType;
import cn.jiguang.core.cache.CacheStore;
import cn.jiguang.cache2.ExtraInfoFiller;
import cn.jiguang.cache2.NetworkUtils;
import cn.jiguang.file.DeviceHelper;
import cn.jiguang.file.StringUtils2;
import cn.jiguang.log.Logger;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DeviceInfo {
  /**
   * Built on the first getInstance call and returned unchanged afterwards.
   */
  private static DeviceInfo sInstance;
  private String androidId;
  private String networkInfo;
  private String deviceId;
  private String deviceDescriptor;
  private String sdkTags;
  private String wifiInfo;
  /**
   * Starts at 0 and keeps its last value whenever loadStoredFlag finds no Byte.
   */
  private byte storedFlag;
  /**
   * Marked transient, so Java serialization skips it; it becomes true only after collectDeviceInfo
   * has returned inside initialize.
   */
  private transient AtomicBoolean initialized = new AtomicBoolean(false);
  /**
   * Seven entries: slot 0 is passed to queryValues, slot 1 is the log tag, slots 2 and 6 are log
   * messages, slot 3 is the descriptor separator, slot 4 is the Settings.Secure name, and slot 5
   * is a serial value treated as missing.
   */
  private static final String[] encodedStrings;

  // Decodes the XOR-encoded string table when the class is loaded.
  static {
    String[] strings = new String[7];
    int index = 0;
    String current = "";
    int stage = -1;
    outer:
    while (true) {
      char[] chars = current.toCharArray();
      int length = chars.length;
      int pos = 0;
      int needsDecode;
      if (length <= 1) {
        needsDecode = 0;
      } else {
        needsDecode = 1;
      }

      while (true) {
        if (needsDecode == 0) {
          int k = pos;
          char[] buf = chars;
          while (true) {
            char ch = buf[pos];
            int key;
            // The key cycles with the character position modulo 5, so position 7 uses the case 2
            // key and the pattern repeats every five characters.
            switch (k % 5) {
              case 0:
                key = 120;
                break;
              case 1:
                key = 73;
                break;
              case 2:
                key = 113;
                break;
              case 3:
                key = 80;
                break;
              default:
                key = 113;
                break;
            }
            buf[pos] = (char) (key ^ ch);
            pos = k + 1;
            if (length != 0) {
              break;
            }
            buf = chars;
            k = pos;
            pos = length;
          }
          needsDecode = 1;
          continue;
        }

        if (length <= pos) {
          String decoded = new String(chars).intern();
          // The default branch (stage -1) fills slot 0, each numbered stage fills the next slot,
          // and stage 5 fills slot 6 and publishes the array.
          switch (stage) {
            case 0:
              strings[index] = decoded;
              index = 2;
              current = "";
              stage = 1;
              continue outer;
            case 1:
              strings[index] = decoded;
              index = 3;
              current = "";
              stage = 2;
              continue outer;
            case 2:
              strings[index] = decoded;
              index = 4;
              current = "";
              stage = 3;
              continue outer;
            case 3:
              strings[index] = decoded;
              index = 5;
              current = "";
              stage = 4;
              continue outer;
            case 4:
              strings[index] = decoded;
              index = 6;
              current = "";
              stage = 5;
              continue outer;
            case 5:
              strings[index] = decoded;
              encodedStrings = strings;
              break outer;
            default:
              strings[index] = decoded;
              index = 1;
              current = "";
              stage = 0;
              continue outer;
          }
        }

        needsDecode = 0;
      }
    }
  }

  private DeviceInfo() {
  }

  public static DeviceInfo getInstance() {
    if (sInstance == null) {
      sInstance = new DeviceInfo();
    }
    return sInstance;
  }

  public final String getNetworkInfo() {
    return this.networkInfo;
  }

  public final void initialize(Context context) {
    // A null context leaves the flag false, so a later call with a context can still collect;
    // calling collectDeviceInfo directly skips this guard and refreshes the fields.
    if (!this.initialized.get() && context != null) {
      collectDeviceInfo(context);
      this.initialized.set(true);
    }
  }

  public final String getSdkTags() {
    return this.sdkTags;
  }

  public final void collectDeviceInfo(Context context) {
    if (context == null) {
      Logger.alert(encodedStrings[1], encodedStrings[6]);
      return;
    }
    this.deviceId = DeviceHelper.getImei(context, this.deviceId);
    // Any exception from the Settings lookup is swallowed, and the empty check below then turns a
    // missing value into an empty string.
    try {
      this.androidId = Settings.Secure.getString(context.getContentResolver(), encodedStrings[4]);
    } catch (Exception ignored) {
    }
    if (TextUtils.isEmpty(this.androidId)) {
      this.androidId = "";
    }
    this.networkInfo = NetworkUtils.getNetworkInfo(context);
    this.wifiInfo = NetworkUtils.getWifiInfo(context);
    ExtraInfoFiller.getInstance();
    // Tags are appended in the order JPUSH, JANALYTICS, JSHARE, JCORE, each fetched with a single
    // space as the second argument, and the combined text goes to buildDeviceInfo, whose result
    // becomes sdkTags.
    String tags = "";
    String jpushTag = tags + ExtraInfoFiller.getSdkTag(SdkType.JPUSH.name(), " ");
    String jAnalyticsTag = jpushTag + ExtraInfoFiller.getSdkTag(SdkType.JANALYTICS.name(), " ");
    String jShareTag = jAnalyticsTag + ExtraInfoFiller.getSdkTag(SdkType.JSHARE.name(), " ");
    String jCoreTag = jShareTag + ExtraInfoFiller.getSdkTag(SdkType.JCORE.name(), " ");
    this.sdkTags = DeviceHelper.buildDeviceInfo(context, jCoreTag);
    String phone = DeviceHelper.resolveDeviceId(context);
    String android = DeviceHelper.getAndroidId(context);
    String wifi = DeviceHelper.getDeviceMac(context, " ");
    String imei = DeviceHelper.getImei(context, " ");
    String serial = Build.SERIAL;
    // Each empty part becomes one space, so the descriptor always keeps all six fields in fixed
    // positions; a missing MAC, for example, leaves a space between two separators.
    if (StringUtils2.isEmpty(phone)) {
      phone = " ";
    }
    if (StringUtils2.isEmpty(android)) {
      android = " ";
    }
    if (StringUtils2.isEmpty(wifi)) {
      wifi = " ";
    }
    if (StringUtils2.isEmpty(imei)) {
      imei = " ";
    }
    if (StringUtils2.isEmpty(serial) || encodedStrings[5].equalsIgnoreCase(serial)) {
      serial = " ";
    }
    // These receive the space-substituted values; phone and serial reach only the descriptor.
    CacheStore.setImei(imei);
    CacheStore.setAndroidInfo(android);
    CacheStore.setWifiAddress(wifi);
    // The order is id source, phone, IMEI, Android ID, MAC, serial, joined by five copies of the
    // separator in slot 3.
    deviceDescriptor = DeviceHelper.idSource + encodedStrings[3] + phone + encodedStrings[3] + imei
            + encodedStrings[3]
            + android + encodedStrings[3] + wifi + encodedStrings[3] + serial;
  }

  public final byte loadStoredFlag(Context context) {
    // Takes the first returned element, if any, and keeps it only when it is a Byte; an empty list
    // or another type leaves storedFlag unchanged.
    ArrayList<Object> list = ExtraInfoFiller.getInstance().queryValues(context, SdkType.JPUSH.name(), 17, encodedStrings[0], 1);
    Object extras = null;
    if (list.size() > 0) {
      extras = list.get(0);
    }
    if (extras != null && extras instanceof Byte) {
      this.storedFlag = ((Byte) extras).byteValue();
    }
    Logger.verbose(encodedStrings[1], encodedStrings[2] + this.storedFlag);
    return this.storedFlag;
  }

  public final String getDeviceDescriptor() {
    return this.deviceDescriptor;
  }

  public final String getWifiInfo() {
    return this.wifiInfo;
  }
}
