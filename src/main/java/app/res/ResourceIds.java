/*
 * Holds fixed numeric data for the rest of the program as named int constants, all between 0 and
 * 64, followed by named int arrays of large positive ints. The class has no methods, so nothing
 * here reads, checks or combines these values; other code picks a field by name and uses its
 * number or its array. The scalar fields are compile-time constants, while each array is built
 * once when the class is initialized and that one array object is then shared by every reader.
 * Many numbers repeat across fields, and several arrays share some or all of their entries.
 */
package app.res;

/**
 * Every scalar field here is static final with a constant initializer, so javac copies its value
 * into each class that reads it. A changed number reaches those classes only once they are
 * recompiled as well. The array fields are not constants in that sense and are read at run time.
 * With no constructor declared, Java supplies an implicit public no-argument constructor, but
 * since every field is static an instance carries no data; final only stops subclassing.
 */
public final class ResourceIds {

	/**
	 * Distinct names may hold the same number: resA, resA5, resH, resT and reslk5, among others,
	 * all equal 5. Code cannot tell such fields apart by value. For example, a switch with both
	 * case ResourceIds.resA and case ResourceIds.resH fails to compile with a duplicate case
	 * label, because both constants are 5.
	 */
	public static final int resA = 5;
	/**
	 * Fields ending in 0 mostly count up one per letter. resli0 to reslu0 take 0 to 12, resv0 to
	 * resz0 take 13 to 17, and resA0 to resT0 take 18 to 37. resU0 then jumps to 39, and no field
	 * ending in 0 holds 38. resY0 and resZ0 restart at 0 and 1, so 0 is held by both resli0 and
	 * resY0.
	 */
	public static final int resA0 = 18;
	public static final int resA2 = 16;
	/**
	 * Fields from resA5 = 5 to resZ5 = 30 rise by one per letter. resM5 is 17 because M comes
	 * twelve letters after A, and 5 + 12 = 17. The lowercase run is less regular: reslp5 is 10,
	 * reslq5 is 12 and reslr5 is 14, so no field from reslf5 to reslr5 holds 11 or 13, and reslt5
	 * restarts at 0.
	 */
	public static final int resA5 = 5;
	/**
	 * Fields ending in 6 form the longest count. resla6 to resx6 climb by one from 31 to 54, resy6
	 * and resz6 follow at 57 and 58, and resA6 to resF6 carry on from 59 to 64, which makes resF6
	 * the largest scalar in the class. resH6, resI6 and resJ6 sit apart at 0, 1 and 2. No field
	 * ending in 6 holds any value from 3 to 30, or 55 or 56.
	 */
	public static final int resA6 = 59;
	public static final int resB = 6;
	public static final int resB0 = 19;
	/**
	 * Fields ending in 1 stay between 0 and 6, in short runs that restart near 0. resM1, resN1 and
	 * resO1 are 0, 1 and 2, while resla1 to resle1 go from 2 to 6. The value alone therefore does
	 * not identify a field in this group.
	 */
	public static final int resB1 = 0;
	public static final int resB2 = 19;
	public static final int resB5 = 6;
	public static final int resB6 = 60;
	public static final int resC0 = 20;
	public static final int resC1 = 1;
	public static final int resC2 = 20;
	public static final int resC5 = 7;
	public static final int resC6 = 61;
	/**
	 * Names with no digit form separate runs. resD to resK are 1 to 8, one per letter. resO to
	 * resZ are 0 to 11, resv to resz are 0 to 4, and resln and reslo are 0 and 1. resA and resB
	 * are 5 and 6, the two numbers after resz, so resA equals resH and resB equals resI.
	 */
	public static final int resD = 1;
	public static final int resD0 = 21;
	public static final int resD5 = 8;
	public static final int resD6 = 62;
	public static final int resE = 2;
	public static final int resE0 = 22;
	/**
	 * Among fields ending in 2, the run from resln2 = 3 to resz2 = 15 goes on with resA2 = 16,
	 * then skips to resB2 = 19 and resC2 = 20. No field ending in 2 holds 17 or 18. Earlier runs
	 * restart at 0 and also skip: resL2 is 4 and resM2 is 6.
	 */
	public static final int resE2 = 0;
	/**
	 * Fields ending in 4 from resE4 to resZ4 take every value from 0 to 21 once, one step per
	 * letter. resM4 is 8 because M comes eight letters after E. The lowercase runs reuse the same
	 * small numbers: resla4 = 1 up to resli4 = 9, and resln4 = 0 up to reslu4 = 7.
	 */
	public static final int resE4 = 0;
	public static final int resE5 = 9;
	public static final int resE6 = 63;
	public static final int resF = 3;
	public static final int resF0 = 23;
	public static final int resF1 = 0;
	public static final int resF2 = 1;
	public static final int resF4 = 1;
	public static final int resF5 = 10;
	public static final int resF6 = 64;
	public static final int resG = 4;
	public static final int resG0 = 24;
	public static final int resG2 = 2;
	public static final int resG4 = 2;
	public static final int resG5 = 11;
	public static final int resH = 5;
	public static final int resH0 = 25;
	public static final int resH1 = 0;
	public static final int resH4 = 3;
	public static final int resH5 = 12;
	public static final int resH6 = 0;
	public static final int resI = 6;
	public static final int resI0 = 26;
	public static final int resI1 = 1;
	public static final int resI2 = 1;
	public static final int resI4 = 4;
	public static final int resI5 = 13;
	public static final int resI6 = 1;
	public static final int resJ = 7;
	public static final int resJ0 = 27;
	public static final int resJ2 = 2;
	public static final int resJ4 = 5;
	public static final int resJ5 = 14;
	public static final int resJ6 = 2;
	public static final int resK = 8;
	public static final int resK0 = 28;
	public static final int resK2 = 3;
	public static final int resK4 = 6;
	public static final int resK5 = 15;
	public static final int resL0 = 29;
	public static final int resL2 = 4;
	public static final int resL4 = 7;
	public static final int resL5 = 16;
	public static final int resM0 = 30;
	public static final int resM1 = 0;
	public static final int resM2 = 6;
	public static final int resM4 = 8;
	public static final int resM5 = 17;
	public static final int resN0 = 31;
	public static final int resN1 = 1;
	public static final int resN2 = 7;
	public static final int resN4 = 9;
	public static final int resN5 = 18;
	public static final int resO = 0;
	public static final int resO0 = 32;
	public static final int resO1 = 2;
	public static final int resO2 = 8;
	public static final int resO4 = 10;
	public static final int resO5 = 19;
	public static final int resP = 1;
	public static final int resP0 = 33;
	public static final int resP2 = 9;
	public static final int resP4 = 11;
	public static final int resP5 = 20;
	public static final int resQ = 2;
	public static final int resQ0 = 34;
	/**
	 * Fields ending in 3 hold only 0, 1 or 2, except resla3, which is 9. Short runs restart at 0:
	 * reslq3, reslr3 and resls3 are 0, 1 and 2, and so are resv3, resw3 and resx3.
	 */
	public static final int resQ3 = 0;
	public static final int resQ4 = 12;
	public static final int resQ5 = 21;
	public static final int resR = 3;
	public static final int resR0 = 35;
	public static final int resR2 = 0;
	public static final int resR4 = 13;
	public static final int resR5 = 22;
	public static final int resS = 4;
	public static final int resS0 = 36;
	public static final int resS2 = 1;
	public static final int resS4 = 14;
	public static final int resS5 = 23;
	public static final int resT = 5;
	public static final int resT0 = 37;
	public static final int resT2 = 2;
	public static final int resT4 = 15;
	public static final int resT5 = 24;
	public static final int resU = 6;
	public static final int resU0 = 39;
	public static final int resU2 = 3;
	public static final int resU4 = 16;
	public static final int resU5 = 25;
	public static final int resV = 7;
	public static final int resV0 = 40;
	public static final int resV2 = 4;
	public static final int resV4 = 17;
	public static final int resV5 = 26;
	public static final int resW = 8;
	public static final int resW0 = 41;
	public static final int resW2 = 5;
	public static final int resW3 = 0;
	public static final int resW4 = 18;
	public static final int resW5 = 27;
	public static final int resX = 9;
	public static final int resX2 = 6;
	public static final int resX4 = 19;
	public static final int resX5 = 28;
	public static final int resY = 10;
	public static final int resY0 = 0;
	public static final int resY2 = 7;
	public static final int resY4 = 20;
	public static final int resY5 = 29;
	public static final int resZ = 11;
	public static final int resZ0 = 1;
	public static final int resZ2 = 8;
	public static final int resZ3 = 0;
	public static final int resZ4 = 21;
	public static final int resZ5 = 30;
	public static final int resla0 = 12;
	public static final int resla1 = 2;
	public static final int resla3 = 9;
	public static final int resla4 = 1;
	public static final int resla5 = 22;
	public static final int resla6 = 31;
	public static final int reslb0 = 13;
	public static final int reslb1 = 3;
	public static final int reslb4 = 2;
	public static final int reslb5 = 23;
	public static final int reslb6 = 32;
	public static final int reslc0 = 14;
	public static final int reslc1 = 4;
	public static final int reslc2 = 0;
	public static final int reslc4 = 3;
	public static final int reslc5 = 24;
	public static final int reslc6 = 33;
	public static final int resld0 = 15;
	public static final int resld1 = 5;
	public static final int resld2 = 1;
	public static final int resld3 = 0;
	public static final int resld4 = 4;
	public static final int resld5 = 25;
	public static final int resld6 = 34;
	public static final int resle0 = 16;
	public static final int resle1 = 6;
	public static final int resle3 = 1;
	public static final int resle4 = 5;
	public static final int resle6 = 35;
	public static final int reslf4 = 6;
	public static final int reslf5 = 0;
	public static final int reslf6 = 36;
	public static final int reslg3 = 0;
	public static final int reslg4 = 7;
	public static final int reslg5 = 1;
	public static final int reslg6 = 37;
	public static final int reslh1 = 0;
	public static final int reslh3 = 1;
	public static final int reslh4 = 8;
	public static final int reslh5 = 2;
	public static final int reslh6 = 38;
	public static final int resli0 = 0;
	public static final int resli1 = 1;
	public static final int resli2 = 0;
	public static final int resli4 = 9;
	public static final int resli5 = 3;
	public static final int resli6 = 39;
	public static final int reslj0 = 1;
	public static final int reslj3 = 0;
	public static final int reslj5 = 4;
	public static final int reslj6 = 40;
	public static final int reslk0 = 2;
	public static final int reslk1 = 0;
	public static final int reslk2 = 0;
	public static final int reslk3 = 1;
	public static final int reslk5 = 5;
	public static final int reslk6 = 41;
	public static final int resll0 = 3;
	public static final int resll1 = 1;
	public static final int resll2 = 1;
	public static final int resll5 = 6;
	public static final int resll6 = 42;
	public static final int reslm0 = 4;
	public static final int reslm1 = 2;
	public static final int reslm2 = 2;
	public static final int reslm3 = 0;
	public static final int reslm5 = 7;
	public static final int reslm6 = 43;
	public static final int resln = 0;
	public static final int resln0 = 5;
	public static final int resln2 = 3;
	public static final int resln3 = 1;
	public static final int resln4 = 0;
	public static final int resln5 = 8;
	public static final int resln6 = 44;
	public static final int reslo = 1;
	public static final int reslo0 = 6;
	public static final int reslo2 = 4;
	public static final int reslo3 = 2;
	public static final int reslo4 = 1;
	public static final int reslo5 = 9;
	public static final int reslo6 = 45;
	public static final int reslp0 = 7;
	public static final int reslp2 = 5;
	public static final int reslp4 = 2;
	public static final int reslp5 = 10;
	public static final int reslp6 = 46;
	public static final int reslq0 = 8;
	public static final int reslq2 = 6;
	public static final int reslq3 = 0;
	public static final int reslq4 = 3;
	public static final int reslq5 = 12;
	public static final int reslq6 = 47;
	public static final int reslr0 = 9;
	public static final int reslr2 = 7;
	public static final int reslr3 = 1;
	public static final int reslr4 = 4;
	public static final int reslr5 = 14;
	public static final int reslr6 = 48;
	public static final int resls0 = 10;
	public static final int resls2 = 8;
	public static final int resls3 = 2;
	public static final int resls4 = 5;
	public static final int resls6 = 49;
	public static final int reslt0 = 11;
	public static final int reslt2 = 9;
	public static final int reslt4 = 6;
	public static final int reslt5 = 0;
	public static final int reslt6 = 50;
	public static final int reslu0 = 12;
	public static final int reslu2 = 10;
	public static final int reslu4 = 7;
	public static final int reslu6 = 51;
	public static final int resv = 0;
	public static final int resv0 = 13;
	public static final int resv2 = 11;
	public static final int resv3 = 0;
	public static final int resv5 = 0;
	public static final int resv6 = 52;
	public static final int resw = 1;
	public static final int resw0 = 14;
	public static final int resw2 = 12;
	public static final int resw3 = 1;
	public static final int resw5 = 1;
	public static final int resw6 = 53;
	public static final int resx = 2;
	public static final int resx0 = 15;
	public static final int resx2 = 13;
	public static final int resx3 = 2;
	public static final int resx5 = 2;
	public static final int resx6 = 54;
	public static final int resy = 3;
	public static final int resy0 = 16;
	public static final int resy2 = 14;
	public static final int resy5 = 3;
	public static final int resy6 = 57;
	public static final int resz = 4;
	public static final int resz0 = 17;
	public static final int resz2 = 15;
	public static final int resz5 = 4;
	public static final int resz6 = 58;
	/**
	 * Holds 29 ints in ascending order, from 2130903107 to 2130904014. Five of them, 2130903107,
	 * 2130903114, 2130903482, 2130903898 and 2130904014, also appear in idsE. A lookup with
	 * Arrays.binarySearch on this array works only while that order holds, so any added value
	 * belongs in its sorted place. The run 2130903298 to 2130903303 recurs in idsK6.
	 */
	public static final int[] idsA = new int[]{
		2130903107, 2130903114, 2130903115, 2130903298, 
		2130903299, 2130903300, 2130903301, 2130903302, 
		2130903303, 2130903341, 2130903359, 2130903360, 
		2130903393, 2130903482, 2130903489, 2130903495, 
		2130903496, 2130903499, 2130903518, 2130903536, 
		2130903653, 2130903740, 2130903788, 2130903795, 
		2130903796, 2130903894, 2130903898, 2130904002, 
		2130904014
	};
	/**
	 * One value, 16842931, which is also the first entry of idsW1 and idsA2. This array object,
	 * like every array field here, is shared by all readers, so its elements must be treated as
	 * read-only: final fixes only the reference, and a write through any reader would change what
	 * all others see.
	 */
	public static final int[] idsB = new int[]{
		16842931
	};
	/**
	 * One value, 16843071. It also opens idsG0 and appears in idsR1, idsS1, idsU1, idsL6 and
	 * idsU5.
	 */
	public static final int[] idsC = new int[]{
		16843071
	};
	/**
	 * Empty, with length 0. A loop over it runs zero times, and reading idsD[0] throws
	 * ArrayIndexOutOfBoundsException. Every read of the field yields the same zero-length array
	 * object.
	 */
	public static final int[] idsD = new int[]{
	};
	/**
	 * Six values in ascending order. Every value except 2130903244 also appears in idsA.
	 */
	public static final int[] idsE = new int[]{
		2130903107, 2130903114, 2130903244, 2130903482, 
		2130903898, 2130904014
	};
	public static final int[] idsF = new int[]{
		2130903414, 2130903524
	};
	/**
	 * Eight values in ascending order. Its first value, 16842994, also appears in idsC4 and idsS6.
	 */
	public static final int[] idsG = new int[]{
		16842994, 2130903164, 2130903165, 2130903642, 
		2130903643, 2130903736, 2130903852, 2130903854
	};
	/**
	 * Same six values in the same order as idsX4, but held in a separate array object. So idsH ==
	 * idsX4 is false, while Arrays.equals(idsH, idsX4) is true.
	 */
	public static final int[] idsH = new int[]{
		16843036, 16843156, 16843157, 16843158, 
		16843532, 16843533
	};
	/**
	 * 16843161, its second value, is the only entry of idsY4 and the first entry of idsJ.
	 */
	public static final int[] idsI = new int[]{
		16842960, 16843161
	};
	public static final int[] idsJ = new int[]{
		16843161, 16843849, 16843850, 16843851
	};
	/**
	 * 16842964 also opens idsJ2, idsJ3 and idsQ6. 2130903393 is found in idsA, idsCapL, idsZ1,
	 * idsD1, idsJ2, idsH3, idsJ3 and idsM4 as well.
	 */
	public static final int[] idsK = new int[]{
		16842964, 16843919, 16844096, 2130903393, 
		2130903415, 2130903632, 2130903633, 2130903887
	};
	public static final int[] idsL = new int[]{
		2130903881, 2130903882, 2130903884, 2130903885
	};
	public static final int[] idsM = new int[]{
		2130903629, 2130903630
	};
	public static final int[] idsP = new int[]{
		16843033, 2130903872, 2130904000, 2130904001
	};
	public static final int[] idsQ = new int[]{
		16843074, 2130903996, 2130903997, 2130903998
	};
	public static final int[] idsR = new int[]{
		16842804, 16843117, 16843118, 16843119, 
		16843120, 16843666, 16843667
	};
	public static final int[] idsS = new int[]{
		16842804, 2130903101, 2130903102, 2130903103, 
		2130903104, 2130903105, 2130903377, 2130903378, 
		2130903379, 2130903380, 2130903382, 2130903383, 
		2130903384, 2130903385, 2130903396, 2130903439, 
		2130903461, 2130903470, 2130903559, 2130903635, 
		2130903938, 2130903972
	};
	/**
	 * The largest array before idsR1, with 127 ints in ascending order. Index 0 is 16842839 and
	 * index 126 is 2130904072. The two values below 2130903045 come first, as the order requires.
	 * Within the long runs some numbers are skipped, for example 2130903057 is followed by
	 * 2130903059.
	 */
	public static final int[] idsT = new int[]{
		16842839, 16842926, 2130903045, 2130903046, 
		2130903047, 2130903048, 2130903049, 2130903050, 
		2130903051, 2130903052, 2130903053, 2130903054, 
		2130903055, 2130903056, 2130903057, 2130903059, 
		2130903060, 2130903061, 2130903062, 2130903063, 
		2130903064, 2130903065, 2130903066, 2130903067, 
		2130903068, 2130903069, 2130903070, 2130903071, 
		2130903072, 2130903073, 2130903074, 2130903075, 
		2130903076, 2130903077, 2130903081, 2130903082, 
		2130903083, 2130903084, 2130903085, 2130903100, 
		2130903140, 2130903157, 2130903158, 2130903159, 
		2130903160, 2130903161, 2130903167, 2130903168, 
		2130903193, 2130903202, 2130903252, 2130903253, 
		2130903254, 2130903255, 2130903256, 2130903257, 
		2130903258, 2130903265, 2130903266, 2130903273, 
		2130903313, 2130903356, 2130903357, 2130903358, 
		2130903361, 2130903363, 2130903387, 2130903388, 
		2130903390, 2130903391, 2130903392, 2130903495, 
		2130903512, 2130903638, 2130903639, 2130903640, 
		2130903641, 2130903644, 2130903645, 2130903646, 
		2130903647, 2130903648, 2130903649, 2130903650, 
		2130903651, 2130903652, 2130903765, 2130903766, 
		2130903767, 2130903787, 2130903789, 2130903804, 
		2130903806, 2130903807, 2130903808, 2130903831, 
		2130903832, 2130903833, 2130903834, 2130903864, 
		2130903865, 2130903905, 2130903949, 2130903951, 
		2130903952, 2130903953, 2130903955, 2130903956, 
		2130903957, 2130903958, 2130903966, 2130903967, 
		2130904016, 2130904017, 2130904018, 2130904019, 
		2130904049, 2130904063, 2130904064, 2130904065, 
		2130904066, 2130904067, 2130904068, 2130904069, 
		2130904070, 2130904071, 2130904072
	};
	public static final int[] idsU = new int[]{
		2130903108, 2130903118, 2130903120, 2130903497, 
		2130903686, 2130903746, 2130904048
	};
	public static final int[] idsCap = new int[]{
		16843065, 2130903487, 2130903519, 2130903697, 
		2130903845, 2130903847, 2130904026, 2130904029, 
		2130904031
	};
	/**
	 * Shares 2130903758, 2130903760 and 2130903761 with idsCapN and idsS1b. Unlike those two
	 * arrays, it does not hold 2130903764.
	 */
	public static final int[] idsCapL = new int[]{
		2130903116, 2130903393, 2130903427, 2130903428, 
		2130903429, 2130903430, 2130903431, 2130903490, 
		2130903758, 2130903760, 2130903761
	};
	public static final int[] idsCapM = new int[]{
		2130903531
	};
	/**
	 * Holds all four values of idsS1b, 2130903758, 2130903760, 2130903761 and 2130903764, in the
	 * same order. It ends with 2130903839 and 2130903842, the pair that makes up idsI3.
	 */
	public static final int[] idsCapN = new int[]{
		16843039, 16843840, 2130903116, 2130903127, 
		2130903128, 2130903129, 2130903130, 2130903131, 
		2130903133, 2130903134, 2130903135, 2130903476, 
		2130903758, 2130903760, 2130903761, 2130903764, 
		2130903839, 2130903842
	};
	public static final int[] idsF0 = new int[]{
		2130903086
	};
	/**
	 * Thirteen values. Its entries from 2130903304 to 2130903310 are five of the seven consecutive
	 * numbers 2130903304 to 2130903310 held in idsJ4, without 2130903306 and 2130903309.
	 */
	public static final int[] idsG0 = new int[]{
		16843071, 16843072, 2130903171, 2130903172, 
		2130903173, 2130903175, 2130903176, 2130903177, 
		2130903304, 2130903305, 2130903307, 2130903308, 
		2130903310
	};
	/**
	 * 42 values in ascending order. Like idsCapN, idsD1, idsJ2, idsB3, idsJ3, idsJ4 and idsU5, it
	 * contains both 2130903839 and 2130903842, the two entries of idsI3.
	 */
	public static final int[] idsH0 = new int[]{
		16842804, 16842901, 16842904, 16842923, 
		16843039, 16843087, 16843237, 2130903196, 
		2130903197, 2130903200, 2130903201, 2130903203, 
		2130903204, 2130903205, 2130903207, 2130903208, 
		2130903209, 2130903210, 2130903211, 2130903212, 
		2130903213, 2130903218, 2130903219, 2130903220, 
		2130903222, 2130903237, 2130903238, 2130903239, 
		2130903240, 2130903241, 2130903242, 2130903243, 
		2130903406, 2130903488, 2130903500, 2130903504, 
		2130903819, 2130903839, 2130903842, 2130903849, 
		2130903968, 2130903977
	};
	public static final int[] idsX0 = new int[]{
		2130903195, 2130903214, 2130903215, 2130903216, 
		2130903836, 2130903855, 2130903856
	};
	public static final int[] idsF1 = new int[]{
		2130903520, 2130903522, 2130903523
	};
	public static final int[] idsG1 = new int[]{
		2130903233, 2130903236
	};
	public static final int[] idsJ1 = new int[]{
		2130903234, 2130903678, 2130903837
	};
	public static final int[] idsN1 = new int[]{
		2130903248, 2130903249, 2130903311, 2130903417, 
		2130903418, 2130903419, 2130903420, 2130903421, 
		2130903422, 2130903423, 2130903426, 2130903472, 
		2130903689, 2130903826, 2130903828, 2130903888, 
		2130904002, 2130904004, 2130904005, 2130904015
	};
	public static final int[] idsO1 = new int[]{
		2130903567, 2130903568
	};
	public static final int[] idsP1 = new int[]{
		16843173, 16843551, 16844359, 2130903087, 
		2130903555
	};
	public static final int[] idsQ1 = new int[]{
		16843015, 2130903162, 2130903169, 2130903170
	};
	/**
	 * idsU1 starts with the same 13 values as this array, from 16842948 to 16843072. It then
	 * inserts 16843189 and 16843190 before continuing with 16843551, so equal values sit at
	 * different indexes in the two arrays after position 12.
	 */
	public static final int[] idsR1 = new int[]{
		16842948, 16842960, 16842972, 16842996, 
		16842997, 16842999, 16843000, 16843001, 
		16843002, 16843039, 16843040, 16843071, 
		16843072, 16843551, 16843552, 16843553, 
		16843554, 16843555, 16843556, 16843557, 
		16843558, 16843559, 16843560, 16843701, 
		16843702, 16843770, 16843840, 2130903090, 
		2130903091, 2130903122, 2130903123, 2130903124, 
		2130903189, 2130903293, 2130903294, 2130903376, 
		2130903441, 2130903442, 2130903443, 2130903444, 
		2130903445, 2130903446, 2130903447, 2130903448, 
		2130903449, 2130903450, 2130903451, 2130903452, 
		2130903453, 2130903455, 2130903456, 2130903457, 
		2130903458, 2130903459, 2130903478, 2130903569, 
		2130903570, 2130903571, 2130903572, 2130903573, 
		2130903574, 2130903575, 2130903576, 2130903577, 
		2130903578, 2130903579, 2130903580, 2130903581, 
		2130903582, 2130903583, 2130903584, 2130903585, 
		2130903586, 2130903587, 2130903588, 2130903589, 
		2130903590, 2130903591, 2130903592, 2130903593, 
		2130903594, 2130903595, 2130903596, 2130903597, 
		2130903598, 2130903599, 2130903600, 2130903601, 
		2130903602, 2130903603, 2130903604, 2130903605, 
		2130903606, 2130903607, 2130903608, 2130903609, 
		2130903610, 2130903611, 2130903612, 2130903613, 
		2130903614, 2130903616, 2130903617, 2130903618, 
		2130903619, 2130903620, 2130903621, 2130903622, 
		2130903623, 2130903624, 2130903627, 2130903631, 
		2130903730, 2130903731, 2130903773, 2130903780, 
		2130903785, 2130903798, 2130903799, 2130903800, 
		2130904034, 2130904036, 2130904038, 2130904054
	};
	/**
	 * Opens with 16842948, as idsR1, idsU1, idsY1b and idsT3b do. idsR6 holds that value alone.
	 */
	public static final int[] idsS1 = new int[]{
		16842948, 16842965, 16842966, 16842967, 
		16842968, 16842969, 16842972, 16842996, 
		16842997, 16842998, 16842999, 16843000, 
		16843001, 16843002, 16843039, 16843040, 
		16843071, 16843072, 16843699, 16843700, 
		16843701, 16843702, 16843840, 16844091, 
		16844092, 2130903122, 2130903123, 2130903124, 
		2130903189, 2130903226, 2130903227, 2130903228, 
		2130903229, 2130903230, 2130903290, 2130903293, 
		2130903294, 2130903441, 2130903442, 2130903443, 
		2130903444, 2130903445, 2130903446, 2130903447, 
		2130903448, 2130903449, 2130903450, 2130903451, 
		2130903452, 2130903453, 2130903455, 2130903456, 
		2130903457, 2130903458, 2130903459, 2130903478, 
		2130903561, 2130903569, 2130903570, 2130903571, 
		2130903572, 2130903573, 2130903574, 2130903575, 
		2130903576, 2130903577, 2130903578, 2130903579, 
		2130903580, 2130903581, 2130903582, 2130903583, 
		2130903584, 2130903585, 2130903586, 2130903587, 
		2130903588, 2130903589, 2130903590, 2130903591, 
		2130903592, 2130903593, 2130903594, 2130903595, 
		2130903596, 2130903597, 2130903598, 2130903599, 
		2130903600, 2130903601, 2130903602, 2130903603, 
		2130903604, 2130903605, 2130903606, 2130903607, 
		2130903608, 2130903609, 2130903610, 2130903611, 
		2130903612, 2130903613, 2130903614, 2130903616, 
		2130903617, 2130903618, 2130903619, 2130903620, 
		2130903621, 2130903622, 2130903623, 2130903624, 
		2130903627, 2130903628, 2130903631
	};
	public static final int[] idsT1 = new int[]{
		2130903296, 2130903784
	};
	public static final int[] idsU1 = new int[]{
		16842948, 16842960, 16842972, 16842996, 
		16842997, 16842999, 16843000, 16843001, 
		16843002, 16843039, 16843040, 16843071, 
		16843072, 16843189, 16843190, 16843551, 
		16843552, 16843553, 16843554, 16843555, 
		16843556, 16843557, 16843558, 16843559, 
		16843560, 16843701, 16843702, 16843770, 
		16843840, 2130903090, 2130903091, 2130903122, 
		2130903123, 2130903124, 2130903189, 2130903289, 
		2130903293, 2130903294, 2130903355, 2130903376, 
		2130903441, 2130903442, 2130903443, 2130903444, 
		2130903445, 2130903446, 2130903447, 2130903448, 
		2130903449, 2130903450, 2130903451, 2130903452, 
		2130903453, 2130903455, 2130903456, 2130903457, 
		2130903458, 2130903459, 2130903478, 2130903569, 
		2130903570, 2130903571, 2130903572, 2130903573, 
		2130903574, 2130903575, 2130903576, 2130903577, 
		2130903578, 2130903579, 2130903580, 2130903581, 
		2130903582, 2130903583, 2130903584, 2130903585, 
		2130903586, 2130903588, 2130903589, 2130903590, 
		2130903591, 2130903592, 2130903593, 2130903594, 
		2130903595, 2130903596, 2130903597, 2130903598, 
		2130903599, 2130903600, 2130903601, 2130903602, 
		2130903603, 2130903604, 2130903605, 2130903606, 
		2130903607, 2130903608, 2130903609, 2130903611, 
		2130903612, 2130903613, 2130903614, 2130903616, 
		2130903617, 2130903618, 2130903619, 2130903620, 
		2130903621, 2130903622, 2130903623, 2130903624, 
		2130903627, 2130903631, 2130903730, 2130903731, 
		2130903773, 2130903780, 2130903785, 2130903800, 
		2130904036, 2130904038
	};
	public static final int[] idsV1 = new int[]{
		2130903554, 2130903886
	};
	public static final int[] idsW1 = new int[]{
		16842931, 2130903564, 2130903565, 2130903566, 
		2130903615, 2130903625, 2130903626
	};
	public static final int[] idsX1 = new int[]{
		2130903098, 2130903335, 2130903336, 2130903337, 
		2130903338, 2130903339, 2130903340, 2130903342, 
		2130903343, 2130903344, 2130903695
	};
	public static final int[] idsY1 = new int[]{
		2130903096, 2130903097, 2130903121, 2130903251, 
		2130903381, 2130903475, 2130903863, 2130903984
	};
	public static final int[] idsZ1 = new int[]{
		2130903247, 2130903393, 2130903424, 2130903488, 
		2130903849, 2130903853
	};
	public static final int[] idsA1 = new int[]{
		2130903125, 2130903126
	};
	public static final int[] idsD1 = new int[]{
		16842766, 2130903116, 2130903117, 2130903139, 
		2130903393, 2130903406, 2130903432, 2130903433, 
		2130903488, 2130903498, 2130903688, 2130903794, 
		2130903819, 2130903839, 2130903842, 2130903849, 
		2130904045
	};
	public static final int[] idsE1 = new int[]{
		2130903125
	};
	public static final int[] idsG1b = new int[]{
		2130903545, 2130903636
	};
	/**
	 * Seven consecutive ints, 2130903462 to 2130903468. idsK1, idsS and idsE5 also contain
	 * 2130903470, but no array here holds it together with these seven.
	 */
	public static final int[] idsJ1b = new int[]{
		2130903462, 2130903463, 2130903464, 2130903465, 
		2130903466, 2130903467, 2130903468
	};
	public static final int[] idsK1 = new int[]{
		16844082, 16844083, 16844095, 16844143, 
		16844144, 2130903460, 2130903469, 2130903470, 
		2130903471, 2130904043
	};
	public static final int[] idsL1 = new int[]{
		16843017, 16843264, 2130903473
	};
	public static final int[] idsP1b = new int[]{
		16843165, 16843166, 16843169, 16843170, 
		16843171, 16843172, 16843265, 16843275, 
		16844048, 16844049, 16844050, 16844051
	};
	public static final int[] idsQ1b = new int[]{
		16843173, 16844052
	};
	public static final int[] idsR1b = new int[]{
		2130903089, 2130903136, 2130903156, 2130903312, 
		2130903332, 2130903513, 2130903514, 2130903515, 
		2130903516, 2130903756, 2130903821, 2130903822, 
		2130903823, 2130904056
	};
	/**
	 * All four values also appear, in the same order, inside idsCapN.
	 */
	public static final int[] idsS1b = new int[]{
		2130903758, 2130903760, 2130903761, 2130903764
	};
	public static final int[] idsT1b = new int[]{
		16843551, 16843552, 16843553, 16843554, 
		16843555, 16843556, 16843557, 16843558, 
		16843559, 16843560, 16843770, 16843840, 
		2130903334, 2130903474, 2130903730, 2130903732, 
		2130904034, 2130904036, 2130904038
	};
	/**
	 * 21 values. The first 16 match idsW1b index for index, but the last five are 2130904058 to
	 * 2130904062 here and 2130904057 to 2130904061 there. At index 16, for example, this array
	 * holds 2130904058 and idsW1b holds 2130904057.
	 */
	public static final int[] idsU1b = new int[]{
		16843551, 16843554, 16843555, 16843556, 
		16843557, 16843558, 16843559, 16843560, 
		16843770, 16843840, 2130903334, 2130903474, 
		2130903730, 2130903732, 2130904036, 2130904038, 
		2130904058, 2130904059, 2130904060, 2130904061, 
		2130904062
	};
	public static final int[] idsV1b = new int[]{
		2130903334, 2130903376, 2130903474, 2130903552, 
		2130903732, 2130903773, 2130903775, 2130903776, 
		2130903777, 2130903778, 2130903857, 2130904036
	};
	public static final int[] idsW1b = new int[]{
		16843551, 16843554, 16843555, 16843556, 
		16843557, 16843558, 16843559, 16843560, 
		16843770, 16843840, 2130903334, 2130903474, 
		2130903730, 2130903732, 2130904036, 2130904038, 
		2130904057, 2130904058, 2130904059, 2130904060, 
		2130904061
	};
	public static final int[] idsX1b = new int[]{
		2130903474, 2130903732, 2130903733, 2130903734, 
		2130903748, 2130903750, 2130903751, 2130904040, 
		2130904041, 2130904042, 2130904051, 2130904052, 
		2130904053
	};
	public static final int[] idsY1b = new int[]{
		16842948, 16842996, 16842997, 16842999, 
		16843000, 16843001, 16843002, 16843701, 
		16843702, 2130903122, 2130903123, 2130903124, 
		2130903189, 2130903293, 2130903294, 2130903478, 
		2130903569, 2130903570, 2130903571, 2130903572, 
		2130903573, 2130903574, 2130903575, 2130903576, 
		2130903577, 2130903578, 2130903579, 2130903580, 
		2130903581, 2130903582, 2130903583, 2130903584, 
		2130903585, 2130903586, 2130903587, 2130903588, 
		2130903589, 2130903590, 2130903591, 2130903592, 
		2130903593, 2130903594, 2130903595, 2130903596, 
		2130903597, 2130903598, 2130903599, 2130903600, 
		2130903601, 2130903602, 2130903604, 2130903605, 
		2130903606, 2130903607, 2130903608, 2130903609, 
		2130903610, 2130903611, 2130903612, 2130903613, 
		2130903614, 2130903616, 2130903617, 2130903618, 
		2130903619, 2130903620, 2130903621, 2130903622, 
		2130903623, 2130903624, 2130903627, 2130903631, 
		2130903687, 2130903691, 2130903696, 2130903700
	};
	public static final int[] idsZ1b = new int[]{
		16842927, 16842948, 16843046, 16843047, 
		16843048, 2130903360, 2130903362, 2130903692, 
		2130903848
	};
	public static final int[] idsA2 = new int[]{
		16842931, 16842996, 16842997, 16843137
	};
	public static final int[] idsB2 = new int[]{
		2130903517, 2130903521
	};
	public static final int[] idsE2 = new int[]{
		16843436, 16843437
	};
	public static final int[] idsF2 = new int[]{
		2130903109, 2130903110, 2130903111, 2130903112
	};
	public static final int[] idsG2 = new int[]{
		2130903655, 2130903656, 2130903657, 2130903658, 
		2130903659
	};
	public static final int[] idsH2 = new int[]{
		16843296
	};
	public static final int[] idsJ2 = new int[]{
		16842964, 16843191, 16843192, 16843193, 
		16843194, 16843237, 2130903116, 2130903117, 
		2130903320, 2130903393, 2130903499, 2130903501, 
		2130903502, 2130903503, 2130903505, 2130903506, 
		2130903819, 2130903839, 2130903842, 2130903890, 
		2130903891
	};
	public static final int[] idsD2 = new int[]{
		2130903194, 2130903836, 2130903856
	};
	public static final int[] idsH2b = new int[]{
		16843277, 2130903346, 2130903347, 2130903348, 
		2130903349, 2130903745, 2130903805, 2130904073, 
		2130904074, 2130904075
	};
	public static final int[] idsQ2 = new int[]{
		16843191, 16843192, 16843193, 16843194, 
		2130903529, 2130903538, 2130903539, 2130903546, 
		2130903547, 2130903551
	};
	public static final int[] idsB3 = new int[]{
		16843237, 2130903174, 2130903196, 2130903198, 
		2130903199, 2130903200, 2130903819, 2130903839, 
		2130903842, 2130903883, 2130903890, 2130903891
	};
	/**
	 * Same two values as idsF3, 2130903169 and 2130904046, but a separate array object. idsB4
	 * holds only the second of them, and idsQ1 contains the first.
	 */
	public static final int[] idsC3 = new int[]{
		2130903169, 2130904046
	};
	public static final int[] idsF3 = new int[]{
		2130903169, 2130904046
	};
	public static final int[] idsI3 = new int[]{
		2130903839, 2130903842
	};
	/**
	 * Shares its last two values, 16844159 and 2130903635, with idsP3. The arrays differ only at
	 * index 0: 16843958 here, 16842804 in idsP3.
	 */
	public static final int[] idsL3 = new int[]{
		16843958, 16844159, 2130903635
	};
	public static final int[] idsP3 = new int[]{
		16842804, 16844159, 2130903635
	};
	public static final int[] idsT3 = new int[]{
		2130903235, 2130903553
	};
	public static final int[] idsU3 = new int[]{
		2130903739, 2130903895, 2130904003
	};
	public static final int[] idsY3 = new int[]{
		16842766, 16842960, 16843156, 16843230, 
		16843231, 16843232
	};
	public static final int[] idsZ3 = new int[]{
		16842754, 16842766, 16842960, 16843014, 
		16843156, 16843230, 16843231, 16843233, 
		16843234, 16843235, 16843236, 16843237, 
		16843375, 2130903058, 2130903078, 2130903080, 
		2130903088, 2130903297, 2130903505, 2130903506, 
		2130903747, 2130903846, 2130904021
	};
	public static final int[] idsA3 = new int[]{
		16842926, 16843052, 16843053, 16843054, 
		16843055, 16843056, 16843057, 2130903793, 
		2130903892
	};
	/**
	 * Six consecutive ints, 2130903701 to 2130903706.
	 */
	public static final int[] idsB3b = new int[]{
		2130903701, 2130903702, 2130903703, 2130903704, 
		2130903705, 2130903706
	};
	public static final int[] idsC3b = new int[]{
		2130903090, 2130903091, 2130903376, 2130903729, 
		2130903731, 2130903773, 2130903798, 2130903799, 
		2130903800, 2130904036
	};
	public static final int[] idsD3 = new int[]{
		2130903749, 2130903752
	};
	public static final int[] idsE3 = new int[]{
		2130903094, 2130903333, 2130903561, 2130903707, 
		2130903730, 2130903850
	};
	public static final int[] idsF3b = new int[]{
		2130903350, 2130903562
	};
	public static final int[] idsG3 = new int[]{
		2130903935, 2130903936, 2130903937
	};
	public static final int[] idsH3 = new int[]{
		2130903116, 2130903393, 2130903528, 2130903533, 
		2130903534, 2130903537, 2130903549, 2130903550, 
		2130903551, 2130903558, 2130903693
	};
	public static final int[] idsI3b = new int[]{
		2130903481, 2130903694
	};
	public static final int[] idsJ3 = new int[]{
		16842964, 16842973, 16843039, 2130903393, 
		2130903481, 2130903528, 2130903530, 2130903532, 
		2130903533, 2130903534, 2130903535, 2130903538, 
		2130903539, 2130903540, 2130903541, 2130903542, 
		2130903543, 2130903544, 2130903548, 2130903551, 
		2130903693, 2130903839, 2130903842
	};
	public static final int[] idsK3 = new int[]{
		2130903232, 2130903934
	};
	public static final int[] idsL3b = new int[]{
		2130903099, 2130903373, 2130903374, 2130903375, 
		2130903634, 2130903683, 2130903690, 2130903735, 
		2130903743, 2130903754, 2130903820, 2130903867, 
		2130903868, 2130903869, 2130903870, 2130903871, 
		2130904022, 2130904023, 2130904024
	};
	public static final int[] idsM3 = new int[]{
		16843126, 16843465, 2130903755
	};
	public static final int[] idsN3 = new int[]{
		2130903880
	};
	public static final int[] idsO3 = new int[]{
		16842972, 16843551, 2130903603, 2130903730, 
		2130904054
	};
	public static final int[] idsP3b = new int[]{
		2130903678
	};
	public static final int[] idsR3 = new int[]{
		2130903698, 2130904047
	};
	public static final int[] idsS3 = new int[]{
		2130903757, 2130903763
	};
	public static final int[] idsT3b = new int[]{
		16842948, 16842987, 16842993, 2130903434, 
		2130903435, 2130903436, 2130903437, 2130903438, 
		2130903563, 2130903818, 2130903862, 2130903873
	};
	public static final int[] idsU3b = new int[]{
		2130903525
	};
	public static final int[] idsV3 = new int[]{
		2130903132
	};
	public static final int[] idsX3 = new int[]{
		16842970, 16843039, 16843296, 16843364, 
		2130903237, 2130903288, 2130903351, 2130903477, 
		2130903507, 2130903560, 2130903801, 2130903802, 
		2130903829, 2130903830, 2130903893, 2130903902, 
		2130904055
	};
	/**
	 * Ten ints, 2130903315 to 2130903325, without 2130903320.
	 */
	public static final int[] idsY3b = new int[]{
		2130903315, 2130903316, 2130903317, 2130903318, 
		2130903319, 2130903321, 2130903322, 2130903323, 
		2130903324, 2130903325
	};
	public static final int[] idsJ4 = new int[]{
		2130903304, 2130903305, 2130903306, 2130903307, 
		2130903308, 2130903309, 2130903310, 2130903839, 
		2130903842, 2130903890, 2130903891
	};
	public static final int[] idsK4 = new int[]{
		16842766, 16842788, 16843078, 16843486, 
		16843487, 2130903479, 2130903480, 2130903556, 
		2130903557, 2130903985, 2130903986, 2130903987, 
		2130903988, 2130903989, 2130903993, 2130903994, 
		2130903995, 2130903999, 2130904026, 2130904027, 
		2130904028, 2130904030
	};
	public static final int[] idsL4 = new int[]{
		2130903859, 2130903860, 2130903861
	};
	public static final int[] idsM4 = new int[]{
		16843039, 2130903079, 2130903092, 2130903113, 
		2130903116, 2130903117, 2130903393, 2130903684
	};
	public static final int[] idsV4 = new int[]{
		16842930, 16843126, 16843131, 16843362, 
		2130903788
	};
	public static final int[] idsW4 = new int[]{
		16842960, 2130903295
	};
	public static final int[] idsX4 = new int[]{
		16843036, 16843156, 16843157, 16843158, 
		16843532, 16843533
	};
	public static final int[] idsY4 = new int[]{
		16843161
	};
	public static final int[] idsZ4 = new int[]{
		2130903352
	};
	public static final int[] idsA4 = new int[]{
		16843044, 16843045, 16843074, 2130903851, 
		2130903866, 2130903903, 2130903904, 2130903906, 
		2130903990, 2130903991, 2130903992, 2130904025, 
		2130904032, 2130904033
	};
	public static final int[] idsB4 = new int[]{
		2130904046
	};
	public static final int[] idsC4 = new int[]{
		16842754, 16842994, 16843087
	};
	/**
	 * 26 values in ascending order, covering 2130903907 to 2130903933 except 2130903930. That
	 * range holds 27 numbers, and leaving out one gives 26.
	 */
	public static final int[] idsD4 = new int[]{
		2130903907, 2130903908, 2130903909, 2130903910, 
		2130903911, 2130903912, 2130903913, 2130903914, 
		2130903915, 2130903916, 2130903917, 2130903918, 
		2130903919, 2130903920, 2130903921, 2130903922, 
		2130903923, 2130903924, 2130903925, 2130903926, 
		2130903927, 2130903928, 2130903929, 2130903931, 
		2130903932, 2130903933
	};
	public static final int[] idsE5 = new int[]{
		16842901, 16842902, 16842903, 16842904, 
		16842906, 16842907, 16843105, 16843106, 
		16843107, 16843108, 16843692, 16844165, 
		2130903461, 2130903470, 2130903938, 2130903972
	};
	public static final int[] idsS5 = new int[]{
		2130903970
	};
	/**
	 * 65 values in ascending order. The five values below 2130903145 come first, followed by runs
	 * such as 2130903145 to 2130903155.
	 */
	public static final int[] idsU5 = new int[]{
		16842766, 16842906, 16843039, 16843071, 
		16843088, 2130903145, 2130903146, 2130903147, 
		2130903148, 2130903149, 2130903150, 2130903151, 
		2130903152, 2130903153, 2130903154, 2130903155, 
		2130903326, 2130903327, 2130903328, 2130903329, 
		2130903330, 2130903331, 2130903398, 2130903399, 
		2130903400, 2130903401, 2130903402, 2130903403, 
		2130903407, 2130903408, 2130903409, 2130903410, 
		2130903411, 2130903412, 2130903413, 2130903416, 
		2130903483, 2130903484, 2130903485, 2130903486, 
		2130903491, 2130903492, 2130903493, 2130903494, 
		2130903768, 2130903769, 2130903770, 2130903771, 
		2130903772, 2130903781, 2130903782, 2130903783, 
		2130903790, 2130903791, 2130903792, 2130903839, 
		2130903842, 2130903875, 2130903876, 2130903877, 
		2130903878, 2130903879, 2130903899, 2130903900, 
		2130903901
	};
	public static final int[] idsG6 = new int[]{
		16842804, 2130903404, 2130903405
	};
	/**
	 * 30 values in ascending order. Like idsA, it holds the run 2130903298 to 2130903303, and it
	 * shares 2130903653, 2130903788, 2130903894 and 2130904002 with idsA.
	 */
	public static final int[] idsK6 = new int[]{
		16842927, 16843072, 2130903163, 2130903245, 
		2130903246, 2130903298, 2130903299, 2130903300, 
		2130903301, 2130903302, 2130903303, 2130903653, 
		2130903654, 2130903685, 2130903693, 2130903737, 
		2130903738, 2130903788, 2130903894, 2130903896, 
		2130903897, 2130904002, 2130904006, 2130904007, 
		2130904008, 2130904009, 2130904010, 2130904011, 
		2130904012, 2130904013
	};
	public static final int[] idsL6 = new int[]{
		16842804, 16842965, 16842998, 16843071, 
		16843072, 16843087, 2130903116
	};
	public static final int[] idsM6 = new int[]{
		16843552, 16843553, 16843554, 16843555, 
		16843556, 16843557, 16843558, 16843559, 
		16843560, 16843770, 16843840, 2130904034
	};
	public static final int[] idsN6 = new int[]{
		16842960, 2130903106, 2130903291, 2130903292, 
		2130903389, 2130903562, 2130903727, 2130903773, 
		2130903874, 2130904035, 2130904037
	};
	public static final int[] idsO6 = new int[]{
		2130903295, 2130903814, 2130903815, 2130903816, 
		2130903817
	};
	public static final int[] idsP6 = new int[]{
		16842752, 16842970, 2130903759, 2130903762, 
		2130903982
	};
	public static final int[] idsQ6 = new int[]{
		16842964, 2130903116, 2130903117
	};
	/**
	 * One value, 16842948, the first entry of idsR1, idsS1, idsU1, idsY1b and idsT3b.
	 */
	public static final int[] idsR6 = new int[]{
		16842948
	};
	/**
	 * Three values. 16842994 also appears in idsG and idsC4, and 16842960 in idsI, idsR1, idsU1,
	 * idsY3, idsZ3, idsW4 and idsN6.
	 */
	public static final int[] idsS6 = new int[]{
		16842960, 16842994, 16842995
	};
}
