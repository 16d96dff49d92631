/*
 * Splits a received byte buffer into checksummed frames and builds outgoing frames in the same
 * layout: '{', a length byte for the whole frame, the payload, and a closing checksum byte. The
 * checksum is an XOR over every byte, so a correct frame XORs to zero. buildFrame puts a sequence
 * byte from SequenceCounter in front of the data.
 */
package br.com.brisaro.communication;

import br.com.brisaro.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class FrameBuilder {
	private static boolean verifyChecksum(byte[] frame, byte start, byte length, byte checksum) {
		return (computeChecksum(frame, start, length, checksum) == 0);
	}
	
	/**
	 * XOR dos bytes do frame com o inicio, o tamanho e o checksum
	 */
	private static byte computeChecksum(byte[] frame, byte start, byte length, byte checksum){
		// The frame array holds only the payload, so start, length and checksum are folded in
		// separately. Example: payload {1,2} with start 123 and length 5 needs checksum 123^5^1^2
		// = 125 to give zero.
		int xor = start ^ length ^ checksum;
		for (int i = 0; i < frame.length; i++) {
			xor ^= frame[i];
			xor &= 0xFF;
		}
		return (byte)xor;
	}

	/**
	 * Separa os frames ('{' + tamanho + dados + checksum) recebidos da central.
	 * Para no primeiro frame incompleto ou inválido.
	 */
	public static List<byte[]> parseFrames(byte[] data) {
		List<byte[]> frames = new ArrayList<byte[]>();
		
		try {
			int i = 0;
			int r = 0;
			while (i < data.length) {
				if (i+1 < data.length) {
					int frameLength = ByteUtils.toUnsigned(data[i+1]);
					// The length byte counts the whole frame, so it must be at least 3 (start,
					// length, checksum) and must fit in the bytes that remain.
					if (frameLength >= 3 && i + frameLength <= data.length)
					{
						byte startCharacter = data[i];
						if (startCharacter == '{') {
							byte length = data[i+1];
							byte[] frame = new byte[frameLength-3];
							byte checksum = 0x0;
							for(int j = i+2; j <= i + frameLength-1; j++) {
								if (j == i+frameLength-1) {
									//Nao coloca o checksum dentro do buffer
									checksum = data[j];
									break;
								}
								// r always equals the start index of the current frame, so j-r-2
								// is the offset into the payload.
								frame[j-r-2] = data[j];
							}
							// Moves past start, length, payload and checksum; a frame of length 5
							// at index 0 puts the next frame at index 5.
							r = i + frame.length + 2 + 1;
							i = r;

							if (verifyChecksum(frame, startCharacter, length, checksum)) {
								frames.add(frame);
							} else {
								break;
							}
						} else {
							//Primeiro byte inválido, corrompido
							break;
						}

					} else {
						//Quando chega mensagem corrompida
						break;

					}
				} else {
					break;
				}
			}

		} catch (Exception e) {
			// Any unexpected error, including null data, discards the frames already found and
			// returns an empty list.
			frames.clear();
		}
		return frames;
	}
	
	public byte[] buildFrame(byte[] data) {
		byte[] frame = new byte[data.length + 4];
		frame[0] = '{';
		// The length covers data plus the start, length, sequence and checksum bytes.
		frame[1] = (byte)frame.length;
		frame[2] = SequenceCounter.nextSequence();
		int i = 3;
		while (i <= data.length + 2) {
			frame[i] = data[i-3];
			i += 1;
		}
		// Computed while the last byte is still 0, so the stored checksum makes the whole frame
		// XOR to zero, as parseFrames expects.
		frame[i] = (byte)computeChecksum(frame, (byte)0x0, (byte)0x0, (byte)0x0);
		return frame;
	}
}
