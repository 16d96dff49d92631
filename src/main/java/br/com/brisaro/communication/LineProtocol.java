/*
 * Gives the programming session the same size for every line a subclass lists.
 */
package br.com.brisaro.communication;

import br.com.brisaro.domain.AlarmStation;

import java.util.HashMap;
import java.util.Map;

/**
 * Programming read of the type 1 panels, whose memory is read in lines of 24 bytes. Each reply
 * carries the requested line and the next one in the session's list.
 *
 * @see ProgrammingSession
 */
public abstract class LineProtocol extends ProgrammingSession {

	public LineProtocol(AlarmStation station) {
		super(station);
	}

	@Override
	protected Map<Integer, Integer> createSizes() {
		// Keyed by line number, so the session can find each line's size.
		Map<Integer, Integer> sizes = new HashMap<Integer, Integer>();
		for (Integer line : getLineNumbers()) {
			// Every line gets 24 bytes. A repeated line number just overwrites its entry, and an
			// empty list gives an empty map.
			sizes.put(line, 24);
		}
		return sizes;
	}
}
