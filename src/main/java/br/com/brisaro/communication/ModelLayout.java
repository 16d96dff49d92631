/*
 * Supplies one panel model's memory layout to ProgrammingSession: nine block start addresses, a
 * byte size for each block, and EntityNameMapper as the AlarmStationSync that decodes the blocks
 * once they are read.
 */
package br.com.brisaro.communication;

import br.com.brisaro.domain.AlarmStation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Responsável pela camada de criação e preenchimento do ProgrammingSession, decobrindo
 * as limitações de nível de chunks a partir de cada modelo de central.
 * 
 * @see ProgrammingSession
 */
public class ModelLayout extends ProgrammingSession {

	public ModelLayout(AlarmStation station) {
		
		super(station);
	}

	@Override
	protected List<Integer> getLineNumbers() {
		return Arrays.asList(
				0x0060, 
				0x01C0, 
				0x1000, 
				0x10F0, 
				0x11E0, 
				0x12D0, 
				0x13C0, 
				0x14B0, 
				0x15A0);
		
	}
	
	@Override
	protected Map<Integer, Integer> createSizes() {
		
		Map<Integer, Integer> sizes = new HashMap<Integer, Integer>();
		// Sizes are keyed by position in getLineNumbers, so both lists must stay in the same
		// order. For example, the block at 0x1000 is 0xf0 bytes long and ends at 0x10F0, where the
		// next block starts.
		sizes.put(getLineNumbers().get(0), 0xa0);
		sizes.put(getLineNumbers().get(1), 0x40);
		sizes.put(getLineNumbers().get(2), 0xf0);
		sizes.put(getLineNumbers().get(3), 0xf0);
		sizes.put(getLineNumbers().get(4), 0xf0);
		sizes.put(getLineNumbers().get(5), 0xf0);
		sizes.put(getLineNumbers().get(6), 0xf0);
		sizes.put(getLineNumbers().get(7), 0xf0);
		sizes.put(getLineNumbers().get(8), 0x90);

		return sizes;
	}
	
	@Override
	protected AlarmStationSync createStore() {
		return new EntityNameMapper();
	}
}
