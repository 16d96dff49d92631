/*
 * Merges configuration bytes read from an alarm panel into an AlarmStation and its zones,
 * partitions and PGMs, and persists them through the DAOs. While the constructor runs, subclasses
 * fill a table that maps each ConfigField and entity code to a MemoryLocation, through the define
 * hooks and putLocation. sync then runs one SyncTask as a DAO batch. The task creates any missing
 * entities with default names, overlays the names and flags decoded from byteMap (keyed by block
 * start address), links zones to partitions according to the station type, and finally passes the
 * map to loadStation. When a code has no registered location, or its start address is absent from
 * byteMap, the entity keeps its current values.
 */
package br.com.brisaro.communication;

import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.AlarmStationModel;
import br.com.brisaro.domain.Entities;
import br.com.brisaro.domain.Partition;
import br.com.brisaro.domain.PartitionZone;
import br.com.brisaro.domain.Pgm;
import br.com.brisaro.domain.Zone;
import br.com.brisaro.utils.ByteUtils;
import br.com.brisaro.utils.FirmwareVersionChecker;
import br.com.brisaro.utils.StationTypeResolver;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Classe abastrata responsável por mergear o objeto alarmstation com as configurações lidas da central
 *
 *
 */
public abstract class AlarmStationSync {

	//associação entre os campos de configuração e o seu devido mapeamento
	private HashMap<ConfigField,HashMap<Entities,MemoryLocation>> locations=new HashMap<ConfigField, HashMap<Entities,MemoryLocation>>();

	/**
	 * Entity codes used only when the station has no partitions, zones or PGMs yet; one default
	 * entity, named with the code's default name, is created per code.
	 */
	protected abstract Entities[] getPartitionCodes();
	protected abstract Entities[] getZoneCodes();
	protected abstract Entities[] getPgmCodes();
	/**
	 * Representa os mapeamentos e as ações de mapeamento e consequente leitura de
	 * configurações da central.
	 *
	 * @param alarmStation	central alvo para ser populada
	 * @param byteMap		byte[] associados com os seus respectivos offsets de memória
	 *
	 * @throws SQLException	quando não é possível recuperar alguns objetos do banco de dados
	 */
	protected abstract void loadStation(AlarmStation alarmStation, LinkedHashMap<Integer, byte[]> byteMap) throws SQLException;

	/**
	 * Hooks run from the constructor through initialize, before any subclass field initialisers
	 * have run; they register locations with putLocation.
	 */
	protected abstract void definePartitions();
	protected abstract void defineZones();
	protected abstract void defineNames();
	protected abstract void defineInhibits();
	protected abstract void definePgms();

	/**
	 * Callable handed to callBatchTasks, so the whole merge runs as one DAO batch. The order
	 * matters: partitions must exist before the partition steps look them up by code, and the
	 * zones returned by syncZones are reused by the inhibit and partition steps.
	 */
	class SyncTask implements Callable<Object> {

		private final AlarmStation station;
		/**
		 * Raw type; the typed sync methods receive it through unchecked conversion and expect
		 * Integer keys with byte[] values.
		 */
		private final LinkedHashMap byteMap;

		SyncTask(AlarmStation station, LinkedHashMap byteMap) {
			this.station = station;
			this.byteMap = byteMap;
		}

		@Override
		public Object call() throws SQLException {
			// The station row is written before its children are merged, and written again after
			// loadStation has changed it.
			DatabaseHelper.getInstance().getAlarmStationDAO().update(station);
			buildPartitions(station);
			Collection<Zone> zones = syncZones(station, byteMap);
			syncZoneInhibit(zones, byteMap);

			// Type 1 stores partition membership as a bit mask for partitions A to D; every other
			// type stores one partition index per zone.
			int stationType = StationTypeResolver.getStationType(station);

			if (stationType == 1) {
				syncZonePartitions(station, zones, byteMap);
			} else {
				syncIndexedPartitions(station, zones, byteMap);
			}

			syncPgms(station, byteMap);

			loadStation(station, byteMap);
			DatabaseHelper.getInstance().getAlarmStationDAO().update(station);

			// Partitions refresh their zones only after every PartitionZone row has been created
			// or deleted above.
			for (Partition partition : station.getPartitions()) {
				partition.updateZones();
			}

			station.updateZoneStatusInPartitions();

			return null;
		}
	}


	/**
	 * initLocations must run first: the define hooks call putLocation, which does
	 * getLocations(field).put and would throw NullPointerException on a missing map.
	 */
	public AlarmStationSync() {

		initLocations();
		initialize();
	}

	/**
	 * Adds the new zones to the collection it receives, which is the station's own collection, and
	 * then overlays the names read from byteMap.
	 */
	private Collection<Zone> buildZones(AlarmStation station, Collection<Zone> zones, LinkedHashMap<Integer, byte[]> byteMap) {

		for (Entities zoneCode : getZoneCodes()) {
			Zone zone = new Zone();
			zone.setCode(zoneCode);
			zone.setName(zoneCode.getDefaultName());
			zone.setAlarmStation(station);
			zones.add(zone);
		}

		applyZoneNames(station, zones, byteMap);

		return zones;
	}

	/**
	 * Default partitions are created only when the collection is empty; otherwise only the
	 * electrifier partition is added, and only if it is missing.
	 */
	private void buildPartitions(AlarmStation station) {

		Collection<Partition> partitions = station.getPartitions();

		if (partitions.size() == 0) {
			for (Entities partCode : getPartitionCodes()) {
				Partition p = new Partition();
				p.setCode(partCode);
				p.setName(partCode.getDefaultName());
				p.setAlarmStation(station);

				partitions.add(p);
			}
		} else {

			if ( station.getPartitionByCode( Entities.PARTITION_ELECTRIFIER ) == null ) {

				addElectrifierPartition(station);
			}
		}
	}

	/**
	 * For the electrifier partition a link exists only while the tamper flag is set; an existing
	 * link is updated and a missing one created. For every other partition, a link is created when
	 * the zone belongs to it, no link exists and neither flag is set, and it is deleted when the
	 * zone has left or either flag is set. For example, isInPartition true with an existing link
	 * and no flags changes nothing.
	 */
	private void syncPartitionZone(Partition partition, Zone zone, boolean isInPartition, boolean isTamper, boolean isBypass) throws SQLException {

		PartitionZone pz = DatabaseHelper.getInstance().getPartitionZoneDAO().queryForPartitionAndZone(partition, zone);

		if ( partition.getCode() == Entities.PARTITION_ELECTRIFIER) {

			if (isTamper){
				if (pz == null) {

					pz = new PartitionZone(partition, zone);
					DatabaseHelper.getInstance().getPartitionZoneDAO().create(pz);
				} else {

					DatabaseHelper.getInstance().getPartitionZoneDAO().update(pz);
				}
			} else {

				DatabaseHelper.getInstance().getPartitionZoneDAO().delete(pz);
			}

		} else {

			if (isInPartition && pz == null && !(isTamper || isBypass)) {

				pz = new PartitionZone(partition, zone);
				DatabaseHelper.getInstance().getPartitionZoneDAO().create(pz);
			} else if ((!isInPartition && pz != null) || (isTamper || isBypass)) {

				DatabaseHelper.getInstance().getPartitionZoneDAO().delete(pz);
			}
		}
	}

	/**
	 * allowInhibit comes from element 0 of ByteUtils.toBitList applied to the byte at the
	 * location's bitOffset; zones with no location or no block are not touched.
	 */
	private void syncZoneInhibit(Collection<Zone> zones, LinkedHashMap<Integer, byte[]> byteMap) throws SQLException {

		for(Zone zone : zones) {
			MemoryLocation location=getLocation(ConfigField.CAN_INHIBIT,zone.getCode());
			if( location != null ) {

				byte[] arr=byteMap.get(location.getStartAddress());
				if(arr != null) {

					zone.setAllowInhibit(ByteUtils.toBitList(arr[location.getBitOffset()]).get(0));
					DatabaseHelper.getInstance().getZoneDAO().update(zone);
				}
			}
		}
	}

	/**
	 * The tamper and bypass checks read the zone-type byte: 0x17 counts as tamper and 0x18 as
	 * bypass.
	 */
	private boolean isTamperFlag(byte[] byteArray, int offset) {
		return byteArray[offset] == 0x17;
	}

	private boolean isBypassFlag(byte[] byteArray, int offset) {
		return byteArray[offset] == 0x18;
	}

	/**
	 * Builds the zones if the station has none, otherwise renames them; createOrUpdate then
	 * inserts new rows and updates existing ones in the same loop.
	 */
	final Collection<Zone> syncZones(AlarmStation station, LinkedHashMap<Integer, byte[]> byteMap) throws SQLException {

		Collection<Zone> zones = station.getZones();

		if (zones.size() == 0) {

			zones = buildZones(station, zones, byteMap);
		} else {

			zones = applyZoneNames(station, zones, byteMap);
		}

		for (Zone zone : zones) {
			DatabaseHelper.getInstance().getZoneDAO().createOrUpdate(zone);
		}

		return zones;
	}

	/**
	 * The current name is passed as the fallback, so a zone keeps its name when nothing is read
	 * for it.
	 */
	private Collection<Zone> applyZoneNames(AlarmStation station, Collection<Zone> zones, LinkedHashMap<Integer, byte[]> byteMap) {

		for (Zone zone : zones) {
			String name = readName(station, ConfigField.ZONE_NAME, zone.getCode(), zone.getName(), byteMap);
			zone.setName(name);
		}

		return zones;
	}

	/**
	 * The electrifier partition gets only a code and a station; no name is set here.
	 */
	private void addElectrifierPartition(AlarmStation alarmStation) {

		Partition partition = new Partition();
		partition.setCode( Entities.PARTITION_ELECTRIFIER );
		partition.setAlarmStation( alarmStation );

		Collection<Partition> partitions = alarmStation.getPartitions();
		partitions.add(partition);
	}

	/**
	 * Bits 0 and 1 of the partition byte decide A and B; bits 2 and 3 decide C and D only on
	 * ACTIVE_32_DUO. The zone-type byte is read from the same block, at the ZONE_TYPE location's
	 * bitOffset. The electrifier partition is always passed isInPartition true, because only the
	 * tamper flag matters for it.
	 */
	final void syncZonePartitions(AlarmStation station, Collection<Zone> zones, LinkedHashMap<Integer, byte[]> byteMap) throws SQLException {

		Partition pA = station.getPartitionByCode(Entities.PARTITION_A);
		Partition pB = station.getPartitionByCode(Entities.PARTITION_B);
		Partition pC = station.getPartitionByCode(Entities.PARTITION_C);
		Partition pD = station.getPartitionByCode(Entities.PARTITION_D);
		Partition pE = station.getPartitionByCode(Entities.PARTITION_ELECTRIFIER);

		for (Zone zone : zones) {

			MemoryLocation partLocation = getLocation(ConfigField.PARTITION, zone.getCode());
			MemoryLocation zoneLocation = getLocation(ConfigField.ZONE_TYPE, zone.getCode());

			if (partLocation != null) {

				byte[] partitionsByteList = byteMap.get( partLocation.getStartAddress() );
				if(partitionsByteList != null) {

					List<Boolean> boolList = ByteUtils.toBitList(partitionsByteList[partLocation.getBitOffset()]);
					boolean isTamper = isTamperFlag(partitionsByteList, zoneLocation.getBitOffset());
					boolean isBypass = isBypassFlag(partitionsByteList, zoneLocation.getBitOffset());

					if(FirmwareVersionChecker.isVersionSupported(station)) {

						syncPartitionZone(pE, zone, true, isTamper, isBypass);
					}

					syncPartitionZone(pA, zone, boolList.get(0), isTamper, isBypass);
					syncPartitionZone(pB, zone, boolList.get(1), isTamper, isBypass);

					if ( station.getModel() == AlarmStationModel.ACTIVE_32_DUO ) {
						syncPartitionZone(pC, zone, boolList.get(2), isTamper, isBypass);
						syncPartitionZone(pD, zone, boolList.get(3), isTamper, isBypass);
					}
				}
			}
		}
	}

	/**
	 * The partition byte holds an index from 0x00 to 0x0F, so exactly one of p1 to p16 receives
	 * isInPartition true. For example, a byte of 0x03 links the zone to p4, and syncPartitionZone
	 * removes any existing link to the other fifteen.
	 */
	final void syncIndexedPartitions(AlarmStation station, Collection<Zone> zones, LinkedHashMap<Integer, byte[]> byteMap) throws SQLException {

		for ( Zone zone : zones ) {

			MemoryLocation partLocation 	= getLocation( ConfigField.PARTITION, zone.getCode() );
			MemoryLocation typeLocation 	= getLocation( ConfigField.ZONE_TYPE, zone.getCode() );

			if ( partLocation != null ) {

				byte[] partitionsByteList = byteMap.get(partLocation.getStartAddress());
				
				if ( partitionsByteList != null ) {

					boolean isTamper 	= isTamperFlag( partitionsByteList, typeLocation.getBitOffset() );
					boolean isBypass	= isBypassFlag( partitionsByteList, typeLocation.getBitOffset() );

					if ( FirmwareVersionChecker.isVersionSupported( station ) ) {

						Partition pE = station.getPartitionByCode(Entities.PARTITION_ELECTRIFIER);
						syncPartitionZone( pE, zone, true, isTamper, isBypass );
					}

					Partition p1 	= station.getPartitionByCode( Entities.PARTITION_1 );
					Partition p2 	= station.getPartitionByCode( Entities.PARTITION_2 );
					Partition p3 	= station.getPartitionByCode( Entities.PARTITION_3 );
					Partition p4 	= station.getPartitionByCode( Entities.PARTITION_4 );
					Partition p5 	= station.getPartitionByCode( Entities.PARTITION_5 );
					Partition p6 	= station.getPartitionByCode( Entities.PARTITION_6 );
					Partition p7 	= station.getPartitionByCode( Entities.PARTITION_7 );
					Partition p8 	= station.getPartitionByCode( Entities.PARTITION_8 );
					Partition p9 	= station.getPartitionByCode( Entities.PARTITION_9 );
					Partition p10 	= station.getPartitionByCode( Entities.PARTITION_10 );
					Partition p11 	= station.getPartitionByCode( Entities.PARTITION_11 );
					Partition p12 	= station.getPartitionByCode( Entities.PARTITION_12 );
					Partition p13 	= station.getPartitionByCode( Entities.PARTITION_13 );
					Partition p14 	= station.getPartitionByCode( Entities.PARTITION_14 );
					Partition p15 	= station.getPartitionByCode( Entities.PARTITION_15 );
					Partition p16 	= station.getPartitionByCode( Entities.PARTITION_16 );

					syncPartitionZone( p1 , zone, partitionsByteList[partLocation.getBitOffset()] == (byte) 0x00, isTamper, isBypass );
					syncPartitionZone( p2 , zone, partitionsByteList[partLocation.getBitOffset()] == (byte) 0x01, isTamper, isBypass );
					syncPartitionZone( p3 , zone, partitionsByteList[partLocation.getBitOffset()] == (byte) 0x02, isTamper, isBypass );
					syncPartitionZone( p4 , zone, partitionsByteList[partLocation.getBitOffset()] == (byte) 0x03, isTamper, isBypass );
					syncPartitionZone( p5 , zone, partitionsByteList[partLocation.getBitOffset()] == (byte) 0x04, isTamper, isBypass );
					syncPartitionZone( p6 , zone, partitionsByteList[partLocation.getBitOffset()] == (byte) 0x05, isTamper, isBypass );
					syncPartitionZone( p7 , zone, partitionsByteList[partLocation.getBitOffset()] == (byte) 0x06, isTamper, isBypass );
					syncPartitionZone( p8 , zone, partitionsByteList[partLocation.getBitOffset()] == (byte) 0x07, isTamper, isBypass );
					syncPartitionZone( p9 , zone, partitionsByteList[partLocation.getBitOffset()] == (byte) 0x08, isTamper, isBypass );
					syncPartitionZone( p10, zone, partitionsByteList[partLocation.getBitOffset()] == (byte) 0x09, isTamper, isBypass );
					syncPartitionZone( p11, zone, partitionsByteList[partLocation.getBitOffset()] == (byte) 0x0A, isTamper, isBypass );
					syncPartitionZone( p12, zone, partitionsByteList[partLocation.getBitOffset()] == (byte) 0x0B, isTamper, isBypass );
					syncPartitionZone( p13, zone, partitionsByteList[partLocation.getBitOffset()] == (byte) 0x0C, isTamper, isBypass );
					syncPartitionZone( p14, zone, partitionsByteList[partLocation.getBitOffset()] == (byte) 0x0D, isTamper, isBypass );
					syncPartitionZone( p15, zone, partitionsByteList[partLocation.getBitOffset()] == (byte) 0x0E, isTamper, isBypass );
					syncPartitionZone( p16, zone, partitionsByteList[partLocation.getBitOffset()] == (byte) 0x0F, isTamper, isBypass );
				}
			}
		}
	}
	/**
	 * Follows the same pattern as syncZones: build or rename, then createOrUpdate each PGM.
	 */
	final void syncPgms(AlarmStation station, LinkedHashMap<Integer, byte[]> byteMap) throws SQLException {

		Collection<Pgm> pgms = station.getPgms();
		pgms = pgms.size() == 0 ? buildPgms(station, pgms, byteMap) : applyPgmNames(station, pgms, byteMap);

		for (Pgm pgm : pgms) {

			DatabaseHelper.getInstance().getPgmDAO().createOrUpdate(pgm);
		}
	}

	private Collection<Pgm> buildPgms(AlarmStation station, Collection<Pgm> pgms, LinkedHashMap<Integer, byte[]> byteMap){

		for(Entities pgmCode : getPgmCodes()){
			Pgm p=new Pgm();
			p.setCode(pgmCode);
			p.setName(pgmCode.getDefaultName());
			p.setAlarmStation(station);
			pgms.add(p);
		}

		applyPgmNames(station, pgms, byteMap);

		return pgms;
	}

	private Collection<Pgm> applyPgmNames(AlarmStation station, Collection<Pgm> pgms, LinkedHashMap<Integer, byte[]> byteMap) {

		for (Pgm pgm : pgms) {
			pgm.setName( readName( station, ConfigField.PGM_NAME, pgm.getCode(), pgm.getName(), byteMap) );
		}

		return pgms;
	}

	/**
	 * Puts one empty map per ConfigField, so getLocations never returns null for any enum
	 * constant.
	 */
	private void initLocations(){

		for(ConfigField field : ConfigField.values()) {
			locations.put(field, new HashMap<Entities,MemoryLocation>());
		}
	}
	/**
	 * Returns null when no location is registered for the code; every caller treats that as "skip
	 * this entity".
	 */
	public MemoryLocation getLocation(ConfigField field, Entities code) {

		return getLocations(field).get(code);
	}

	/**
	 * A name is 9 bytes that start at bitOffset inside the block at startAddress. If the block is
	 * too short and the block at endAddress exists, the tail of the first block is joined to the
	 * head of the second: with a block of 16 bytes and bitOffset 10, that is 6 bytes plus 3.
	 * Otherwise the truncated bytes are padded with the fallback's characters from the same
	 * position: 6 bytes read with the fallback "Zone 01" appends charAt(6), which is '1'. A null
	 * or empty result falls back to the code's default name.
	 */
	protected String readName( AlarmStation station, ConfigField field, Entities code, String defaultValue, LinkedHashMap<Integer, byte[]> byteMap ) {

		String name 			= defaultValue;
		MemoryLocation location = getLocation(field, code);

		if(location != null) {

			byte[] arr = byteMap.get(location.getStartAddress());

			if (arr != null) {
				byte[] byteName = new byte[0];

				if( (location.getBitOffset() + 9) <= arr.length) {
					byteName = Arrays.copyOfRange(arr, location.getBitOffset(), location.getBitOffset() + 9);
				} else if (byteMap.containsKey(location.getEndAddress()) && byteMap.get(location.getEndAddress()) != null){

					byte[] startBytes 	= arr;
					byte[] endBytes 	= byteMap.get(location.getEndAddress());

					byte[] part1 = Arrays.copyOfRange(startBytes, location.getBitOffset(), startBytes.length);
					byte[] part2 = Arrays.copyOfRange(endBytes, 0, 9 - part1.length);

					byteName = new byte[part1.length + part2.length];
					System.arraycopy(part1, 0, byteName, 0, part1.length);
					System.arraycopy(part2, 0, byteName, part1.length, part2.length);
				} else {
					byteName = Arrays.copyOfRange(arr, location.getBitOffset(), arr.length);

					// The bytes are decoded and re-encoded with the platform default charset.
					StringBuilder builder = new StringBuilder( new String(byteName) );
					for (int i = new String(byteName).length(); i < defaultValue.length(); i++){
						builder.append( defaultValue.charAt(i) );
					}

					// o nome truncado é completado com o restante do nome atual
					byteName = builder.toString().getBytes();
				}

				name = ByteUtils.bytesToAscii(byteName);
			}
		}

		return (name == null || name.isEmpty()) ? code.getDefaultName() : name;
	}

	/**
	 * Returns the live map, so changes made through it apply to every later sync on this instance.
	 */
	public HashMap<Entities, MemoryLocation> getLocations(ConfigField field) {
		return locations.get(field);
	}

	/**
	 * Associa o código da entidade de negócio a um mapeamento de memória que
	 * será utilizado na próxima sincronização da central
	 * 
	 * @param field		tipo de campo lido na central
	 * @param code		código da entidade
	 * @param location	mapeamento de memória da entidade, da acordo com campo de configuração informado
	 */
	protected void putLocation( ConfigField field, Entities code, MemoryLocation location) {
		// A later call with the same field and code replaces the earlier location.
		getLocations(field).put(code, location);
	}

	/**
	 * Overridable; subclasses that override it replace the order of the define calls shown here.
	 */
	protected void initialize() {
		defineZones();
		defineNames();
		definePartitions();
		defineInhibits();
		definePgms();
	}

	/***
	 * Inicia processo de sincronização da alarmstation com a respectiva lista de bytes lidos
	 *
	 * @param station		alarmstation alvo
	 * @param byteMap		byte[] lidos associados a  seus respectivos offsets
	 * @throws SQLException quando não é possível recuperar as informações de algum objeto
	 */
	public void sync(final AlarmStation station, final LinkedHashMap<Integer, byte[]> byteMap) throws SQLException {
		// Any SQLException raised inside the task propagates out of callBatchTasks to the caller.
		DatabaseHelper.getInstance().getAlarmStationDAO().callBatchTasks( new SyncTask(station, byteMap) );
	}
}
