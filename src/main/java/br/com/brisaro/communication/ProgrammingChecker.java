/*
 * Computes a CRC over station programming data and compares it with the value stored in the
 * station's user profile. The constructor loads the stored profile CRC, setCrcValue records the
 * current value, matchesProfileCrc compares the two, and saveCrc writes the current value to the
 * profile and station tables. Both values are static, so every instance shares them.
 */
package br.com.brisaro.communication;

import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.UserProfile;

import java.sql.SQLException;

public class ProgrammingChecker {

	private AlarmStation station;
	private static int crcValue = 0;
	private static int profileCrc = 0;

	public ProgrammingChecker(AlarmStation station) {
		this.station = station;
		loadProfileCrc();
	}

	private char updateCrc(int data, char crcValue) {
		char temp;
		char k;

		// One bitwise CRC-16 step with polynomial 0x1021; the char casts keep the value to 16
		// bits.
		temp = (char) ((data << 8) ^ crcValue);

		for (k = 0; k < 8; k++) {
			if ((temp & 0x8000) != 0)
				temp = (char) ((temp << 1) ^ 0x1021);
			else
				temp = (char) (temp << 1);
		}

		crcValue = temp;

		return crcValue;
	}

	private void loadProfileCrc() {
		// With a null station, profileCrc keeps whatever an earlier instance loaded.
		if (station != null) {
			UserProfile userProfile = station.getUserProfile();

			if (userProfile != null) {
				profileCrc = userProfile.getCrc();
			} else {
				// A station without a profile is treated as having no stored CRC; see
				// hasProfileCrc.
				profileCrc = 0;
			}
		}
	}

	public int getCrcValue() {
		return crcValue;
	}

	public int computeCrc(byte[] data) {
		// Starts from 0 and returns a value in 0..65535 without changing the stored crcValue.
		char crcValue = 0;
		for (int i = 0; i < data.length; i++) {
			crcValue = updateCrc(data[i], crcValue);
		}
		return crcValue;
	}

	public void setCrcValue(int crc) {
		crcValue = crc;
	}

	public void saveCrc() throws SQLException {
		UserProfile userProfile = station.getUserProfile();

		// Creates and attaches a profile when the station has none, before both are saved.
		if (userProfile == null) {
			userProfile = new UserProfile();
			station.setUserProfile(userProfile);
		}

		userProfile.setCrc(crcValue);
		DatabaseHelper.getInstance().getUserProfileDAO().createOrUpdate(userProfile);

		DatabaseHelper.getInstance().getAlarmStationDAO().update(station);
	}

	public boolean matchesCrc(int crc) {
		return crcValue == crc;
	}

	public boolean matchesProfileCrc() {
		return profileCrc == crcValue;
	}

	public boolean hasProfileCrc() {
		return profileCrc != 0;
	}

}
