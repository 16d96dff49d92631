/*
 * Base for station protocols. It holds the station, a ProgrammingChecker built from it, and an
 * optional listener, plus XOR checksum helpers for frames whose last byte is the checksum.
 */
package br.com.brisaro.communication;

import br.com.brisaro.domain.AlarmStation;

public abstract class StationCommunication {
	
	protected AlarmStation station = null;
	protected ProgrammingChecker checker = null;
	protected CommunicationManager listener = null;
	
	public StationCommunication(AlarmStation station) {
		this.station = station;
		checker = new ProgrammingChecker(station);
	}
	
	/**
	 * XORs every byte except the last, so the last slot can hold the result. Example: {0x10, 0x01,
	 * 0x02, x} gives 0x13. An empty array gives 0.
	 */
	protected static byte checksum(byte[] data) {
		byte checksum = 0;
		if (data.length != 0) {
			checksum = data[0];
			for (int i = 1; i <= data.length - 2; i++) {
				checksum = (byte) (checksum ^ data[i]);
			}
		}
		return checksum;
	}

	public static boolean isChecksumValid(byte[] data) {
		if (data.length == 0) {
			return false;
		}
		else {
			return data[data.length - 1] == checksum(data);
		}
	}
	
	public void setListener(CommunicationManager listener) {
		this.listener = listener;
	}
	
	/**
	 * Clears the listener only if the one passed is the current one.
	 */
	public void removeListener(CommunicationManager listener) {
		if (this.listener == listener) {
			this.listener = null;
		}
	}
}
