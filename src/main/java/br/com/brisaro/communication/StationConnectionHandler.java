/*
 * Runs the connect handshake with a panel. buildRequest builds a login frame carrying the panel
 * password, device id, station name and push flag, in one of two layouts chosen by station type.
 * handleResponse first checks the reported model. On a mismatch it only shows a status message.
 * Otherwise it parses the serial number, IMEI, MAC, version and push status into the station,
 * stores the panel's CRC in the checker, saves the station, and calls onConnect. Every field
 * offset differs between the two types.
 */
package br.com.brisaro.communication;

import android.content.res.Resources;

import br.com.brisaro.R;
import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.AlarmStationModel;
import br.com.brisaro.utils.ByteUtils;
import br.com.brisaro.utils.GcmHelper;
import br.com.brisaro.utils.JCAMApplication;
import br.com.brisaro.utils.StationTypeResolver;

import java.security.InvalidParameterException;
import java.sql.SQLException;
import java.util.Arrays;

public class StationConnectionHandler extends StationCommunication {
	
	private Resources resources = null;

	public StationConnectionHandler(Resources resources, AlarmStation station) {
		super(station);
		this.resources = resources;
	}
	
	/**
	 * Splits the string into chunks of spaceInterval with the separator only between them:
	 * "A1B2C3", ":", 2 gives "A1:B2:C3". An interval of zero throws ArithmeticException in the
	 * capacity estimate.
	 */
	public static String insertSeparator(String string, String separator, int spaceInterval) {
	    final StringBuilder stringBuilder = new StringBuilder(string.length() + separator.length() * (string.length() / spaceInterval) + 1);
	 
	    int beforeSeparatorIndex = 0;
	    String sep = "";
	 
	    while (beforeSeparatorIndex < string.length()) {
	        stringBuilder.append(sep).append(string.substring(beforeSeparatorIndex, Math.min(beforeSeparatorIndex + spaceInterval, string.length())));
	 
	        beforeSeparatorIndex += spaceInterval;
	        sep = separator;
	    }
	 
	    return stringBuilder.toString();
	}
	
	/**
	 * Type 1 frame of 52 bytes. The password must be 4 or 6 hex digits, read in pairs, so "12AB"
	 * gives 0x12, 0xAB and a fixed third byte. The device id starts at byte 6 and the name at byte
	 * 24, with the push flag at 48. Unset bytes stay zero, and each char keeps only its low 8
	 * bits.
	 */
	private byte[] buildLongRequest(String password) {
	    byte[] message = new byte[52];
	    message[0] = (byte) 179; // Constant: 179
	    message[1] = (byte) 116; // Command: 116 (0x74) - 't'
	    message[2] = (byte) Integer.parseInt(password.substring(0, 2), 16); // Panel password - first half
		message[3] = (byte) Integer.parseInt(password.substring(2, 4), 16);  // Panel password - second half
		if (password.length() == 4) {
			message[4] = (byte) 255; //Fixed
		}
		else {
			message[4] = (byte) Integer.parseInt(password.substring(4, 6), 16); //Panel password - third half
		}
		message[5] = (byte) 1;
		String deviceId = JCAMApplication.getSavedDeviceId();
		for (int i = 0; i < deviceId.length(); i++) {
		    message[6 + i] = (byte)deviceId.charAt(i);
		}
		String stationName = station.getName();
		for (int i = 0; i < stationName.length(); i++) {
		    message[24 + i] = (byte)stationName.charAt(i);
		}
		if (GcmHelper.isRegistered()) {
			message[48] = 84; // In Push
		}
		else {
			message[48] = 70; // Without Push
		}
		// Covers bytes 0 to 50, the byte itself excluded.
		message[51] = checksum(message);
		return message;
	}
	
	/**
	 * Type 2 payload of 39 bytes, using the same password rule. The device id starts at byte 5 and
	 * the name at byte 14, with the push flag at 38. FrameBuilder frames it instead of a local
	 * checksum.
	 */
	private byte[] buildShortRequest(String password) {
	    byte[] message = new byte[39];
	    message[0] = (byte) 67;
	    message[1] = (byte) Integer.parseInt(password.substring(0, 2), 16); // Panel password - first half
		message[2] = (byte) Integer.parseInt(password.substring(2, 4), 16);  // Panel password - second half
		if (password.length() == 4) {
			message[3] = (byte) 255; //Digits
		}
		else {
			message[3] = (byte) Integer.parseInt(password.substring(4, 6), 16); //Digits
		}
		message[4] = (byte) 1;
		String deviceId = JCAMApplication.getSavedDeviceId();
		for (int i = 0; i < deviceId.length(); i++) {
		    message[5 + i] = (byte)deviceId.charAt(i);
		}
		String stationName = station.getName();
		for (int i = 0; i < stationName.length(); i++) {
		    message[14 + i] = (byte)stationName.charAt(i);
		}
		if (GcmHelper.isRegistered()) {
			message[38] = 84; // In Push
		}
		else {
			message[38] = 70; // Without Push
		}
		FrameBuilder builder = new FrameBuilder();
		return builder.buildFrame(message);
	}
	
	/**
	 * Push is enabled only when the status byte is 'T': byte 32 for type 1 and any unknown type,
	 * byte 46 for type 2.
	 */
	private boolean checkStatus(byte[] response, Integer stationType) {
		boolean status = true;
		switch (stationType) {
		case 1:
			char currentStatusChar1 = (char) response[32];
			if (currentStatusChar1 != 'T') {
				status = false;
			}
			break;
		case 2:
			char currentStatusChar2 = (char) response[46];
			if (currentStatusChar2 != 'T') {
				status = false;
			}
			break;
		default:
			status = false;
			char currentStatusChar3 = (char) response[32];
			if (currentStatusChar3 == 'T') {
				status = true;
			}
			break;
		}
		return status;
	}
	
	/**
	 * Type 1: the hex digits of byte 2 with a dot after the first, so 0x25 gives "2.5". Type 2:
	 * three characters from bytes 3 to 5 joined by dots, such as "1.2.3". When the last one is not
	 * "0" and no "b" is present, this is rewritten as "1.2b3".
	 */
	private String readVersion(byte[] response, Integer stationType) {
		String version = "";
		switch (stationType) {
		case 1:
			 version = new StringBuilder(Integer.toHexString(response[2])).insert(1, ".").toString();
			break;
		case 2:
			byte[] stationVersion = {response[3], response[4], response[5]};
			
			version = new StringBuilder(String.valueOf((char) ByteUtils.toUnsigned(stationVersion[0])))
					.append(".").append((char) ByteUtils.toUnsigned(stationVersion[1]))
					.append(".").append((char) ByteUtils.toUnsigned(stationVersion[2]))
					.toString();
			
			String diff = version.substring(0, 3);
			String build = version.substring(version.lastIndexOf(".") + 1);
			int beta = version.indexOf("b");
			
			if (!build.equalsIgnoreCase("0") && beta == -1) {
				version = new StringBuilder(diff).append("b").append(build).toString();
			}
			break;
		default:
			version = new StringBuilder(Integer.toHexString(response[2])).insert(1, ".").toString();
			break;
		}
		return version;
	}
	
	/**
	 * Takes 15 bytes and strips all but letters and digits. Exactly 15 left are grouped 6-2-6-1,
	 * since later inserts count the earlier dashes: "123456789012345" gives "123456-78-901234-5".
	 * An empty result stays empty, and any other length becomes "Invalid IMEI".
	 */
	private String readImei(byte[] response, Integer stationType) {
		byte[] bytesImei = null;
		switch (stationType) {
		case 1:
			bytesImei = Arrays.copyOfRange(response, 5, 20);
			break;
		case 2:
			bytesImei = Arrays.copyOfRange(response, 19, 34);
			break;
		default:
			break;
		}
		String stationImei = new String(bytesImei);
		stationImei = stationImei.replaceAll("[^\\p{L}\\p{N}]", "");
		
		if (stationImei.length() == 15) {
			StringBuilder sb = new StringBuilder(stationImei);
			sb.insert(6, "-");
			sb.insert(9, "-");
			sb.insert(16,"-");
			stationImei = sb.toString();
		} else if (stationImei.isEmpty()) {
			stationImei = ""; 
		} else {
			stationImei = "Invalid IMEI";
		}
		return stationImei;
	}
	
	/**
	 * Twelve characters become colon pairs: "A1B2C3D4E5F6" gives "A1:B2:C3:D4:E5:F6". An unknown
	 * type yields "".
	 */
	private String readMac(byte[] response, Integer stationType) {
		String stationMac = "";
		switch (stationType) {
		case 1:
			stationMac = new String(Arrays.copyOfRange(response, 20, 32));
			break;
		case 2:
			stationMac = new String(Arrays.copyOfRange(response, 34, 46));
			break;
		default:
			break;
		}
		
		stationMac = insertSeparator(stationMac, ":", 2);
		return stationMac;
	}
	
	/**
	 * Type 1 responses carry no serial number, and type 2 has 10 bytes from byte 9.
	 */
	private String readSerialNumber(byte[] response, Integer stationType) {
		String stationSn = "";
		switch (stationType) {
		case 1:
			stationSn = "";
			break;
		case 2:
			stationSn = new String(Arrays.copyOfRange(response, 9, 19));
			break;
		default:
			break;
		}
		
		return stationSn;
	}
	
	/**
	 * The model byte is at index 1, or 2 for type 2, compared as a signed byte. Any value other
	 * than -96 to -92 throws InvalidParameterException, which leaves handleResponse without
	 * updating the station.
	 */
	private AlarmStationModel readModel(byte[] response, Integer stationType) {
		int modelPosition = 1;
		switch (stationType) {
		case 1:
			modelPosition = 1;
			break;
		case 2:
			modelPosition = 2;
			break;
		default:
			modelPosition = 1;
			break;
		}
		
		AlarmStationModel stationModel = null;
		switch(response[modelPosition]) {
	    case -96:
	    	stationModel = AlarmStationModel.ACTIVE_32_DUO;
	    	break;
	    case -95:
	    	stationModel = AlarmStationModel.ACTIVE_20_ULTRA;
	    	break;
	    case -94:
	    	stationModel = AlarmStationModel.ACTIVE_8_ULTRA;
	    	break;
	    case -93:
	    	stationModel = AlarmStationModel.ACTIVE_20_ETHERNET;
	    	break;
	    case -92:
	    	stationModel = AlarmStationModel.ACTIVE_100_BUS;
	    	break;
	    default:
	    	throw new InvalidParameterException("The alarm station model in response is not valid");
		}
		return stationModel;		
	}
	
	/**
	 * Stores the panel's programming CRC, from bytes 3 and 4 or bytes 7 and 8 for type 2, as the
	 * value ProgrammingSession later compares against.
	 */
	private void storeLineValue(byte[] response, Integer stationType) {
		switch (stationType) {
		case 1:
			int crc = ByteUtils.combineBytes(response[3], response[4]);
			checker.setCrcValue(crc);
			break;
		case 2:
			int readedCrc = ByteUtils.combineBytes(response[7], response[8]);
			checker.setCrcValue(readedCrc);
			break;
		default:
			int readedCrc2 = ByteUtils.combineBytes(response[3], response[4]);
			checker.setCrcValue(readedCrc2);
			break;
		}
	}
	
	private void updateAlarmStation() throws SQLException {
		DatabaseHelper.getInstance().getAlarmStationDAO().update(station);
	}
	
	/**
	 * The listener must be set beforehand, since it is used without a null check. On a model
	 * mismatch nothing is written to the station. The CRC is placed in the checker before the
	 * station is saved and onConnect fires.
	 */
	public void handleResponse(byte[] response, Integer stationType) throws SQLException {
		AlarmStationModel foundModel = readModel(response, stationType);
		if (foundModel != station.getModel()) {
			listener.showStatus(resources.getText(R.string.control_panel_model_mismatch).toString());
		}
		else {
			switch (stationType) {
			case 1:
				station.setNumeroDeSerie(readSerialNumber(response, stationType));
				station.setImei(readImei(response, stationType));
				station.setMac(readMac(response, stationType));
				station.setVersion(readVersion(response, stationType));
				station.setModel(foundModel);
				station.setEnabledToPush(checkStatus(response, stationType));
				storeLineValue(response, stationType);
				updateAlarmStation();
				listener.onConnect();
				break;
			case 2:
				station.setNumeroDeSerie(readSerialNumber(response, stationType));
				station.setImei(readImei(response, stationType));
				station.setMac(readMac(response, stationType));
				station.setVersion(readVersion(response, stationType));
				station.setModel(foundModel);
				station.setEnabledToPush(checkStatus(response, stationType));
				storeLineValue(response, stationType);
				updateAlarmStation();
				listener.onConnect();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Returns null for any station type other than 1 or 2.
	 */
	public byte[] buildRequest(String password, AlarmStation station) {
		byte[] data = null;
		switch (StationTypeResolver.getStationType(station)) {
		case 1:
			data = buildLongRequest(password);
			break;
		case 2:
			data = buildShortRequest(password);
			break;
		default:
			break;
		}
		return data;
	}
	
	/**
	 * The code sits at byte 1 for type 1 and byte 6 for type 2, and the codes differ: no
	 * permission is 2 for type 1 but 3 for type 2. An unknown type gives "".
	 */
	public String getErrorMessage(byte[] response, Integer stationType) {
		String errorMessage = "";
		switch (stationType) {
		case 1:
			switch (response[1]) {
		    case 2:
		    	errorMessage = resources.getString(R.string.error_connect_no_permission);
		    	break;
		    case 3:
		    	errorMessage = resources.getString(R.string.error_connect_expired_attempts);
		    	break;
		    case 1:
		    	errorMessage = resources.getString(R.string.error_connect_invalid_code);
		    	break;
		    default:
		    	errorMessage = resources.getString(R.string.error_connect);
		    	break;
			}
			break;
		case 2:
			switch (response[6]) {
		    case 2:
		    	errorMessage = resources.getString(R.string.error_connect_invalid_code);
		    	break;
		    case 3:
		    	errorMessage = resources.getString(R.string.error_connect_no_permission);
		    	break;
		    case 4:
		    	errorMessage = resources.getString(R.string.error_connect_not_programmed);
		    	break;
		    case 5:
		    	errorMessage = resources.getString(R.string.error_connect_expired_attempts);
		    	break;
		    case 6:
		    	errorMessage = resources.getString(R.string.error_connect_installer_without_access);
		    	break;
		    default:
		    	errorMessage = resources.getString(R.string.error_connect);
		    	break;
			}
			break;
		default:
			errorMessage = "";
			break;
		}
		return errorMessage;
	}
}
