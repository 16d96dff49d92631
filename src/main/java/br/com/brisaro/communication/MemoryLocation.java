/*
 * Holds a start address, an end address and a bit offset as one location. Equality looks only at
 * the start address.
 */
package br.com.brisaro.communication;

import java.util.Objects;

public class MemoryLocation {
	private Integer startAddress, endAddress;
	private int bitOffset;

	public MemoryLocation(Integer startAddress, Integer endAddress,
			int bitOffset) {
		super();
		this.startAddress = startAddress;
		this.endAddress = endAddress;
		this.bitOffset = bitOffset;
	}

	public int getBitOffset() {
		return bitOffset;
	}

	public Integer getStartAddress() {
		return startAddress;
	}

	public Integer getEndAddress() {
		return endAddress;
	}

	@Override
	public boolean equals(Object obj) {
		// Objects.equals lets two null start addresses match. Locations at 0x40 with offsets 0 and
		// 6 compare equal because the offsets are ignored.
		return ((obj instanceof MemoryLocation) && Objects.equals(((MemoryLocation) obj).getStartAddress(), this.startAddress));
	}
}
