/*
 * Lists the memory lines that a programming read of this panel requests, and supplies the store
 * that receives them. LineProtocol turns this list into 24-byte sizes.
 */
package br.com.brisaro.communication;

import br.com.brisaro.domain.AlarmStation;

import java.util.Arrays;
import java.util.List;

/**
 * Programming read of the Active 32 Duo: the 24-byte lines that EntityAddressMap maps, PGM names
 * 28-29, partition names 30-31, zone settings 64-71 and zone names 80-91.
 *
 * @see LineProtocol
 */
public class Duo32Protocol extends LineProtocol {

	public Duo32Protocol(AlarmStation station) {
		super(station);
	}

	@Override
	protected List<Integer> getLineNumbers() {
		// Holds 24 lines, an even count, so the two-line replies pair them off with none left
		// over.
		return Arrays.asList(
				28, 29, 30, 31, 64, 65,
				66, 67, 68, 69, 70, 71,
				80, 81, 82, 83, 84, 85,
				86, 87, 88, 89, 90, 91);
	}

	@Override
	protected AlarmStationSync createStore() {
		return new EntityAddressMap();
	}
}
