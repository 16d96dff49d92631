/*
 * Keys of the location table in AlarmStationSync, one per kind of value read from panel memory.
 */
package br.com.brisaro.communication;

/**
 * Enum com os valores de referência locais dos campos de configuração dentro da memória da central
 * 
 * @see AlarmStationSync
 *
 */
public enum ConfigField {
	ZONE_NAME,
	PARTITION,
	CAN_INHIBIT,
	PGM_NAME,
	PARTITION_NAME,
	USER_NAME, 
	ZONE_TYPE,
}
