/*
 * Collects the serving and nearby cell towers into a JSON array and reports completion through one
 * of two callbacks. setFallbackCallback starts a run: it resets and fills the shared operator
 * fields (mcc, mnc, type label, access type, operator name). On API 18 and above it reads
 * getAllCellInfo directly; on older devices, or when that list is null, it registers a
 * CellStateListener whose first event calls collectCellLocation. Both paths build records with
 * buildCellRecord, deduplicate them into cells and then call notifyListener, after which callers
 * read getCells and call stopListening.
 */
package cn.jiguang.cell;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jiguang.core.cache.CacheStore;
import cn.jiguang.file.IdUtils;
import cn.jiguang.log.Logger;

public final class CellInfoCollector {

	// 解码后的字符串表
	private static final String[] STRINGS;

	static {
		// Each entry is rewritten in place: every character is XORed with a key chosen by its
		// index modulo 5, and the result is interned into STRINGS. The rest of the class indexes
		// STRINGS for log tags, messages, JSON keys and the system service name.
		String[] strings = new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				""
		};
		for (int index = 0; index < strings.length; index++) {
			char[] chars = strings[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 52;
						break;
					case 1:
						key = 20;
						break;
					case 2:
						key = 12;
						break;
					case 3:
						key = 110;
						break;
					default:
						key = 79;
						break;
				}
				chars[i] = (char) (key ^ chars[i]);
			}
			strings[index] = new String(chars).intern();
		}
		STRINGS = strings;
	}

	// 移动设备国家码
	private int mcc = -1;

	// 移动设备网络码
	private int mnc = -1;

	// 网络类型标签
	private String networkTypeLabel = "";

	// 接入类型
	private String accessType = "";

	// 网络运营者名称.
	private String operatorName = "";

	// 电话服务管理器
	TelephonyManager telephonyManager = null;

	// 当前上下文.
	private Context context = null;

	// 手机信号强度
	int signalStrength = 0;

	// 监听电话状态
	private CellStateListener phoneStateListener = null;

	// 引用回调
	private CellResultCallback cellCallback = null;

	// 引用回调
	private CellFallbackCallback fallbackCallback = null;

	// 基站列表.
	private JSONArray cells = null;

	/**
	 * Parses everything after the first three characters, so "46001" gives 1. A string longer than
	 * six characters gives -1, and a null or non-numeric string is logged and also gives -1.
	 */
	private static int parseMnc(String networkOperator) {
		int mnc = -1;
		try {
			if (networkOperator.length() <= 6) {
				mnc = Integer.parseInt(networkOperator.substring(3, networkOperator.length()));
			}
		} catch(Exception t) {
			Logger.info(STRINGS[1], STRINGS[0], t);
		}
		return mnc;
	}

	public CellInfoCollector(Context context) {
		this.context = context;
		try {
			// If the lookup throws, the exception is logged and telephonyManager stays null.
			telephonyManager = (TelephonyManager) this.context.getSystemService(STRINGS[2]);
		} catch(Exception ex) {
			Logger.debug(STRINGS[1], STRINGS[3], ex);
		}
	}

	/**
	 * Merges the per-cell values with the operator fields last set by setFallbackCallback and a
	 * CacheStore timestamp, so those fields must be filled first. If a put fails, the trace is
	 * printed and the partly filled object is still returned.
	 */
	final JSONObject buildCellRecord(int signalStrength, int ci, int lac) {
		JSONObject jSONObject = new JSONObject();
		try {
			jSONObject.put(STRINGS[22], mnc);
			jSONObject.put(STRINGS[25], ci);
			jSONObject.put(STRINGS[23], networkTypeLabel);
			jSONObject.put(STRINGS[21], signalStrength);
			jSONObject.put(STRINGS[29], mcc);
			jSONObject.put(STRINGS[27], operatorName);
			jSONObject.put(STRINGS[24], lac);
			jSONObject.put(STRINGS[28], accessType);
			long timeStamp = CacheStore.getTimestamp();
			Logger.debug(STRINGS[1], STRINGS[30] + timeStamp);
			jSONObject.put(STRINGS[26], timeStamp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jSONObject;
	}

	/**
	 * targetNetwork is 0 for LTE, 1 for GSM, 2 for CDMA and 3 for WCDMA, as passed by
	 * setFallbackCallback. LTE and WCDMA ids must be below 268435455, GSM and CDMA ids below
	 * 65535, which also drops the platform's Integer.MAX_VALUE unavailable marker. A GSM id of
	 * 70000 returns null, and any other code returns null too.
	 */
	private JSONObject buildFilteredCellRecord(int signalStrength, int ci, int lac, int targetNetwork) {
		if (ci < 268435455 && (targetNetwork == 0 || targetNetwork == 3)) {
			return buildCellRecord(signalStrength, ci, lac);
		}

		if (ci < 65535 && (targetNetwork == 1 || targetNetwork == 2)) {
			return buildCellRecord(signalStrength, ci, lac);
		}

		return null;
	}

	// 根据当前基站位置和邻近基站采集基站列表
	static void collectCellLocation(CellInfoCollector collector, JSONArray cellList) {
		// Runs after CellStateListener has stored signalStrength; without a serving cell location
		// it returns before notifying any callback.
		CellLocation cellLocation = null;
		try {
			cellLocation = collector.telephonyManager.getCellLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cellLocation == null) {
			return;
		}

		try {
			// GSM supplies cell id and area code, CDMA supplies base station id and network id in
			// the same slots; other location types add no serving record.
			if (cellLocation instanceof GsmCellLocation) {
				GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
				int ci = gsmCellLocation.getCid();
				int lac = gsmCellLocation.getLac();
				JSONObject jSONObject = collector.buildCellRecord(collector.signalStrength, ci, lac);
				cellList.put(jSONObject);
			} else if (cellLocation instanceof CdmaCellLocation) {
				CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
				int ci = cdmaCellLocation.getBaseStationId();
				int lac = cdmaCellLocation.getNetworkId();
				JSONObject jSONObject = collector.buildCellRecord(collector.signalStrength, ci, lac);
				cellList.put(jSONObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<NeighboringCellInfo> neighboringCellInfo = collector.telephonyManager.getNeighboringCellInfo();
		if (neighboringCellInfo != null) {
			for (NeighboringCellInfo neighboringCell : neighboringCellInfo) {
				// Converts the neighbor's ASU reading to dBm: an RSSI of 10 gives 10 * 2 - 113 =
				// -93.
				int signalStrength = (neighboringCell.getRssi() * 2) - 113;
				int ci = neighboringCell.getCid();
				int lac = neighboringCell.getLac();
				// Only neighbor ids below 65535 are kept; the serving cell gets no such filter.
				if (ci < 65535) {
					JSONObject jSONObject = collector.buildCellRecord(signalStrength, ci, lac);
					cellList.put(jSONObject);
				}
			}
		}

		// The list is stored before notifying, so a callback can already read it through getCells.
		collector.storeUniqueCells(cellList);
		collector.notifyListener();
	}

	/**
	 * A record is kept only if its JSON text is not already contained in the text of the records
	 * kept so far, so exact duplicates are dropped and the first copy wins. A null list or a
	 * JSONException leaves the previous cells in place.
	 */
	private void storeUniqueCells(JSONArray cellList) {
		if (cellList == null) {
			return;
		}

		JSONArray uniqueCells = new JSONArray();
		try {
			for (int i = 0; i < cellList.length(); i++) {
				JSONObject cellObj = cellList.getJSONObject(i);
				if (!uniqueCells.toString().contains(cellObj.toString())) {
					uniqueCells.put(cellObj);
				}
			}
			cells = uniqueCells;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 通知回调
	final void notifyListener() {
		Logger.debug(STRINGS[1], STRINGS[20]);
		// cellCallback has priority, so only one callback fires; with neither set nothing happens.
		if (cellCallback != null) {
			cellCallback.onCellsReady();
		} else if (fallbackCallback != null) {
			fallbackCallback.onCellsCollected();
		}
	}

	// 监听电话状态,
	private void startListening() {
		try {
			// The listener collects and unregisters itself on its first signal-strength event. If
			// registering fails, the callback is notified at once so the caller is not left
			// waiting.
			phoneStateListener = new CellStateListener(this);
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		} catch (Exception ex) {
			Logger.warn(STRINGS[1], STRINGS[4] + ex.getMessage());
			notifyListener();
		}
	}

	public final JSONArray getCells(){
		// Null until a collection pass has stored a list.
		return cells;
	}

	// 注册获取基站列表回调.
	public final void setCellCallback(CellResultCallback callback) {
		// Only stores the callback; collection starts through setFallbackCallback.
		cellCallback = callback;
	}

	// 注册回调并开始采集基站列表.
	public final void setFallbackCallback(CellFallbackCallback callback) {
		fallbackCallback = callback;
		// A null callback ends the run without collecting, still notifying cellCallback if it is
		// set.
		if (callback == null) {
			Logger.warn(STRINGS[1], STRINGS[8]);
			notifyListener();
			return;
		}

		CellLocation cellLocation = null;
		try {
			cellLocation = telephonyManager.getCellLocation();
		} catch(Exception t) {
			Logger.info(STRINGS[1], STRINGS[12], t);
		}

		// Without a serving cell location nothing is collected and the callbacks are notified with
		// cells unchanged.
		if (cellLocation == null) {
			Logger.warn(STRINGS[1], STRINGS[6]);
			notifyListener();
			return;
		}

		// Clears the previous run's values so a failed lookup below leaves -1 or an empty string
		// instead of stale data.
		mcc = -1;
		mnc = -1;
		networkTypeLabel = "";
		accessType = "";
		operatorName = "";

		operatorName = telephonyManager.getNetworkOperatorName();

		int networkType = telephonyManager.getNetworkType();
		Logger.verbose(STRINGS[19], STRINGS[18] + networkType);

		String flag;
		// CDMA-family types get one label, LTE another, and every other type, GSM and WCDMA
		// included, a third.
		if (networkType == TelephonyManager.NETWORK_TYPE_CDMA
				|| networkType == TelephonyManager.NETWORK_TYPE_1xRTT
				|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
				|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
				|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_B
				|| networkType == TelephonyManager.NETWORK_TYPE_EHRPD) {
			flag = STRINGS[14];
		} else if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
			flag = STRINGS[13];
		} else {
			flag = STRINGS[17];
		}

		Logger.verbose(STRINGS[19], STRINGS[7] + flag);

		networkTypeLabel = flag;
		accessType = IdUtils.getAccessType(context, telephonyManager.getNetworkType());
		Logger.verbose(STRINGS[1], STRINGS[16] + networkTypeLabel + STRINGS[10]
				+ operatorName + STRINGS[9] + accessType);

		try {
			String networkOperator = telephonyManager.getNetworkOperator();
			// The first three characters give mcc and the rest mnc, so "46000" gives mcc 460 and
			// mnc 0; three characters or fewer leave both at -1.
			if (networkOperator.length() > 3) {
				mcc = Integer.parseInt(networkOperator.substring(0, 3));
				mnc = parseMnc(networkOperator);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		JSONArray cellList = new JSONArray();
		// API 18 and above read all visible cells at once and notify synchronously; older
		// versions, and a null or failing getAllCellInfo, wait for the listener instead.
		if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) { // SDK版本超过17，API

			List<CellInfo> cellInfoList = null;
			try {
				cellInfoList = telephonyManager.getAllCellInfo();
			} catch (Exception throwable) {
				Logger.error(STRINGS[1], STRINGS[11] + throwable);
			}

			if (cellInfoList == null) {
				startListening();
			} else {
				for (CellInfo cellInfo : cellInfoList) {
					// A null entry is only logged; it fails every instanceof test below and adds
					// nothing.
					if (cellInfo == null) {
						Logger.warn(STRINGS[1], STRINGS[15]);
					}

					// Each radio type passes its own code so the id range check fits it; CellInfo
					// types not listed here are skipped.
					if (cellInfo instanceof CellInfoLte) {
						CellInfoLte cellInfoLTE = (CellInfoLte) cellInfo;
						if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
							CellSignalStrengthLte cellSignalStrengthLTE = cellInfoLTE.getCellSignalStrength();
							CellIdentityLte cellIdentityLTE = cellInfoLTE.getCellIdentity();
							JSONObject jSONObject = buildFilteredCellRecord(cellSignalStrengthLTE.getDbm(),
									cellIdentityLTE.getCi(), cellIdentityLTE.getTac(), 0);
							if (jSONObject != null) {
								cellList.put(jSONObject);
							}
						}
					} else if (cellInfo instanceof CellInfoGsm) {
						CellInfoGsm cellInfoGSM = (CellInfoGsm) cellInfo;
						if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
							CellSignalStrengthGsm cellSignalStrengthGSM = cellInfoGSM.getCellSignalStrength();
							CellIdentityGsm cellIdentityGSM = cellInfoGSM.getCellIdentity();
							JSONObject jSONObject = buildFilteredCellRecord(cellSignalStrengthGSM.getDbm(),
									cellIdentityGSM.getCid(), cellIdentityGSM.getLac(), 1);
							if (jSONObject != null) {
								cellList.put(jSONObject);
							}
						}
					} else if (cellInfo instanceof CellInfoCdma) {
						CellInfoCdma cellInfoCDMA = (CellInfoCdma) cellInfo;
						if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
							CellSignalStrengthCdma cellSignalStrengthCDMA = cellInfoCDMA.getCellSignalStrength();
							CellIdentityCdma cellIdentityCDMA = cellInfoCDMA.getCellIdentity();
							JSONObject jSONObject = buildFilteredCellRecord(cellSignalStrengthCDMA.getDbm(),
									cellIdentityCDMA.getBasestationId(), cellIdentityCDMA.getNetworkId(), 2);
							if (jSONObject != null) {
								cellList.put(jSONObject);
							}
						}
					} else if (cellInfo instanceof CellInfoWcdma) {
						CellInfoWcdma cellInfoWCDMA = (CellInfoWcdma) cellInfo;
						if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
							CellSignalStrengthWcdma cellSignalStrengthWCDMA = cellInfoWCDMA.getCellSignalStrength();
							CellIdentityWcdma cellIdentityWCDMA = cellInfoWCDMA.getCellIdentity();
							JSONObject jSONObject = buildFilteredCellRecord(cellSignalStrengthWCDMA.getDbm(),
									cellIdentityWCDMA.getCid(), cellIdentityWCDMA.getLac(),3);
							if (jSONObject != null) {
								cellList.put(jSONObject);
							}
						}
					}
				}
				// The callback fires within this call even if no cell passed the filters, in which
				// case cells becomes an empty array.
				storeUniqueCells(cellList);
				notifyListener();
			}
		} else { // SDK版本小于18，监听基站信号强度、CDMA 和 GSM 基站信息
			startListening();
		}
	}

	// 结束监听电话状态.
	public final void stopListening(){
		Logger.debug(STRINGS[1], STRINGS[5]);
		try {
			if (telephonyManager != null && phoneStateListener != null) {
				// LISTEN_NONE unregisters the listener; if listening never started, nothing is
				// called.
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
