/*
 * Lists the memory lines that a programming read of this panel requests, and supplies the store
 * that receives them. The 24-byte sizes come from LineProtocol.
 */
package br.com.brisaro.communication;

import br.com.brisaro.domain.AlarmStation;

import java.util.Arrays;
import java.util.List;

/**
 * Programming read of the Active 8 Ultra: the 24-byte lines that StationConfigLoader maps, PGM
 * names 0x1C-0x1D, partition names 0x1E, zone settings 0x40-0x42 and zone names 0x50-0x54; 0x55
 * completes the last two-line reply.
 *
 * @see LineProtocol
 */
public class Ultra8Protocol extends LineProtocol {

	public Ultra8Protocol(AlarmStation station) {
		super(station);
	}

	@Override
	protected List<Integer> getLineNumbers() {
		// Written in hex: 0x1C is 28, 0x40 is 64 and 0x50 is 80, the same starting lines as the
		// other panels that read by lines. The 12 lines pair off evenly.
		return Arrays.asList(
				0x1C, 0x1D, 0x1E, 0x40, 0x41, 0x42,
				0x50, 0x51, 0x52, 0x53, 0x54, 0x55);
	}

	@Override
	protected AlarmStationSync createStore() {
		return new StationConfigLoader();
	}
}
