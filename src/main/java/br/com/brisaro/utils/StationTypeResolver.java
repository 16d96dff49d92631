/*
 * Maps ACTIVE_20_ULTRA, ACTIVE_32_DUO and ACTIVE_20_ETHERNET to 1, and every other model to 2.
 */
package br.com.brisaro.utils;

import br.com.brisaro.domain.AlarmStation;

public class StationTypeResolver {
	public static Integer getStationType(AlarmStation alarmStation) {
		Integer stationType;
		switch (alarmStation.getModel()) {
		case ACTIVE_20_ULTRA:
			stationType = 1;
			break;
		case ACTIVE_32_DUO:
			stationType = 1;
			break;
		case ACTIVE_20_ETHERNET:
			stationType = 1;
			break;
		default:
			stationType = 2;
			break;
		}
		return stationType;
	}
}
