/*
 * Lists the five supported panel models; toString gives the display text and getNumericValue a
 * short code from 0 to 4 that equals each constant's ordinal, which is what AlarmStation's integer
 * column stores.
 */
package br.com.brisaro.domain;

public enum AlarmStationModel {

	ACTIVE_8_ULTRA("Active 8 Ultra", (short) 0),
	ACTIVE_20_ULTRA("Active 20 / Ultra", (short) 1),
	ACTIVE_32_DUO("Active 32 Duo", (short) 2),
	ACTIVE_20_ETHERNET("Active 20 Ethernet", (short) 3),
	ACTIVE_100_BUS("Active 100 Bus", (short) 4);

	private String description;
	private short numericValue;

	private AlarmStationModel(String description, short value) {
		this.description = description;
		this.numericValue = value;
	}

	public short getNumericValue() {
		return numericValue;
	}

	@Override
	public String toString() {
		return description;
	}
}
