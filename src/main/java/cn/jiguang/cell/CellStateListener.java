/*
 * Waits for one signal strength event on behalf of a CellInfoCollector: it records the GSM signal
 * reading in the collector, runs collectCellLocation with a fresh array, and then unregisters
 * through stopListening.
 */
package cn.jiguang.cell;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import org.json.JSONArray;

import cn.jiguang.log.Logger;

final class CellStateListener extends PhoneStateListener {

	// 解码后的字符串表
	private static final String[] STRINGS;

	static {
		String[] strings = new String[] { "", "" };
		for (int index = 0; index < strings.length; index++) {
			char[] chars = strings[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 43;
						break;
					case 1:
						key = 52;
						break;
					case 2:
						key = 65;
						break;
					case 3:
						key = 28;
						break;
					default:
						key = 20;
						break;
				}
				chars[i] = (char) (key ^ chars[i]);
			}
			strings[index] = new String(chars).intern();
		}
		STRINGS = strings;
	}

	final CellInfoCollector owner;

	public CellStateListener(CellInfoCollector owner) {
		this.owner = owner;
	}

	@Override
	public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);

		// getGsmSignalStrength gives an ASU value, 0 to 31 or 99 when unknown, which the serving
		// cell record stores without conversion.
		owner.signalStrength = signalStrength.getGsmSignalStrength();

		JSONArray cellList = new JSONArray();
		CellInfoCollector.collectCellLocation(owner, cellList);

		Logger.warn(STRINGS[0], STRINGS[1] + owner.signalStrength);

		// Unregistering after the first pass makes this listener fire only once.
		owner.stopListening();
	}
}
