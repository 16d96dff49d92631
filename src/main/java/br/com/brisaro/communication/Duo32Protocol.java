package br.com.brisaro.communication;

import br.com.brisaro.domain.AlarmStation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Programming read of the Active 32 Duo: the 24-byte lines that EntityAddressMap maps, PGM names
 * 28-29, partition names 30-31, zone settings 64-71 and zone names 80-91. Each reply carries the
 * requested line and the next one in this list.
 *
 * @see ProgrammingSession
 */
public class Duo32Protocol extends ProgrammingSession {

	public Duo32Protocol(AlarmStation station) {
		super(station);
	}

	@Override
	protected List<Integer> getLineNumbers() {
		return Arrays.asList(
				28, 29, 30, 31, 64, 65,
				66, 67, 68, 69, 70, 71,
				80, 81, 82, 83, 84, 85,
				86, 87, 88, 89, 90, 91);
	}

	@Override
	protected Map<Integer, Integer> createSizes() {
		Map<Integer, Integer> sizes = new HashMap<Integer, Integer>();
		for (Integer line : getLineNumbers()) {
			sizes.put(line, 24);
		}
		return sizes;
	}

	@Override
	protected AlarmStationSync createStore() {
		return new EntityAddressMap();
	}
}
