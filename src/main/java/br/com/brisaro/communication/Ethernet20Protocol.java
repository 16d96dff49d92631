/*
 * Adds nothing to Ultra20Protocol: it uses the same lines and the same store under a type of its
 * own.
 */
package br.com.brisaro.communication;

import br.com.brisaro.domain.AlarmStation;

/**
 * Programming read of the Active 20 Ethernet, whose memory holds the same lines as the
 * Active 20 / Ultra.
 *
 * @see Ultra20Protocol
 */
public class Ethernet20Protocol extends Ultra20Protocol {

	public Ethernet20Protocol(AlarmStation station) {
		super(station);
	}
}
