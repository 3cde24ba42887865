/*
 * Holds int arrays and single int index values as public static fields of an abstract class, none
 * of them final, so any code may replace an array, overwrite its elements or reassign an index.
 * Each array lists its entries in strictly ascending order, with any values starting 0x0101 placed
 * before those starting 0x7f03. Some arrays share identical contents, and one is empty. The index
 * fields are bare numbers, 0 to 29 plus a single 117. No field here refers to another, so an array
 * and an index stay consistent only if both are edited together.
 */
package app.resources;

public abstract class StyleableIds {

    /**
     * Twenty-nine entries, so valid positions run from 0 to 28. Five of its values, 0x7f030033,
     * 0x7f030034, 0x7f03009b, 0x7f0300f5 and 0x7f03011a, also appear in styleablew in the same
     * relative order.
     */
    public static int[] styleablea = {
            0x7f030033, 0x7f030034, 0x7f030035, 0x7f030064,
            0x7f030065, 0x7f030066, 0x7f030067, 0x7f030068,
            0x7f030069, 0x7f030070, 0x7f030075, 0x7f030076,
            0x7f030089, 0x7f03009b, 0x7f03009c, 0x7f03009d,
            0x7f03009e, 0x7f03009f, 0x7f0300a6, 0x7f0300a9,
            0x7f0300bd, 0x7f0300c5, 0x7f0300d1, 0x7f0300d4,
            0x7f0300d5, 0x7f0300f2, 0x7f0300f5, 0x7f030111,
            0x7f03011a
    };
    /**
     * One entry, so only position 0 is valid; styleableI0 starts with the same value 0x010100b3.
     */
    public static int[] styleabler = {
            0x010100b3
    };
    /**
     * Also a single entry; reading position 1 or above throws ArrayIndexOutOfBoundsException.
     */
    public static int[] styleablet = {
            0x0101013f
    };
    /**
     * Length 0: a loop over it runs no times, and reading any position, even 0, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] styleablev = {};
    /**
     * Six entries; 0x7f030053 is the only one not also found in styleablea.
     */
    public static int[] styleablew = {
            0x7f030033, 0x7f030034, 0x7f030053, 0x7f03009b,
            0x7f0300f5, 0x7f03011a
    };
    public static int[] styleableC = {
            0x7f03008a, 0x7f0300a7
    };
    /**
     * Eight entries: one 0x0101 value at position 0, then seven 0x7f03 values at positions 1 to 7.
     */
    public static int[] styleableD = {
            0x010100f2, 0x7f030041, 0x7f030042, 0x7f0300b2,
            0x7f0300b3, 0x7f0300c2, 0x7f0300e8, 0x7f0300e9
    };
    /**
     * Holds the same six values in the same order as styleableW1, but it is a separate array
     * object, so writing an element of one leaves the other unchanged.
     */
    public static int[] styleableE = {
            0x0101011c, 0x01010194, 0x01010195, 0x01010196,
            0x0101030c, 0x0101030d
    };
    /**
     * 0x01010199, at position 1 here, is also position 0 of styleableG and the sole entry of
     * styleableX1.
     */
    public static int[] styleableF = {
            0x010100d0, 0x01010199
    };
    public static int[] styleableG = {
            0x01010199, 0x01010449, 0x0101044a, 0x0101044b
    };
    public static int[] styleableH = {
            0x01010119, 0x7f0300ee, 0x7f03010f, 0x7f030110
    };
    public static int[] styleableL = {
            0x01010142, 0x7f03010c, 0x7f03010d, 0x7f03010e
    };
    public static int[] styleableM = {
            0x01010034, 0x0101016d, 0x0101016e, 0x0101016f,
            0x01010170, 0x01010392, 0x01010393
    };
    /**
     * Twenty-one entries at positions 0 to 20: one 0x0101 value and twenty 0x7f03 values. Its
     * entries 0x7f03008d, 0x7f030097, 0x7f0300fb and 0x7f030106 are also the last four of
     * styleableZ1.
     */
    public static int[] styleableU = {
            0x01010034, 0x7f03002e, 0x7f03002f, 0x7f030030,
            0x7f030031, 0x7f030032, 0x7f03007a, 0x7f03007b,
            0x7f03007c, 0x7f03007d, 0x7f03007f, 0x7f030080,
            0x7f030081, 0x7f030082, 0x7f03008b, 0x7f03008d,
            0x7f030097, 0x7f0300ab, 0x7f0300ad, 0x7f0300fb,
            0x7f030106
    };
    /**
     * The longest array, with 127 entries at positions 0 to 126: two 0x0101 values, then 125
     * 0x7f03 values. All nineteen values of AttrIds appear here as literals rather than field
     * references, so changing an AttrIds field does not change this array. For example, attra's
     * 0x7f030002 sits at position 4.
     */
    public static int[] styleablel0 = {
            0x01010057, 0x010100ae, 0x7f030000, 0x7f030001,
            0x7f030002, 0x7f030003, 0x7f030004, 0x7f030005,
            0x7f030006, 0x7f030007, 0x7f030008, 0x7f030009,
            0x7f03000a, 0x7f03000b, 0x7f03000c, 0x7f03000e,
            0x7f03000f, 0x7f030010, 0x7f030011, 0x7f030012,
            0x7f030013, 0x7f030014, 0x7f030015, 0x7f030016,
            0x7f030017, 0x7f030018, 0x7f030019, 0x7f03001a,
            0x7f03001b, 0x7f03001c, 0x7f03001d, 0x7f03001e,
            0x7f03001f, 0x7f030020, 0x7f030023, 0x7f030024,
            0x7f030025, 0x7f030026, 0x7f030027, 0x7f03002d,
            0x7f030039, 0x7f03003a, 0x7f03003b, 0x7f03003c,
            0x7f03003d, 0x7f03003e, 0x7f030044, 0x7f030045,
            0x7f03004f, 0x7f030050, 0x7f030057, 0x7f030058,
            0x7f030059, 0x7f03005a, 0x7f03005b, 0x7f03005c,
            0x7f03005d, 0x7f03005e, 0x7f03005f, 0x7f030061,
            0x7f03006f, 0x7f030072, 0x7f030073, 0x7f030074,
            0x7f030077, 0x7f030079, 0x7f030084, 0x7f030085,
            0x7f030086, 0x7f030087, 0x7f030088, 0x7f03009d,
            0x7f0300a5, 0x7f0300ae, 0x7f0300af, 0x7f0300b0,
            0x7f0300b1, 0x7f0300b4, 0x7f0300b5, 0x7f0300b6,
            0x7f0300b7, 0x7f0300b8, 0x7f0300b9, 0x7f0300ba,
            0x7f0300bb, 0x7f0300bc, 0x7f0300cd, 0x7f0300ce,
            0x7f0300cf, 0x7f0300d0, 0x7f0300d2, 0x7f0300d9,
            0x7f0300da, 0x7f0300db, 0x7f0300dc, 0x7f0300e0,
            0x7f0300e1, 0x7f0300e2, 0x7f0300e3, 0x7f0300eb,
            0x7f0300ec, 0x7f0300f9, 0x7f0300fc, 0x7f0300fd,
            0x7f0300fe, 0x7f0300ff, 0x7f030100, 0x7f030101,
            0x7f030102, 0x7f030103, 0x7f030104, 0x7f030105,
            0x7f03011b, 0x7f03011c, 0x7f03011d, 0x7f03011e,
            0x7f030124, 0x7f030126, 0x7f030127, 0x7f030128,
            0x7f030129, 0x7f03012a, 0x7f03012b, 0x7f03012c,
            0x7f03012d, 0x7f03012e, 0x7f03012f
    };
    public static int[] styleablen0 = {
            0x7f030028
    };
    /**
     * Five entries: three 0x0101 values, then 0x7f030029 and 0x7f0300aa.
     */
    public static int[] styleablep0 = {
            0x010101a5, 0x0101031f, 0x01010647, 0x7f030029,
            0x7f0300aa
    };
    public static int[] styleableq0 = {
            0x01010107, 0x7f03003f, 0x7f030046, 0x7f030047
    };
    public static int[] styleabler0 = {
            0x7f03002b, 0x7f03002c, 0x7f030038, 0x7f030056,
            0x7f03007e, 0x7f030099, 0x7f0300ea, 0x7f030108
    };
    /**
     * Eight consecutive values, 0x7f03008e to 0x7f030095, with no gaps, so position i holds
     * 0x7f03008e + i. Position 3, for example, holds 0x7f030091.
     */
    public static int[] styleables0 = {
            0x7f03008e, 0x7f03008f, 0x7f030090, 0x7f030091,
            0x7f030092, 0x7f030093, 0x7f030094, 0x7f030095
    };
    /**
     * Ten entries: five 0x0101 values at positions 0 to 4, then five 0x7f03 values at positions 5
     * to 9.
     */
    public static int[] styleablet0 = {
            0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
            0x01010570, 0x7f03008c, 0x7f030096, 0x7f030097,
            0x7f030098, 0x7f030123
    };
    /**
     * Three entries; styleablev0 below equals this array with its middle value 0x010100d0 removed.
     */
    public static int[] styleableu0 = {
            0x01010003, 0x010100d0, 0x010100d1
    };
    public static int[] styleablev0 = {
            0x01010003, 0x010100d1
    };
    /**
     * Twelve entries, all with the 0x0101 prefix; the last four, 0x01010510 to 0x01010513, are
     * consecutive.
     */
    public static int[] styleablew0 = {
            0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
            0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
            0x01010510, 0x01010511, 0x01010512, 0x01010513
    };
    public static int[] styleablex0 = {
            0x010101a5, 0x01010514
    };
    /**
     * Nine entries: five 0x0101 values, then four 0x7f03 values at positions 5 to 8.
     */
    public static int[] styleabley0 = {
            0x010100af, 0x010100c4, 0x01010126, 0x01010127,
            0x01010128, 0x7f030076, 0x7f030078, 0x7f0300c0,
            0x7f0300e6
    };
    public static int[] styleableI0 = {
            0x010100b3, 0x010100f4, 0x010100f5, 0x01010181
    };
    public static int[] styleableJ0 = {
            0x010102ac, 0x010102ad
    };
    /**
     * Six entries, all with the 0x0101 prefix; every one except 0x010101e0 also appears in
     * styleableT0.
     */
    public static int[] styleableM0 = {
            0x0101000e, 0x010100d0, 0x01010194, 0x010101de,
            0x010101df, 0x010101e0
    };
    /**
     * Twenty-three entries at positions 0 to 22: thirteen 0x0101 values followed by ten 0x7f03
     * values.
     */
    public static int[] styleableT0 = {
            0x01010002, 0x0101000e, 0x010100d0, 0x01010106,
            0x01010194, 0x010101de, 0x010101df, 0x010101e1,
            0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5,
            0x0101026f, 0x7f03000d, 0x7f030021, 0x7f030022,
            0x7f03002a, 0x7f030063, 0x7f0300a0, 0x7f0300a1,
            0x7f0300c7, 0x7f0300e5, 0x7f03011f
    };
    /**
     * Nine entries: seven 0x0101 values, of which 0x0101012c to 0x01010131 are consecutive, then
     * two 0x7f03 values.
     */
    public static int[] styleabler1 = {
            0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e,
            0x0101012f, 0x01010130, 0x01010131, 0x7f0300d3,
            0x7f0300f0
    };
    /**
     * Three entries; 0x01010176 is also position 1 of styleableV1.
     */
    public static int[] styleablew1 = {
            0x01010176, 0x010102c9, 0x7f0300c8
    };
    public static int[] styleablez1 = {
            0x7f0300ef
    };
    public static int[] styleableA1 = {
            0x7f0300c9, 0x7f0300cc
    };
    /**
     * Seventeen entries at positions 0 to 16: four 0x0101 values, then thirteen 0x7f03 values.
     */
    public static int[] styleableD1 = {
            0x010100da, 0x0101011f, 0x01010220, 0x01010264,
            0x7f030052, 0x7f030062, 0x7f030071, 0x7f03009a,
            0x7f0300a2, 0x7f0300ac, 0x7f0300d6, 0x7f0300d7,
            0x7f0300de, 0x7f0300df, 0x7f0300f1, 0x7f0300f6,
            0x7f030125
    };
    public static int[] styleableV1 = {
            0x010100b2, 0x01010176, 0x0101017b, 0x01010262,
            0x7f0300d1
    };
    public static int[] styleableW1 = {
            0x0101011c, 0x01010194, 0x01010195, 0x01010196,
            0x0101030c, 0x0101030d
    };
    public static int[] styleableX1 = {
            0x01010199
    };
    /**
     * Fourteen entries: three 0x0101 values, then eleven 0x7f03 values at positions 3 to 13.
     */
    public static int[] styleableY1 = {
            0x01010124, 0x01010125, 0x01010142, 0x7f0300e7,
            0x7f0300ed, 0x7f0300f7, 0x7f0300f8, 0x7f0300fa,
            0x7f030109, 0x7f03010a, 0x7f03010b, 0x7f030120,
            0x7f030121, 0x7f030122
    };
    /**
     * Sixteen entries: twelve 0x0101 values at positions 0 to 11, then four 0x7f03 values at
     * positions 12 to 15.
     */
    public static int[] styleableZ1 = {
            0x01010095, 0x01010096, 0x01010097, 0x01010098,
            0x0101009a, 0x0101009b, 0x01010161, 0x01010162,
            0x01010163, 0x01010164, 0x010103ac, 0x01010585,
            0x7f03008d, 0x7f030097, 0x7f0300fb, 0x7f030106
    };
    /**
     * Thirty entries at positions 0 to 29: two 0x0101 values, then twenty-eight 0x7f03 values.
     * Apart from styleablel0, it is the only array here long enough for index 29, the highest
     * index field value other than 117.
     */
    public static int[] styleablem2 = {
            0x010100af, 0x01010140, 0x7f030040, 0x7f030054,
            0x7f030055, 0x7f030064, 0x7f030065, 0x7f030066,
            0x7f030067, 0x7f030068, 0x7f030069, 0x7f0300bd,
            0x7f0300be, 0x7f0300bf, 0x7f0300c1, 0x7f0300c3,
            0x7f0300c4, 0x7f0300d1, 0x7f0300f2, 0x7f0300f3,
            0x7f0300f4, 0x7f030111, 0x7f030112, 0x7f030113,
            0x7f030114, 0x7f030115, 0x7f030116, 0x7f030117,
            0x7f030118, 0x7f030119
    };
    /**
     * Five entries: two 0x0101 values, then three 0x7f03 values.
     */
    public static int[] styleableQ2 = {
            0x01010000, 0x010100da, 0x7f0300ca, 0x7f0300cb,
            0x7f030107
    };
    public static int[] styleableR2 = {
            0x010100d4, 0x7f030036, 0x7f030037
    };
    /**
     * Three entries, all with the 0x0101 prefix; 0x010100d0 here also appears in styleableF,
     * styleableM0, styleableT0 and styleableu0.
     */
    public static int[] styleableV2 = {
            0x010100d0, 0x010100f2, 0x010100f3
    };
    /**
     * These ints are not final, so they are not compile-time constants. A switch cannot use them
     * as case labels, and each use reads the field's current value. Many names share one number;
     * for example, indexN, indexN0, indexE1, indexK0 and indexz0 all hold 0.
     */
    public static int indexA = 4;
    public static int indexA0 = 1;
    public static int indexA2 = 14;
    public static int indexB = 5;
    public static int indexB0 = 2;
    public static int indexB1 = 0;
    public static int indexB2 = 15;
    public static int indexC0 = 3;
    public static int indexC1 = 1;
    public static int indexC2 = 16;
    public static int indexD0 = 4;
    public static int indexD2 = 17;
    public static int indexE0 = 5;
    public static int indexE1 = 0;
    public static int indexE2 = 18;
    public static int indexF0 = 6;
    public static int indexF1 = 1;
    public static int indexF2 = 19;
    public static int indexG0 = 7;
    public static int indexG1 = 2;
    public static int indexG2 = 20;
    public static int indexH0 = 8;
    public static int indexH1 = 3;
    public static int indexH2 = 21;
    /**
     * Fields are declared in name order, uppercase before lowercase, and are not grouped by value.
     * For example, indexI is 1, while indexI1 is 4 and indexI2 is 22.
     */
    public static int indexI = 1;
    public static int indexI1 = 4;
    public static int indexI2 = 22;
    public static int indexJ = 2;
    public static int indexJ1 = 5;
    public static int indexJ2 = 23;
    public static int indexK = 3;
    public static int indexK0 = 0;
    public static int indexK1 = 6;
    public static int indexK2 = 24;
    public static int indexL0 = 1;
    public static int indexL1 = 7;
    public static int indexL2 = 25;
    public static int indexM1 = 8;
    public static int indexM2 = 26;
    public static int indexN = 0;
    public static int indexN0 = 0;
    public static int indexN1 = 9;
    public static int indexN2 = 27;
    public static int indexO = 1;
    public static int indexO0 = 1;
    public static int indexO1 = 10;
    public static int indexO2 = 28;
    public static int indexP = 2;
    public static int indexP0 = 2;
    public static int indexP1 = 11;
    public static int indexP2 = 29;
    public static int indexQ = 3;
    public static int indexQ0 = 3;
    public static int indexQ1 = 12;
    public static int indexR = 4;
    public static int indexR0 = 4;
    public static int indexR1 = 13;
    public static int indexS = 5;
    public static int indexS0 = 5;
    public static int indexS1 = 14;
    /**
     * indexS2 is 0 while indexP2 above is 29, so the fields ending in 2 do not form one rising
     * sequence across the alphabet.
     */
    public static int indexS2 = 0;
    public static int indexT = 6;
    public static int indexT1 = 15;
    public static int indexT2 = 1;
    public static int indexU0 = 0;
    public static int indexU1 = 16;
    public static int indexU2 = 2;
    public static int indexV = 1;
    public static int indexV0 = 1;
    public static int indexW = 2;
    public static int indexW0 = 2;
    public static int indexW2 = 0;
    public static int indexX = 3;
    public static int indexX0 = 3;
    public static int indexX2 = 1;
    public static int indexY = 4;
    public static int indexY0 = 4;
    public static int indexY2 = 2;
    public static int indexZ = 5;
    public static int indexZ0 = 5;
    public static int indexa0 = 6;
    public static int indexa1 = 6;
    public static int indexa2 = 0;
    public static int indexb = 0;
    public static int indexb0 = 7;
    public static int indexb1 = 7;
    public static int indexb2 = 1;
    public static int indexc = 1;
    public static int indexc0 = 8;
    public static int indexc1 = 8;
    public static int indexc2 = 2;
    public static int indexd = 2;
    public static int indexd0 = 9;
    public static int indexd1 = 9;
    public static int indexd2 = 3;
    public static int indexe = 3;
    public static int indexe0 = 10;
    public static int indexe1 = 10;
    public static int indexe2 = 4;
    public static int indexf = 7;
    public static int indexf0 = 11;
    public static int indexf1 = 11;
    public static int indexf2 = 5;
    public static int indexg = 9;
    public static int indexg0 = 12;
    public static int indexg1 = 12;
    public static int indexg2 = 10;
    public static int indexh = 10;
    public static int indexh0 = 13;
    public static int indexh1 = 13;
    public static int indexh2 = 11;
    public static int indexi = 13;
    public static int indexi0 = 14;
    public static int indexi1 = 14;
    public static int indexi2 = 12;
    public static int indexj = 15;
    public static int indexj0 = 17;
    public static int indexj1 = 15;
    public static int indexj2 = 13;
    public static int indexk = 17;
    public static int indexk0 = 18;
    public static int indexk1 = 16;
    public static int indexk2 = 14;
    public static int indexl = 20;
    public static int indexl1 = 17;
    public static int indexl2 = 15;
    public static int indexm = 22;
    /**
     * This 117 is the only index value above 29. Of the arrays here, only styleablel0 has a
     * position 117, and it holds 0x7f030126.
     */
    public static int indexm0 = 117;
    public static int indexm1 = 18;
    public static int indexn = 25;
    public static int indexn1 = 19;
    public static int indexn2 = 0;
    public static int indexo = 26;
    public static int indexo0 = 0;
    public static int indexo1 = 20;
    public static int indexo2 = 2;
    public static int indexp = 27;
    public static int indexp1 = 21;
    public static int indexp2 = 3;
    public static int indexq = 28;
    public static int indexq1 = 22;
    public static int indexq2 = 4;
    public static int indexr2 = 5;
    /**
     * indexs, indexu and indexx also hold 0, which is a valid position in every array with at
     * least one entry; styleablev has none.
     */
    public static int indexs = 0;
    public static int indexs1 = 1;
    public static int indexs2 = 6;
    public static int indext1 = 5;
    public static int indext2 = 7;
    public static int indexu = 0;
    public static int indexu1 = 7;
    public static int indexu2 = 8;
    public static int indexv1 = 8;
    public static int indexv2 = 9;
    public static int indexw2 = 10;
    public static int indexx = 0;
    public static int indexx1 = 0;
    public static int indexx2 = 11;
    public static int indexy = 2;
    public static int indexy1 = 2;
    public static int indexy2 = 12;
    public static int indexz = 3;
    public static int indexz0 = 0;
    /**
     * An array needs at least 14 entries for index 13. Only eight arrays here are that long:
     * styleablea, styleableU, styleablel0, styleableT0, styleableD1, styleableY1, styleableZ1 and
     * styleablem2.
     */
    public static int indexz2 = 13;

}
