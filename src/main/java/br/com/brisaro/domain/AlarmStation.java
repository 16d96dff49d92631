/*
 * Persists one alarm panel through ORMLite. It holds the panel's connection settings (host, port,
 * address mode), identity strings, model, raw programming bytes and owning user profile, plus
 * eagerly loaded partitions, zones and PGMs. The lookup methods scan those collections in order
 * and return the first element whose Entities constant matches, or null. The problem list and push
 * flag have no column, so they live only in memory. updateZoneStatusInPartitions needs both the
 * station's zones and each partition's zones loaded, since it copies status from the former onto
 * the latter.
 */
package br.com.brisaro.domain;

import br.com.brisaro.data.AlarmStationDAO;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

@DatabaseTable(daoClass = AlarmStationDAO.class)
public class AlarmStation {

	@DatabaseField(columnName = "code", generatedId = true)
	private int code;

	@DatabaseField(columnName = "name")
	private String name;

	@DatabaseField(columnName = "mac")
	private String mac;

	@DatabaseField(columnName = "host")
	private String host;

	@DatabaseField(columnName = "port")
	private int port;

	/**
	 * ENUM_INTEGER stores the constant's ordinal rather than getNumericValue, so reordering
	 * ConnectionType constants changes what existing rows decode to.
	 */
	@DatabaseField(columnName = "connection_type", dataType = DataType.ENUM_INTEGER)
	private ConnectionType connectionType;

	@DatabaseField(columnName = "last_connection_date")
	private Date lastConnectionDate;

	@DatabaseField(columnName = "numero_de_serie")
	private String numeroDeSerie;

	@DatabaseField(columnName = "version")
	private String version;

	@DatabaseField(columnName = "imei")
	private String imei;

	/**
	 * Stored as the ordinal too; for every current model that ordinal equals its numeric value, 0
	 * to 4.
	 */
	@DatabaseField(columnName = "model", dataType = DataType.ENUM_INTEGER)
	private AlarmStationModel model;

	@DatabaseField(columnName = "programming_data", dataType = DataType.BYTE_ARRAY)
	private byte[] programmingData;

	/**
	 * Eager loading fills this collection when the station is read; a station built with new and
	 * never given a collection keeps null here, and the lookup methods then throw
	 * NullPointerException.
	 */
	@ForeignCollectionField(eager = true)
	private Collection<Partition> partitions;

	@ForeignCollectionField(eager = true)
	private Collection<Zone> zones;

	@ForeignCollectionField(eager = true)
	private Collection<Pgm> pgms;

	/**
	 * foreignAutoRefresh makes ORMLite load the user profile's fields along with the station, not
	 * only its id.
	 */
	@DatabaseField(columnName = "user_profile_id", foreign = true, foreignAutoRefresh = true)
	private UserProfile userProfile;

	/**
	 * No annotation, so a station read from the database starts with an empty list and push
	 * disabled.
	 */
	private List<Problem> problems = new ArrayList<Problem>();
	private boolean enabledToPush = false;

	/**
	 * Null-safe, unlike the lookups below; true only for a non-empty collection.
	 */
	public boolean containsPartitions() {
		return partitions != null && partitions.size() > 0;
	}

	/**
	 * Identity rests on the generated code alone: two stations not yet saved both hold 0 and
	 * compare equal, and hashCode follows the same single field.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AlarmStation other = (AlarmStation) obj;
		if (code != other.code)
			return false;
		return true;
	}

	public int getCode() {
		return code;
	}

	public ConnectionType getConnectionType() {
		return connectionType;
	}

	public String getHost() {
		return host;
	}

	public String getImei() {
		return imei;
	}

	public Date getLastConnectionDate() {
		return lastConnectionDate;
	}

	public String getMac() {
		return mac;
	}

	public AlarmStationModel getModel() {
		return model;
	}

	public String getName() {
		return name;
	}

	public String getNumeroDeSerie() {
		return numeroDeSerie;
	}

	/**
	 * == suffices because enum constants are singletons; the first match wins.
	 */
	public Partition getPartitionByCode(Entities code) {
		for (Partition p : partitions) {
			if (p.getCode() == code) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Matches the partition's own ID, not its Entities code.
	 */
	public Partition getPartitionById(int id) {
		for (Partition p : partitions) {
			if (p.getID() == id) {
				return p;
			}
		}
		return null;
	}

	public Collection<Partition> getPartitions() {
		return partitions;
	}

	public Pgm getPgmByCode(Entities code) {
		for (Pgm p : pgms) {
			if (p.getCode() == code) {
				return p;
			}
		}
		return null;
	}

	public Collection<Pgm> getPgms() {
		return pgms;
	}

	public int getPort() {
		return port;
	}

	public List<Problem> getProblems() {
		return problems;
	}

	public byte[] getProgrammingData() {
		return programmingData;
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}

	public String getVersion() {
		return version;
	}

	public Zone getZoneByCode(Entities code) {
		for (Zone z : zones) {
			if (z.getCode() == code) {
				return z;
			}
		}
		return null;
	}

	public Collection<Zone> getZones() {
		return zones;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + code;
		return result;
	}

	public boolean isEnabledToPush() {
		return enabledToPush;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setConnectionType(ConnectionType connectionType) {
		this.connectionType = connectionType;
	}

	public void setEnabledToPush(boolean b) {
		this.enabledToPush = b;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setLastConnectionDate(Date lastConnectionDate) {
		this.lastConnectionDate = lastConnectionDate;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setModel(AlarmStationModel model) {
		this.model = model;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumeroDeSerie(String numeroDeSerie) {
		this.numeroDeSerie = numeroDeSerie;
	}

	public void setPartitions(Collection<Partition> partitions) {
		this.partitions = partitions;
	}

	public void setPgms(Collection<Pgm> pgms) {
		this.pgms = pgms;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setProblems(List<Problem> problems) {
		this.problems = problems;
	}

	public void setProgrammingData(byte[] programmingData) {
		this.programmingData = programmingData;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setZones(Collection<Zone> zones) {
		this.zones = zones;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * For each zone inside each partition, finds the station-level zone with the same code and
	 * takes its status; if a partition zone has no counterpart in zones, getZoneByCode returns
	 * null and getStatus throws.
	 */
	public void updateZoneStatusInPartitions() {
		for (Partition p : partitions) {
			for (Zone z : p.getZones()) {
				z.setStatus(getZoneByCode(z.getCode()).getStatus());
			}
		}
	}
}
