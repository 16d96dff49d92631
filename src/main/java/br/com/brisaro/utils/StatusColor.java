/*
 * Six named status colors, with no fields or behaviour beyond the constants.
 */
package br.com.brisaro.utils;

public enum StatusColor {
	GREEN,
	GRAY,
	YELLOW,
	RED,
	BLACK,
	BLUE,
}
