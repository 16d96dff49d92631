/*
 * Lists the memory lines that a programming read of this panel requests, and supplies the store
 * that receives them. The 24-byte sizes come from LineProtocol.
 */
package br.com.brisaro.communication;

import br.com.brisaro.domain.AlarmStation;

import java.util.Arrays;
import java.util.List;

/**
 * Programming read of the Active 20 / Ultra: the 24-byte lines that StationEntityRegistry maps,
 * PGM names 28-29, partition names 30, zone settings 64-69 and zone names 80-88.
 *
 * @see LineProtocol
 */
public class Ultra20Protocol extends LineProtocol {

	public Ultra20Protocol(AlarmStation station) {
		super(station);
	}

	@Override
	protected List<Integer> getLineNumbers() {
		// Holds 18 lines, an even count, so the two-line replies pair them off with none left
		// over.
		return Arrays.asList(
				28, 29, 30, 64, 65, 66,
				67, 68, 69, 80, 81, 82,
				83, 84, 85, 86, 87, 88);
	}

	@Override
	protected AlarmStationSync createStore() {
		return new StationEntityRegistry();
	}
}
