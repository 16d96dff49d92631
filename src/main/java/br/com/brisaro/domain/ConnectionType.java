/*
 * Two address modes whose numeric codes 0 and 1 equal their ordinals.
 */
package br.com.brisaro.domain;

public enum ConnectionType {

	DNS((short) 0), IP((short) 1);

	private short value;

	private ConnectionType(short value) {
		this.value = value;
	}

	public short getNumericValue() {
		return value;
	}
}
