/*
 * Declares constant int arrays of attribute ids, with each trailing comment giving the array's
 * length. The two aliases at the end, pageIndicatorAttrs and roundedCornerAttrs, are the very same
 * array objects as attrGroupF and attrGroupB, not copies. Their comments list the attributes for
 * PageIndicatorView and RoundedCornerTwoWayView. final fixes only each array reference, so a write
 * to an element is seen through every name sharing that array.
 */
package com.amazon.android.surprise;

public final class StyleableIds {

	/**
	 * Within each group the ids run in ascending order, which Android's styled-attribute lookup
	 * expects. A value's position in its group is the index used to read it back, so reordering or
	 * inserting entries shifts every later index.
	 */
	public static final int[] attrGroupA = { 2130771972, 2130771973 }; // 2
	public static final int[] attrGroupB = { 2130771974 }; // 1
	public static final int[] attrGroupC = { 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980,
			2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987 }; // 13
	/**
	 * Both ids here also open attrGroupJ, so those two attributes belong to both sets.
	 */
	public static final int[] attrGroupD = { 2130771968, 2130771969 }; // 2
	public static final int[] attrGroupE = { 2130771988, 2130771989 }; // 2
	public static final int[] attrGroupF = { 2130771990, 2130771991, 2130771992, 2130771993 }; // 4
	public static final int[] attrGroupG = { 2130771994, 2130771995 }; // 2
	public static final int[] attrGroupH = { 2130771996 }; // 1
	public static final int[] attrGroupI = { 2130771997 }; // 1
	public static final int[] attrGroupJ = { 2130771968, 2130771969, 2130771998, 2130771999 }; // 4
	public static final int[] attrGroupK = { 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005,
			2130772006, 2130772007, 2130772008 }; // 9
	public static final int[] attrGroupL = { 2130771970, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013,
			2130772014, 2130772015 }; // 8
	/**
	 * The largest group, with 70 entries, all numerically below the ids used by every other group.
	 */
	public static final int[] attrGroupM = { 16842851, 16842852, 16842853, 16842854, 16842855, 16842856, 16842857,
			16842879, 16842948, 16842960, 16842961, 16842962, 16842963, 16842964, 16842965, 16842966, 16842967,
			16842968, 16842969, 16842970, 16842971, 16842972, 16842973, 16842974, 16842975, 16842976, 16842977,
			16842978, 16842979, 16842980, 16842981, 16842982, 16842983, 16842984, 16842985, 16843003, 16843004,
			16843051, 16843071, 16843072, 16843285, 16843286, 16843342, 16843358, 16843375, 16843379, 16843432,
			16843433, 16843434, 16843457, 16843460, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
			16843557, 16843558, 16843559, 16843560, 16843572, 16843580, 16843604, 16843685, 16843696, 16843697,
			16843698, 16843699, 16843700 }; // 70
	public static final int[] attrGroupN = { 2130772016 }; // 1
	public static final int[] attrGroupO = { 2130772017, 2130772018, 2130772019, 2130772020, 2130772021 }; // 5
	public static final int[] attrGroupP = { 2130772022, 2130772023, 2130772024, 2130772025 }; // 4
	public static final int[] attrGroupQ = { 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031,
			2130772032 }; // 7
	public static final int[] attrGroupR = { 2130772033, 2130772034, 2130772035, 2130772036 }; // 4
	public static final int[] attrGroupS = { 2130772037, 2130772038 }; // 2
	/**
	 * PageIndicatorView: pageCount, currentPage, activeDrawable, inactiveDrawable.
	 */
	public static final int[] pageIndicatorAttrs = attrGroupF; // 4
	/**
	 * RoundedCornerTwoWayView: cornerRadius.
	 */
	public static final int[] roundedCornerAttrs = attrGroupB; // 1

}
