/*
 * Supplies sequence bytes for outgoing frames, cycling from 0 through 254 on one static counter.
 */
package br.com.brisaro.communication;

public class SequenceCounter {
	private static int counter = 0;
	
	public static byte nextSequence() {
		byte nextSequence = (byte)(counter % 255);
		counter += 1;
		return nextSequence;
	}

}
