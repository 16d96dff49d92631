/*
 * Reads a station's programming memory from the panel one line at a time, keeping it in step with
 * a stored CRC. start either finishes at once, when the profile CRC matches the stored data, or
 * pauses and begins requesting lines through CommandDispatcher. Each response that reaches
 * onReceive is written into the station's programming byte array and into lineData, and the line
 * is dropped from pendingLines. onLineReceived then either finishes or requests the next line.
 * Type 1 stations use fixed 24-byte lines placed by their position in the list. Type 2 stations
 * use per-line sizes, offsets summed from earlier lines, and lineData keyed by 16-byte block
 * numbers.
 */
package br.com.brisaro.communication;

import android.util.Log;

import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.utils.ByteUtils;
import br.com.brisaro.utils.StationTypeResolver;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ProgrammingSession extends StationCommunication {
	
	/**
	 * Keyed by line number for type 1 and by block number (line / 16, then consecutive) for type
	 * 2. A null value marks an entry not yet received, which hasAllLines checks. The whole map is
	 * handed to store.sync.
	 */
	protected LinkedHashMap<Integer, byte[]> lineData = new LinkedHashMap<Integer, byte[]>();
	/**
	 * Field initializers here run before any subclass field is initialized, so createSizes and
	 * createStore cannot rely on subclass instance fields.
	 */
	Map<Integer, Integer> lineSizes = createSizes();
	/**
	 * Snapshot of getLineNumbers taken by prepareProgramming; null before that, which storeLine
	 * checks.
	 */
	protected List<Integer> lines;
	
	/**
	 * True means a full re-read, which finishes only when every lineData entry is filled. False
	 * means incremental, which finishes as soon as the CRC matches.
	 */
	protected boolean resetRequested;
	/**
	 * Lines still to request, in order; the head is always the next request.
	 */
	private List<Integer> pendingLines;
	
	/**
	 * True while a sync is running. onReceive drops responses unless it is set, and start does
	 * nothing while it is set.
	 */
	private boolean paused = false;
	
	protected AlarmStationSync store = createStore();
	
	public ProgrammingSession(AlarmStation stationToSync) {
		super(stationToSync);
	}

	private int countBytesBefore(int highByte, int lowByte) {
		int dataLine = highByte * 256 + lowByte;
		List<Integer> lines = getLineNumbers();
		int count = 0;
		for (int i = 0; i < lines.size(); i++) {
			if (dataLine > lines.get(i)) { //dataLine is after this line
				count += lineSizes.get(lines.get(i));
			}
			else {
				break;
			}
		}
		return count;
	}
	
	/**
	 * Gives the total byte length used to allocate a type 2 programming array.
	 */
	private int sumLineSizes(List<Integer> lines) {
		int totalSum = 0;
		for (int i = 0; i < lines.size(); i++) {
			int line = lines.get(i);
			totalSum += lineSizes.get(line);
		}
		return totalSum;
	}
	
	/**
	 * Removes by index so the Integer is not taken as an index by List.remove(int). line2 is the
	 * second line that a type 1 response carries.
	 */
	private void removePending(Integer line1, Integer line2) {
		if (pendingLines.contains(line1)) {
			pendingLines.remove(pendingLines.indexOf(line1));
		}
		if (pendingLines.contains(line2)) {
			pendingLines.remove(pendingLines.indexOf(line2));
		}
	}
	
	/**
	 * Writes a response payload straight into the station's programming array. Type 1: 48 bytes
	 * from index 2 (two 24-byte lines) go to position*24, so a line at position 3 fills bytes 72
	 * to 119. Type 2: the length comes from byte 4, the payload starts at byte 7, and the
	 * destination is the offset of the line in bytes 2 and 3. A copy that would not fit is skipped
	 * silently.
	 */
	private void storeLine(Integer lineNumber, byte[] lineMessage) {
		if (station != null && lines != null) {
			byte[] target = station.getProgrammingData(); //Program
			int targetLineIndex = lines.indexOf(lineNumber);
			if (targetLineIndex >= 0) {
				switch(StationTypeResolver.getStationType(station)) {
				case 1:
					int targetOffset = targetLineIndex * 24;
					if (fitsWithin(lineMessage, 2, 48) && fitsWithin(target, targetOffset, 48)) {
						System.arraycopy(lineMessage, 2, target, targetOffset, 48);
					}
					break;
				case 2:
					int sourceIndex = 7;
					if (lineMessage.length > 4) {
						int length = ByteUtils.toUnsigned(lineMessage[4]);
						int destIndex = countBytesBefore(ByteUtils.toUnsigned(lineMessage[2]), ByteUtils.toUnsigned(lineMessage[3]));
						if (fitsWithin(lineMessage, sourceIndex, length) && fitsWithin(target, destIndex, length)) {
							System.arraycopy(lineMessage, sourceIndex, target, destIndex, length);
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	private static boolean fitsWithin(byte[] array, int offset, int length) {
		// Compares against array.length - length, so offset + length cannot overflow. Example:
		// length 100, offset 60, 48 bytes gives 60 <= 52, which is false.
		return array != null && offset >= 0 && length >= 0 && offset <= array.length - length;
	}
	
	/**
	 * Loads a whole stored programming array into lineData, so entries that are not cleared later
	 * keep their earlier values. Arrays.copyOfRange pads with zeros when a slice runs past the
	 * end.
	 */
	private void storeAllLines(byte[] lineMessage) {
		List<Integer> lines = getLineNumbers();
		for (int i = 0; i < lines.size(); i++) {
			switch(StationTypeResolver.getStationType(station)) {
			case 1:
				int startIndex = i * 24;
				lineData.put(lines.get(i), Arrays.copyOfRange(lineMessage, startIndex, startIndex + 24));
				break;
			case 2:
				int startLineIndex = countBytesBefore(ByteUtils.toUnsigned(ByteUtils.highByte(lines.get(i))), ByteUtils.toUnsigned(ByteUtils.toByte(lines.get(i))));
				byte[] line = Arrays.copyOfRange(lineMessage, startLineIndex, startLineIndex + lineSizes.get(lines.get(i)));
				storeBlocks(line, lines.get(i), line.length);
				break;
			default:
				break;
			}
		}
	}
	
	private void storeBlocks(byte[] line, int lineNumber, int lineSize) {
		int block = 0;
		block = lineNumber / 16;
		lineData.put(block, Arrays.copyOfRange(line, 0, 16));
		int i = 16;
		while (i < lineSize) {
			block++;
			lineData.put(block, Arrays.copyOfRange(line, i, i + 16));
			i += 16;
		}
	}
	
	/**
	 * Type 1 request: only the low byte of the line number fits, and the last byte is the checksum
	 * of bytes 0 to 6.
	 */
	private byte[] buildPrefixFrame(int lineNumber) {
	    byte[] message = new byte[8];
	    message[0] = (byte) 179; //CONSTANT
	    message[1] = (byte) 136; //CONSTANT
	    message[2] = (byte) lineNumber;	 
		message[3] = (byte) 0; //CONSTANT
		message[4] = (byte) 0; //CONSTANT
		message[5] = (byte) 0; //CONSTANT
		message[6] = (byte) 0; //CONSTANT
		message[7] = checksum(message);
		return message;
	}
	
	/**
	 * Type 2 request: a payload of the line's high and low bytes and the low byte of its size,
	 * framed by FrameBuilder.
	 */
	private byte[] buildLineFrame(Integer line) {
	    byte[] message = new byte[4];
	    message[0] = (byte) 68;
	    message[1] = (byte) ByteUtils.highByte(line);
	    message[2] = (byte) ByteUtils.toByte(line);
		message[3] = (byte) ByteUtils.toByte(lineSizes.get(line));

		FrameBuilder builder = new FrameBuilder();
		return builder.buildFrame(message);
	}
	
	/**
	 * Type 1 carries a one-byte line number at byte 1. Type 2 carries a big-endian 16-bit number
	 * at bytes 2 and 3, so 0x01, 0x10 gives 272. An unknown type gives 0.
	 */
	private Integer readLineNumber(byte[] response) {
		Integer lineNumber = 0;
		switch (StationTypeResolver.getStationType(station)) {
		case 1:
			lineNumber = ByteUtils.toUnsigned(response[1]);
			break;
		case 2:
			lineNumber = ByteUtils.toUnsigned(response[2]) * 256 + ByteUtils.toUnsigned(response[3]);
			break;
		default:
			lineNumber = 0;
			break;
		}
		return lineNumber;
	}
	
	/**
	 * Nulls the lineData entries of a line so that hasAllLines counts it as missing. Type 2 starts
	 * at block line / 16 and walks on by the line's size.
	 */
	private void clearLine(int line) {
		int lineSize;
		switch(StationTypeResolver.getStationType(station)) {
		case 1:
			lineData.put(line, null);
			break;
		case 2:
			lineSize = lineSizes.get(line);
			int block = 0;
			block = line / 16;
			lineData.put(block, null);
			int i = 16;
			while (i < lineSize - 1) {
				block++;
				lineData.put(block, null);
				i += 16;
				i++;
			}
			break;
		default:
			break;
		}
	}
	
	private void sendLineRequest(Integer line) {
		byte[] commandData = buildLineCommand(line, station);
		CommandDispatcher.getInstance().sendCommand(commandData);
	}
	
	/**
	 * Decides what follows each stored line. A full re-read saves only once no entry is null, then
	 * stores the CRC of the new array as the profile. An incremental run saves as soon as the
	 * array's CRC matches. Otherwise it clears and requests the next pending line. When none are
	 * left, it switches to a full re-read and starts over.
	 */
	private void onLineReceived(Integer line, byte[] response) throws SQLException {
		if (resetRequested) {
			if (hasAllLines()) {
				saveProgramming();
				int calculatedCrc = checker.computeCrc(station.getProgrammingData());
				checker.setCrcValue(calculatedCrc);
				checker.saveCrc(); //To save CRC profile
				finishProgramming();
			}
			else {
				requestNextLine(firstPending());
			}
		}
		else {
			//Compare CRC
			int calculatedCrc = checker.computeCrc(station.getProgrammingData());
			Log.i("CRC per line", "Linha: " + Integer.toHexString(line) + " - Calculated CRC: " + calculatedCrc + " / Message CRC: " + checker.getCrcValue() + " / Match: " + checker.matchesCrc(calculatedCrc));
			if (checker.matchesCrc(calculatedCrc)) {
				saveProgramming();
				checker.saveCrc(); //To save CRC profile
				finishProgramming();
			}
			else {
				if (hasPending()) {
					Integer nextLine = firstPending();
					clearLine(nextLine);
					requestNextLine(nextLine);
				}
				else {
					Log.i("Received line", "Reiniciado o pedido de programação");
					resetRequested = true;
					prepareProgramming();
				}
			}
		}
	}
	
	/**
	 * Sends whatever is currently at the head of pendingLines.
	 */
	private void requestNextLine(Integer nextLine) {
		sendLineRequest(firstPending());
	}
	
	/**
	 * A type 1 response holds 48 bytes, two 24-byte lines: this one and the next in list order,
	 * and both leave the pending list. A type 2 payload of byte 4's length, from byte 7, is split
	 * into blocks.
	 */
	private void markLineReceived(Integer line, byte[] response) {
		Integer pendingLine = 0;
		switch (StationTypeResolver.getStationType(station)) {
		case 1:
			lineData.put(line, Arrays.copyOfRange(response, 2, 26));
			int index = lines.indexOf(line);
			pendingLine = lines.get(index + 1);
			lineData.put(pendingLine, Arrays.copyOfRange(response, 26, 50));
			break;
		case 2:
			int startIndex = 7;
			byte[] l = Arrays.copyOfRange(response, startIndex, ByteUtils.toUnsigned(response[4]) + startIndex);
			storeBlocks(l, line, l.length);
			break;
		default:
			break;
		}
		removePending(line, pendingLine);
	}
	
	/**
	 * lines must be refreshed before resetPending copies it. The array is allocated only when
	 * absent: count*24 for type 1, the summed sizes for type 2. A full re-read clears everything,
	 * while an incremental run clears only the first line before requesting it.
	 */
	private void prepareProgramming() {
		lines = getLineNumbers();
		if (station.getProgrammingData() == null) {
			switch(StationTypeResolver.getStationType(station)) {
			case 1:
				station.setProgrammingData(new byte[lines.size() * 24]);
				break;
			case 2:
				station.setProgrammingData(new byte[sumLineSizes(lines)]);
				break;
			default:
				break;
			}
		}
		Integer firstLine = resetPending();
		// Clears
		if (resetRequested) {
			clearAllLines();
		}
		else {
			clearLine(firstPending());
		}
		sendLineRequest(firstLine);
	}
	
	private void clearAllLines() {
		// Emptying the map alone would leave no null value, so hasAllLines would pass at once.
		// Re-inserting each line as null keeps them counted as missing.
		lineData.clear();
		for (Integer line : lines) {
			clearLine(line);
		}	
	}
	
	private Integer resetPending() {
		// Copies lines, so removing pending entries never alters lines.
		pendingLines = new ArrayList<Integer>(lines);
		return firstPending();
	}
	
	private void finishProgramming() {
		if (listener != null) {
			listener.onCommandFinished();
		}
		paused = false;
	}
	
	private void pauseProgramming() {
		if (listener != null) {
			listener.showProgrammingMessage(); //Message to user
		}
		paused = true;
	}
	
	private Integer firstPending() {
		// Throws IndexOutOfBoundsException when the list is empty.
		return pendingLines.get(0);
	}
	
	private boolean hasPending() {
		return pendingLines.size() != 0;
	}
	
	private boolean hasAllLines() {
		// Also true for an empty map.
		return !lineData.containsValue(null);
	}
	
	private void saveProgramming() throws SQLException {
		store.sync(station, lineData);
	}
	
	/**
	 * Must map every line returned by getLineNumbers to its byte size.
	 */
	protected abstract Map<Integer, Integer> createSizes();
	
	/**
	 * Expected in ascending order; it is called again on each offset computation.
	 */
	protected abstract List<Integer> getLineNumbers();
	
	protected abstract AlarmStationSync createStore();
	
	/**
	 * If a profile CRC and stored data both exist, a match finishes at once. A mismatch reuses the
	 * stored data and refetches lines incrementally. Without a profile or data it does a full
	 * re-read. Calls made while paused are ignored.
	 */
	public void start() {
		if (!paused) {
			if (checker.hasProfileCrc() && station.getProgrammingData() != null) {
				if (checker.matchesProfileCrc()) {
					finishProgramming();
				}
				else {
					pauseProgramming();
					storeAllLines(station.getProgrammingData());
					resetRequested = false;
					prepareProgramming();
				}
			}
			else {
				resetRequested = true;
				pauseProgramming();
				prepareProgramming();
			}
		}
	}
	
	/**
	 * Only clears the flag, so later responses are dropped by onReceive.
	 */
	public void stop() {
		paused = false;
	}
	
	/**
	 * Order matters: the programming array is updated before onLineReceived computes its CRC, and
	 * pendingLines is trimmed before the next request is chosen.
	 */
	public void onReceive(byte[] response, Integer stationType) throws SQLException {
		if (paused) {
			Integer lineNumber = readLineNumber(response);
			Log.i("Received line", "Hex: " + Integer.toHexString(lineNumber) + " / Dec: " + lineNumber);
			storeLine(lineNumber, response);
			markLineReceived(lineNumber, response);
			onLineReceived(lineNumber, response);
		}
	}
	
	/**
	 * Returns null for any station type other than 1 or 2.
	 */
	public byte[] buildLineCommand(Integer line, AlarmStation station) {
		byte[] data = null;
		switch (StationTypeResolver.getStationType(station)) {
		case 1:
			data = buildPrefixFrame(line);
			break;
		case 2:
			data = buildLineFrame(line);
			break;
		default:
			break;
		}
		return data;
	}
}
