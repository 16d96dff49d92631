/*
 * Names every addressable item of a panel (partitions, zones, PGMs, users and one electrifier
 * partition), each with a Portuguese display name and an integer code. The codes run 0 to 222 with
 * no gaps or repeats, one per constant in declaration order, so each code equals its ordinal.
 * Inserting a constant anywhere but the end would break that match. Zones, users and partitions
 * each appear in two separate runs, so one kind's codes do not form a single range.
 */
package br.com.brisaro.domain;

public enum Entities {

	/**
	 * Lettered partitions A to D take codes 0 to 3.
	 */
	PARTITION_A("Partição A", 0),
	PARTITION_B("Partição B", 1),
	PARTITION_C("Partição C", 2),
	PARTITION_D("Partição D", 3),

	/**
	 * Zone n maps to n + 3 here, so zone 1 is 4 and zone 32 is 35.
	 */
	ZONE_1("Zona 1", 4),
	ZONE_2("Zona 2", 5),
	ZONE_3("Zona 3", 6),
	ZONE_4("Zona 4", 7),
	ZONE_5("Zona 5", 8),
	ZONE_6("Zona 6", 9),
	ZONE_7("Zona 7", 10),
	ZONE_8("Zona 8", 11),
	ZONE_9("Zona 9", 12),
	ZONE_10("Zona 10", 13),
	ZONE_11("Zona 11", 14),
	ZONE_12("Zona 12", 15),
	ZONE_13("Zona 13", 16),
	ZONE_14("Zona 14", 17),
	ZONE_15("Zona 15", 18),
	ZONE_16("Zona 16", 19),
	ZONE_17("Zona 17", 20),
	ZONE_18("Zona 18", 21),
	ZONE_19("Zona 19", 22),
	ZONE_20("Zona 20", 23),
	ZONE_21("Zona 21", 24),
	ZONE_22("Zona 22", 25),
	ZONE_23("Zona 23", 26),
	ZONE_24("Zona 24", 27),
	ZONE_25("Zona 25", 28),
	ZONE_26("Zona 26", 29),
	ZONE_27("Zona 27", 30),
	ZONE_28("Zona 28", 31),
	ZONE_29("Zona 29", 32),
	ZONE_30("Zona 30", 33),
	ZONE_31("Zona 31", 34),
	ZONE_32("Zona 32", 35),

	/**
	 * PGM n maps to n + 35: PGM 1 is 36, PGM 4 is 39.
	 */
	PGM_1("Pgm 1", 36),
	PGM_2("Pgm 2", 37),
	PGM_3("Pgm 3", 38),
	PGM_4("Pgm 4", 39),

	/**
	 * The master user takes 40 and user n takes 40 + n, ending with user 31 at 71.
	 */
	MASTER_USER("Usuário Mestre", 40),
	USER_1("Usuário 1", 41),
	USER_2("Usuário 2", 42),
	USER_3("Usuário 3", 43),
	USER_4("Usuário 4", 44),
	USER_5("Usuário 5", 45),
	USER_6("Usuário 6", 46),
	USER_7("Usuário 7", 47),
	USER_8("Usuário 8", 48),
	USER_9("Usuário 9", 49),
	USER_10("Usuário 10", 50),
	USER_11("Usuário 11", 51),
	USER_12("Usuário 12", 52),
	USER_13("Usuário 13", 53),
	USER_14("Usuário 14", 54),
	USER_15("Usuário 15", 55),
	USER_16("Usuário 16", 56),
	USER_17("Usuário 17", 57),
	USER_18("Usuário 18", 58),
	USER_19("Usuário 19", 59),
	USER_20("Usuário 20", 60),
	USER_21("Usuário 21", 61),
	USER_22("Usuário 22", 62),
	USER_23("Usuário 23", 63),
	USER_24("Usuário 24", 64),
	USER_25("Usuário 25", 65),
	USER_26("Usuário 26", 66),
	USER_27("Usuário 27", 67),
	USER_28("Usuário 28", 68),
	USER_29("Usuário 29", 69),
	USER_30("Usuário 30", 70),
	USER_31("Usuário 31", 71),

	/**
	 * Code 72 sits between the first user run and the second zone run.
	 */
	PARTITION_ELECTRIFIER("Eletrificador", 72),

	/**
	 * Zones continue from 33 with code n + 40: zone 33 is 73, zone 99 is 139.
	 */
	ZONE_33("Zona 33", 73),
	ZONE_34("Zona 34", 74),
	ZONE_35("Zona 35", 75),
	ZONE_36("Zona 36", 76),
	ZONE_37("Zona 37", 77),
	ZONE_38("Zona 38", 78),
	ZONE_39("Zona 39", 79),
	ZONE_40("Zona 40", 80),
	ZONE_41("Zona 41", 81),
	ZONE_42("Zona 42", 82),
	ZONE_43("Zona 43", 83),
	ZONE_44("Zona 44", 84),
	ZONE_45("Zona 45", 85),
	ZONE_46("Zona 46", 86),
	ZONE_47("Zona 47", 87),
	ZONE_48("Zona 48", 88),
	ZONE_49("Zona 49", 89),
	ZONE_50("Zona 50", 90),
	ZONE_51("Zona 51", 91),
	ZONE_52("Zona 52", 92),
	ZONE_53("Zona 53", 93),
	ZONE_54("Zona 54", 94),
	ZONE_55("Zona 55", 95),
	ZONE_56("Zona 56", 96),
	ZONE_57("Zona 57", 97),
	ZONE_58("Zona 58", 98),
	ZONE_59("Zona 59", 99),
	ZONE_60("Zona 60", 100),
	ZONE_61("Zona 61", 101),
	ZONE_62("Zona 62", 102),
	ZONE_63("Zona 63", 103),
	ZONE_64("Zona 64", 104),
	ZONE_65("Zona 65", 105),
	ZONE_66("Zona 66", 106),
	ZONE_67("Zona 67", 107),
	ZONE_68("Zona 68", 108),
	ZONE_69("Zona 69", 109),
	ZONE_70("Zona 70", 110),
	ZONE_71("Zona 71", 111),
	ZONE_72("Zona 72", 112),
	ZONE_73("Zona 73", 113),
	ZONE_74("Zona 74", 114),
	ZONE_75("Zona 75", 115),
	ZONE_76("Zona 76", 116),
	ZONE_77("Zona 77", 117),
	ZONE_78("Zona 78", 118),
	ZONE_79("Zona 79", 119),
	ZONE_80("Zona 80", 120),
	ZONE_81("Zona 81", 121),
	ZONE_82("Zona 82", 122),
	ZONE_83("Zona 83", 123),
	ZONE_84("Zona 84", 124),
	ZONE_85("Zona 85", 125),
	ZONE_86("Zona 86", 126),
	ZONE_87("Zona 87", 127),
	ZONE_88("Zona 88", 128),
	ZONE_89("Zona 89", 129),
	ZONE_90("Zona 90", 130),
	ZONE_91("Zona 91", 131),
	ZONE_92("Zona 92", 132),
	ZONE_93("Zona 93", 133),
	ZONE_94("Zona 94", 134),
	ZONE_95("Zona 95", 135),
	ZONE_96("Zona 96", 136),
	ZONE_97("Zona 97", 137),
	ZONE_98("Zona 98", 138),
	ZONE_99("Zona 99", 139),

	/**
	 * Users continue from 32 with code n + 108: user 32 is 140, user 98 is 206.
	 */
	USER_32("Usuário 32", 140),
	USER_33("Usuário 33", 141),
	USER_34("Usuário 34", 142),
	USER_35("Usuário 35", 143),
	USER_36("Usuário 36", 144),
	USER_37("Usuário 37", 145),
	USER_38("Usuário 38", 146),
	USER_39("Usuário 39", 147),
	USER_40("Usuário 40", 148),
	USER_41("Usuário 41", 149),
	USER_42("Usuário 42", 150),
	USER_43("Usuário 43", 151),
	USER_44("Usuário 44", 152),
	USER_45("Usuário 45", 153),
	USER_46("Usuário 46", 154),
	USER_47("Usuário 47", 155),
	USER_48("Usuário 48", 156),
	USER_49("Usuário 49", 157),
	USER_50("Usuário 50", 158),
	USER_51("Usuário 51", 159),
	USER_52("Usuário 52", 160),
	USER_53("Usuário 53", 161),
	USER_54("Usuário 54", 162),
	USER_55("Usuário 55", 163),
	USER_56("Usuário 56", 164),
	USER_57("Usuário 57", 165),
	USER_58("Usuário 58", 166),
	USER_59("Usuário 59", 167),
	USER_60("Usuário 60", 168),
	USER_61("Usuário 61", 169),
	USER_62("Usuário 62", 170),
	USER_63("Usuário 63", 171),
	USER_64("Usuário 64", 172),
	USER_65("Usuário 65", 173),
	USER_66("Usuário 66", 174),
	USER_67("Usuário 67", 175),
	USER_68("Usuário 68", 176),
	USER_69("Usuário 69", 177),
	USER_70("Usuário 70", 178),
	USER_71("Usuário 71", 179),
	USER_72("Usuário 72", 180),
	USER_73("Usuário 73", 181),
	USER_74("Usuário 74", 182),
	USER_75("Usuário 75", 183),
	USER_76("Usuário 76", 184),
	USER_77("Usuário 77", 185),
	USER_78("Usuário 78", 186),
	USER_79("Usuário 79", 187),
	USER_80("Usuário 80", 188),
	USER_81("Usuário 81", 189),
	USER_82("Usuário 82", 190),
	USER_83("Usuário 83", 191),
	USER_84("Usuário 84", 192),
	USER_85("Usuário 85", 193),
	USER_86("Usuário 86", 194),
	USER_87("Usuário 87", 195),
	USER_88("Usuário 88", 196),
	USER_89("Usuário 89", 197),
	USER_90("Usuário 90", 198),
	USER_91("Usuário 91", 199),
	USER_92("Usuário 92", 200),
	USER_93("Usuário 93", 201),
	USER_94("Usuário 94", 202),
	USER_95("Usuário 95", 203),
	USER_96("Usuário 96", 204),
	USER_97("Usuário 97", 205),
	USER_98("Usuário 98", 206),

	/**
	 * Numbered partitions form a second family beside A to D, with partition n at n + 206, so
	 * partition 1 is 207 and partition 16 is 222.
	 */
	PARTITION_1("Partição 1", 207),
	PARTITION_2("Partição 2", 208),
	PARTITION_3("Partição 3", 209),
	PARTITION_4("Partição 4", 210),
	PARTITION_5("Partição 5", 211),
	PARTITION_6("Partição 6", 212),
	PARTITION_7("Partição 7", 213),
	PARTITION_8("Partição 8", 214),
	PARTITION_9("Partição 9", 215),
	PARTITION_10("Partição 10", 216),
	PARTITION_11("Partição 11", 217),
	PARTITION_12("Partição 12", 218),
	PARTITION_13("Partição 13", 219),
	PARTITION_14("Partição 14", 220),
	PARTITION_15("Partição 15", 221),
	PARTITION_16("Partição 16", 222);

	/**
	 * Display text returned by getDefaultName.
	 */
	private String entityName;
	/**
	 * Integer code returned by getAsInteger; this enum offers no lookup from an integer back to a
	 * constant.
	 */
	private int entityValue;

	Entities(String name, int code) {
		this.entityName = name;
		this.entityValue = code;
	}

	public int getAsInteger() {
		return entityValue;
	}

	public String getDefaultName() {
		return entityName;
	}
}
