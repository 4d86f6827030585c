/*
 * Holds twenty-eight constant int arrays as public static fields of the abstract class Styleable;
 * no method is declared, so the class only carries data that other code reads by field name and by
 * position. Where an array holds values of both kinds, those beginning 0x0101 come before those
 * beginning 0x7f03, and in every array the values rise in numeric order. Several values recur
 * across arrays, for example attrSet01 and attrSet04 share five entries, yet each array is a
 * separate object, so changing one leaves the others as they are.
 */
package resources;

/**
 * Being abstract, the class cannot be created with new; its fields are read directly as
 * Styleable.attrSetNN.
 */
public abstract class Styleable {
    /**
     * Twenty-nine values, all beginning 0x7f03; a value's index is its position, so attrSet01[0]
     * is 0x7f03004b and attrSet01[1] is 0x7f030052. The final modifier fixes which array the field
     * refers to, while the elements stay writable, and every reader shares the one array.
     */
    public static final int[] attrSet01 = new int[] {
            0x7f03004b,
            0x7f030052,
            0x7f030053,
            0x7f03013d,
            0x7f03013e,
            0x7f03013f,
            0x7f030140,
            0x7f030141,
            0x7f030142,
            0x7f030169,
            0x7f030184,
            0x7f030185,
            0x7f0301a6,
            0x7f030223,
            0x7f03022b,
            0x7f030231,
            0x7f030232,
            0x7f030236,
            0x7f030248,
            0x7f030260,
            0x7f0302dc,
            0x7f03035d,
            0x7f030393,
            0x7f0303a7,
            0x7f0303a8,
            0x7f03042b,
            0x7f03042f,
            0x7f0304bb,
            0x7f0304c9
    };
    /**
     * Single value, so the only valid index is 0; attrSet03 and attrSet11 have the same length.
     */
    public static final int[] attrSet02 = new int[] {
            0x010100b3
    };
    public static final int[] attrSet03 = new int[] {
            0x0101013f
    };
    /**
     * Six values; five of them also appear in attrSet01, only 0x7f0300e9 is not there.
     */
    public static final int[] attrSet04 = new int[] {
            0x7f03004b,
            0x7f030052,
            0x7f0300e9,
            0x7f030223,
            0x7f03042f,
            0x7f0304c9
    };
    /**
     * Eight values: one beginning 0x0101 at index 0, then seven beginning 0x7f03.
     */
    public static final int[] attrSet05 = new int[] {
            0x010100f2,
            0x7f030094,
            0x7f030097,
            0x7f0302d1,
            0x7f0302d2,
            0x7f030359,
            0x7f0303ed,
            0x7f0303f5
    };
    public static final int[] attrSet06 = new int[] {
            0x01010119,
            0x7f03040d,
            0x7f0304b8,
            0x7f0304b9
    };
    public static final int[] attrSet07 = new int[] {
            0x01010142,
            0x7f0304b2,
            0x7f0304b3,
            0x7f0304b4
    };
    /**
     * Seven values, all beginning 0x0101; the first, 0x01010034, also opens attrSet09 and
     * attrSet21.
     */
    public static final int[] attrSet08 = new int[] {
            0x01010034,
            0x0101016d,
            0x0101016e,
            0x0101016f,
            0x01010170,
            0x01010392,
            0x01010393
    };
    /**
     * Twenty-two values; 0x7f03020c, 0x7f030215, 0x7f030460 and 0x7f030498 also appear in
     * attrSet24, at other positions.
     */
    public static final int[] attrSet09 = new int[] {
            0x01010034,
            0x7f030045,
            0x7f030046,
            0x7f030047,
            0x7f030048,
            0x7f030049,
            0x7f030191,
            0x7f030192,
            0x7f030193,
            0x7f030194,
            0x7f030196,
            0x7f030197,
            0x7f030198,
            0x7f030199,
            0x7f0301aa,
            0x7f0301e8,
            0x7f03020c,
            0x7f030215,
            0x7f03027b,
            0x7f0302ca,
            0x7f030460,
            0x7f030498
    };
    /**
     * The largest array, 127 values: two beginning 0x0101, then 125 beginning 0x7f03. Runs such as
     * 0x7f030002 to 0x7f03000e are consecutive, but gaps follow (0x7f03000f is absent), so a
     * value's position cannot be worked out from the value itself and must be counted.
     */
    public static final int[] attrSet10 = new int[] {
            0x01010057,
            0x010100ae,
            0x7f030002,
            0x7f030003,
            0x7f030004,
            0x7f030005,
            0x7f030006,
            0x7f030007,
            0x7f030008,
            0x7f030009,
            0x7f03000a,
            0x7f03000b,
            0x7f03000c,
            0x7f03000d,
            0x7f03000e,
            0x7f030010,
            0x7f030011,
            0x7f030012,
            0x7f030013,
            0x7f030014,
            0x7f030015,
            0x7f030016,
            0x7f030017,
            0x7f030018,
            0x7f030019,
            0x7f03001a,
            0x7f03001b,
            0x7f03001c,
            0x7f03001d,
            0x7f03001e,
            0x7f03001f,
            0x7f030020,
            0x7f030021,
            0x7f030022,
            0x7f030027,
            0x7f03002b,
            0x7f03002c,
            0x7f03002d,
            0x7f03002e,
            0x7f030043,
            0x7f030079,
            0x7f03008c,
            0x7f03008d,
            0x7f03008e,
            0x7f03008f,
            0x7f030090,
            0x7f030098,
            0x7f030099,
            0x7f0300b4,
            0x7f0300bf,
            0x7f0300f6,
            0x7f0300f7,
            0x7f0300f8,
            0x7f0300fa,
            0x7f0300fb,
            0x7f0300fc,
            0x7f0300fd,
            0x7f030116,
            0x7f030118,
            0x7f03012d,
            0x7f03014c,
            0x7f03017b,
            0x7f030180,
            0x7f030181,
            0x7f030187,
            0x7f03018c,
            0x7f03019d,
            0x7f03019e,
            0x7f0301a2,
            0x7f0301a3,
            0x7f0301a5,
            0x7f030231,
            0x7f030242,
            0x7f0302cd,
            0x7f0302ce,
            0x7f0302cf,
            0x7f0302d0,
            0x7f0302d3,
            0x7f0302d4,
            0x7f0302d5,
            0x7f0302d6,
            0x7f0302d7,
            0x7f0302d8,
            0x7f0302d9,
            0x7f0302da,
            0x7f0302db,
            0x7f03037a,
            0x7f03037b,
            0x7f03037c,
            0x7f030392,
            0x7f030394,
            0x7f0303af,
            0x7f0303b1,
            0x7f0303b2,
            0x7f0303b3,
            0x7f0303cb,
            0x7f0303d0,
            0x7f0303d2,
            0x7f0303d3,
            0x7f030400,
            0x7f030401,
            0x7f03043b,
            0x7f030477,
            0x7f030479,
            0x7f03047a,
            0x7f03047b,
            0x7f03047e,
            0x7f03047f,
            0x7f030480,
            0x7f030481,
            0x7f03048c,
            0x7f03048d,
            0x7f0304cc,
            0x7f0304cd,
            0x7f0304cf,
            0x7f0304d0,
            0x7f0304f6,
            0x7f030505,
            0x7f030506,
            0x7f030507,
            0x7f030508,
            0x7f030509,
            0x7f03050a,
            0x7f03050b,
            0x7f03050c,
            0x7f03050d,
            0x7f03050e
    };
    public static final int[] attrSet11 = new int[] {
            0x7f030032
    };
    public static final int[] attrSet12 = new int[] {
            0x01010108,
            0x7f0300b1,
            0x7f0300b2,
            0x7f0300b3
    };
    public static final int[] attrSet13 = new int[] {
            0x01010107,
            0x7f030091,
            0x7f03009a,
            0x7f03009b
    };
    /**
     * Nine values: five beginning 0x0101, then four beginning 0x7f03.
     */
    public static final int[] attrSet14 = new int[] {
            0x010100af,
            0x010100c4,
            0x01010126,
            0x01010127,
            0x01010128,
            0x7f030185,
            0x7f03018a,
            0x7f03031a,
            0x7f0303e8
    };
    public static final int[] attrSet15 = new int[] {
            0x010102ac,
            0x010102ad
    };
    /**
     * Six values, all beginning 0x0101; five of them, all but 0x010101e0, also appear in
     * attrSet17.
     */
    public static final int[] attrSet16 = new int[] {
            0x0101000e,
            0x010100d0,
            0x01010194,
            0x010101de,
            0x010101df,
            0x010101e0
    };
    /**
     * Twenty-three values: thirteen beginning 0x0101, then ten beginning 0x7f03.
     */
    public static final int[] attrSet17 = new int[] {
            0x01010002,
            0x0101000e,
            0x010100d0,
            0x01010106,
            0x01010194,
            0x010101de,
            0x010101df,
            0x010101e1,
            0x010101e2,
            0x010101e3,
            0x010101e4,
            0x010101e5,
            0x0101026f,
            0x7f03000f,
            0x7f030023,
            0x7f030025,
            0x7f030034,
            0x7f03013c,
            0x7f03023d,
            0x7f03023e,
            0x7f030365,
            0x7f0303e6,
            0x7f0304d2
    };
    public static final int[] attrSet18 = new int[] {
            0x010100ae,
            0x0101012c,
            0x0101012d,
            0x0101012e,
            0x0101012f,
            0x01010130,
            0x01010131,
            0x7f0303a4,
            0x7f030425
    };
    public static final int[] attrSet19 = new int[] {
            0x01010176,
            0x010102c9,
            0x7f030370
    };
    /**
     * Two values, both beginning 0x7f03, with no 0x0101 value in front.
     */
    public static final int[] attrSet20 = new int[] {
            0x7f030372,
            0x7f030378
    };
    /**
     * Twenty-seven values: seven beginning 0x0101, then twenty beginning 0x7f03.
     */
    public static final int[] attrSet21 = new int[] {
            0x01010034,
            0x010100da,
            0x0101011f,
            0x0101014f,
            0x01010150,
            0x01010220,
            0x01010264,
            0x7f030038,
            0x7f030039,
            0x7f030044,
            0x7f0300e2,
            0x7f030132,
            0x7f030173,
            0x7f03021e,
            0x7f030222,
            0x7f03022a,
            0x7f03023f,
            0x7f03027d,
            0x7f0303ac,
            0x7f0303ad,
            0x7f0303c8,
            0x7f0303c9,
            0x7f0303ca,
            0x7f03042a,
            0x7f030433,
            0x7f0304f0,
            0x7f0304fc
    };
    public static final int[] attrSet22 = new int[] {
            0x010100b2,
            0x01010176,
            0x0101017b,
            0x01010262,
            0x7f030393
    };
    public static final int[] attrSet23 = new int[] {
            0x01010124,
            0x01010125,
            0x01010142,
            0x7f0303ec,
            0x7f030407,
            0x7f030437,
            0x7f030438,
            0x7f03043c,
            0x7f0304ac,
            0x7f0304ad,
            0x7f0304ae,
            0x7f0304d7,
            0x7f0304e1,
            0x7f0304e2
    };
    /**
     * Sixteen values: twelve beginning 0x0101, then four beginning 0x7f03.
     */
    public static final int[] attrSet24 = new int[] {
            0x01010095,
            0x01010096,
            0x01010097,
            0x01010098,
            0x0101009a,
            0x0101009b,
            0x01010161,
            0x01010162,
            0x01010163,
            0x01010164,
            0x010103ac,
            0x01010585,
            0x7f03020c,
            0x7f030215,
            0x7f030460,
            0x7f030498
    };
    /**
     * Thirty values: two beginning 0x0101, then twenty-eight beginning 0x7f03, among them the run
     * 0x7f03013d to 0x7f030142 that attrSet01 also holds.
     */
    public static final int[] attrSet25 = new int[] {
            0x010100af,
            0x01010140,
            0x7f030092,
            0x7f0300ea,
            0x7f0300eb,
            0x7f03013d,
            0x7f03013e,
            0x7f03013f,
            0x7f030140,
            0x7f030141,
            0x7f030142,
            0x7f0302dc,
            0x7f0302de,
            0x7f030313,
            0x7f03031b,
            0x7f03035a,
            0x7f03035b,
            0x7f030393,
            0x7f03042b,
            0x7f03042d,
            0x7f03042e,
            0x7f0304bb,
            0x7f0304bf,
            0x7f0304c0,
            0x7f0304c1,
            0x7f0304c2,
            0x7f0304c3,
            0x7f0304c4,
            0x7f0304c6,
            0x7f0304c7
    };
    public static final int[] attrSet26 = new int[] {
            0x01010000,
            0x010100da,
            0x7f030374,
            0x7f030377,
            0x7f0304a2
    };
    public static final int[] attrSet27 = new int[] {
            0x010100d4,
            0x7f030054,
            0x7f030055
    };
    /**
     * Three values, all beginning 0x0101; 0x010100d0 also appears in attrSet16 and attrSet17.
     */
    public static final int[] attrSet28 = new int[] {
            0x010100d0,
            0x010100f2,
            0x010100f3
    };
}
