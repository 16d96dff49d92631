/*
 * Decides whether a station's firmware version meets the minimum set for its model, each minimum
 * being stored as major*10+minor.
 */
package br.com.brisaro.utils;

import br.com.brisaro.domain.AlarmStation;

public class FirmwareVersionChecker {
	final static Integer minVersion32Duo = 35;
	final static Integer minVersion20Ultra = 35;
	final static Integer minVersion20Ethernet = 35;
	final static Integer minVersion100Bus = 40;

	public static boolean isVersionSupported(AlarmStation alarmStation) {
		boolean isStationVersionSupported = false;

		// A version such as "3.5" becomes 35
		Integer version = Integer.parseInt(alarmStation.getVersion().substring(
				0, 1))
				* 10
				+ Integer
						.parseInt(alarmStation.getVersion().substring(2, 3));

		// For example, "3.4" gives 34, below the 35 needed by ACTIVE_20_ULTRA, so it is
		// unsupported. Models not listed are always unsupported.
		switch (alarmStation.getModel()) {
		case ACTIVE_20_ULTRA:
			isStationVersionSupported = version >= minVersion20Ultra;
			break;
		case ACTIVE_32_DUO:
			isStationVersionSupported = version >= minVersion32Duo;
			break;
		case ACTIVE_20_ETHERNET:
			isStationVersionSupported = version >= minVersion20Ethernet;
			break;
		case ACTIVE_100_BUS:
			isStationVersionSupported = version >= minVersion100Bus;
			break;
		default:
			isStationVersionSupported = false;
			break;
		}

		return isStationVersionSupported;
	}
}
