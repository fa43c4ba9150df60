package com.fenrevik.universalencoder;

import java.io.Serializable;

/**
 * Instances hold the working arrays of FenreVik_Universal_OneCode; static fields are not part of
 * an instance's serialized state, so the shared flags, counts and Remainder are never carried by
 * serialization.
 */
public class Universal implements Serializable {
    /**
     * Static, so these flags and the counters below are shared by every instance;
     * FenreVik_Universal_OneCode resets them at the start of each call.
     */
    static boolean Table2of13InitializedFlag = false;
    static boolean Table5of13InitializedFlag = false;
    static int NumberOf5of13TableEntries = 0,
            NumberOf2of13TableEntries = 0;
    /**
     * Written by DivideBytesByShort after each division and read by ConvertFromBytesToMultiBase
     * straight after; it stays below the divisor, at most 1364, so a char holds it.
     */
    static char Remainder = 0;

    /**
     * For each of the 65 bars, BarBottomCharacterIndexArray picks which of the ten 13-bit
     * characters supplies the lower half and BarBottomCharacterShiftArray which bit of that
     * character; BarTopCharacterShiftArray plays the same role for the upper half together with
     * the instance array BarTopCharacterIndexArray. Indexes run 0 to 9 and shifts 0 to 12, and
     * each array needs exactly 65 entries for the bar loop in FenreVik_Universal_OneCode.
     */
    static int[] BarBottomCharacterIndexArray = {
            7, 1, 9, 5, 8, 0, 2, 4, 6, 3,
            5, 8, 9, 7, 3, 0, 6, 1, 7, 4,
            6, 8, 9, 2, 5, 1, 7, 5, 4, 3,
            8, 7, 6, 0, 2, 5, 4, 9, 3, 0,
            1, 6, 8, 2, 0, 4, 5, 9, 6, 7,
            5, 2, 6, 3, 8, 5, 1, 9, 8, 7,
            4, 0, 2, 6, 3
    },
            BarTopCharacterShiftArray = {
                    3, 0, 8, 11, 1, 12, 8, 11, 10, 6,
                    4, 12, 2, 7, 9, 6, 7, 9, 2, 8,
                    4, 0, 12, 7, 10, 9, 0, 7, 10, 5,
                    7, 9, 6, 8, 2, 12, 1, 4, 2, 0,
                    1, 5, 4, 6, 12, 1, 0, 9, 4, 7,
                    5, 10, 2, 6, 9, 11, 2, 12, 6, 7,
                    5, 11, 0, 3, 2
            },
            BarBottomCharacterShiftArray = {
                    2, 10, 12, 5, 9, 1, 5, 4, 3, 9,
                    11, 5, 10, 1, 6, 3, 4, 1, 10, 0,
                    2, 11, 8, 6, 1, 12, 3, 8, 6, 4,
                    4, 11, 0, 6, 1, 9, 11, 5, 3, 7,
                    3, 10, 7, 11, 8, 2, 10, 3, 5, 8,
                    0, 3, 12, 11, 8, 4, 5, 1, 3, 0,
                    7, 12, 9, 8, 10
            };
    /**
     * 78 is 13 choose 2 and 1287 is 13 choose 5, the number of 13-bit values with exactly two or
     * five bits set; InitializeNof13Table reports failure unless it fills a table to exactly this
     * size.
     */
    private int TABLE_2_OF_13_SIZE = 78;
    private int TABLE_5_OF_13_SIZE = 1287;
    /**
     * Filled by InitializeNof13Table through GetNof13Table; FenreVik_Universal_OneCode replaces
     * both arrays with fresh zeroed ones on every call before building them again.
     */
    int[] Table2of13 = new int[TABLE_2_OF_13_SIZE];
    int[] Table5of13 = new int[TABLE_5_OF_13_SIZE];
    /**
     * Upper-half counterpart of BarBottomCharacterIndexArray: 65 entries, each naming one of the
     * ten characters by index 0 to 9.
     */
    int[] BarTopCharacterIndexArray = {
            4, 0, 2, 6, 3, 5, 1, 9, 8, 7,
            1, 2, 0, 6, 4, 8, 2, 9, 5, 3,
            0, 1, 3, 7, 4, 6, 8, 9, 2, 0,
            5, 1, 9, 4, 3, 8, 6, 7, 1, 2,
            4, 3, 9, 5, 7, 8, 3, 0, 2, 1,
            4, 0, 9, 1, 7, 0, 2, 4, 6, 3,
            7, 1, 9, 5, 8,
    };
    int[] Table5of13ArrayPtr = new int[TABLE_5_OF_13_SIZE];
    int[] Table2of13ArrayPtr = new int[TABLE_2_OF_13_SIZE];
    /**
     * Ten rows of two values: column 0 is the divisor (base) for that position of the mixed-radix
     * split and column 1 receives the remainder, which becomes the codeword.
     */
    int[][] CodewordArray;
    /**
     * The 13-byte big-endian working number; DivideBytesByShort reads this field directly, while
     * the static helpers receive it as an argument.
     */
    byte[] byteArray;

    /**
     * Constructor for the Universal object
     */
    public Universal() {
        // FenreVik_Universal_OneCode reallocates both arrays at the start of each call, so nothing
        // set here carries into an encoding.
        CodewordArray = new int[10][2];

        byteArray = new byte[13];
    }

    /**
     * Returns S from the 1-based position start up to index length,
     * or an empty String when start lies past the end.
     */
    private static String mid(String S, int start, int length) {
        String ret = "";

        if (start > S.length()) {
            ret = "";
        } else {
            // start is 1-based but length is used as the end index; substring throws
            // StringIndexOutOfBoundsException unless 1 <= start and start - 1 <= length <=
            // S.length().
            ret = S.substring(start - 1, length);
        }
        return ret;
    }

    /**
     * Computes the MOD 10 check digit of a string of digits.
     */
    char FindMod10Digit(String S_Data) {
        int M10_Factor = 0,
                M10_StringLength = 0,
                M10_WeightedTotal = 0,
                M10_Remainder = 0,
                M10_I = 0;
        char M10_Result_Char;

        // Weights alternate 3, 1, 3 ... starting at the rightmost digit, and 4 - M10_Factor flips
        // 3 to 1 and back. Example "345": 5*3 + 4*1 + 3*3 = 28, remainder 8, result '2'.
        M10_Factor = 3;
        M10_WeightedTotal = 0;
        M10_StringLength = S_Data.length();
        for (M10_I = M10_StringLength; M10_I > 0; M10_I--) {
            // Integer.parseInt throws NumberFormatException for any character that is not a digit;
            // an empty string skips the loop, leaves a total of 0 and yields '0'.
            M10_WeightedTotal = M10_WeightedTotal + Integer.parseInt(S_Data.substring(M10_I - 1, M10_I)) * M10_Factor;
            M10_Factor = 4 - M10_Factor;
        }

        M10_Remainder = M10_WeightedTotal % 10;
        if (M10_Remainder == 0) {
            M10_Result_Char = '0';
        } else {
            // Adding 48 turns the values 1 to 9 into the characters '1' to '9'; remainder 0 is
            // handled separately because 10 - 0 would give the two-digit value 10.
            M10_Result_Char = (char) (10 - M10_Remainder + 48);
        }

        return M10_Result_Char;
    }

    /**
     * Same weighted MOD 10 as FindMod10Digit but returns the digit as a one-character String, and
     * returns "" instead of "0" for empty input. Example "12": 2*3 + 1*1 = 7, check digit 3.
     */
    public String FenreVik_Universal_MODU10(String DataToEncode) {
        String PrintableString = "";
        int M10Factor = 0,
                M10StringLength = 0,
                M10WeightedTotal = 0,
                M10Remainder = 0,
                M10I = 0;
        if (DataToEncode.length() == 0) {
            return "";
        }
        M10Factor = 3;
        M10WeightedTotal = 0;
        M10StringLength = DataToEncode.length();

        for (M10I = M10StringLength; M10I > 0; M10I--) {
            // Integer.valueOf throws NumberFormatException on any non-digit, so callers must pass
            // digits only.
            M10WeightedTotal += Integer.valueOf(DataToEncode.substring(M10I - 1, M10I)).intValue() * M10Factor;
            M10Factor = 4 - M10Factor;
        }

        M10Remainder = M10WeightedTotal % 10;
        if (M10Remainder == 0) {
            PrintableString += '0';
        } else {
            PrintableString += (char) (10 - M10Remainder + 48);
        }
        return PrintableString;
    }

    /**
     * Returns the characters of DataToRev in reverse order.
     */
    String strrev(String DataToRev) {

        String RetStr = "";
        int StrLen, x;

        StrLen = DataToRev.length();

        // Empty input skips the loop and returns ""; a single character is returned unchanged
        // without entering the loop.
        if (1 == StrLen) {
            RetStr = DataToRev;
        } else {
            for (x = StrLen - 1; x >= 0; x--) {
                RetStr +=
                        DataToRev.charAt(x);

            }
        }
        return RetStr;
    }

    /**
     * Encodes only the digits of DataToEncode, two per symbol value, after the fixed start group
     * Set128C[105]; every other character is discarded before encoding.
     */
    public String FenreVik_Universal_C128C(String DataToEncode) {
        String FullDataToEncode = "";
        String OnlyCorrectData = "";
        String PrintableString = "";
        int I = 0,
                CurrentValue = 0,
                StringLength = 0,
                WeightedTotal = 0,
                WeightValue = 0,
                CheckDigitValue = 0;
        // Maps each symbol value 0 to 105 to a three-letter group. The same 106 entries appear in
        // FenreVik_Universal_C128B, FenreVik_Universal_C128A and as Setc128 in
        // FenreVik_Universal_C128, and the checksums below index these tables by symbol value.
        String Set128C[] = {"EFF",
                "FEF",
                "FFE",
                "BBG",
                "BCF",
                "CBF",
                "BFC",
                "BGB",
                "CFB",
                "FBC",
                "FCB",
                "GBB",
                "AFJ",
                "BEJ",
                "BFI",
                "AJF",
                "BIF",
                "BJE",
                "FJA",
                "FAJ",
                "FBI",
                "EJB",
                "FIB",
                "IEI",
                "IBF",
                "JAF",
                "JBE",
                "IFB",
                "JEB",
                "JFA",
                "EEG",
                "EGE",
                "GEE",
                "ACG",
                "CAG",
                "CCE",
                "AGC",
                "CEC",
                "CGA",
                "ECC",
                "GAC",
                "GCA",
                "AEK",
                "AGI",
                "CEI",
                "AIG",
                "AKE",
                "CIE",
                "IIE",
                "ECI",
                "GAI",
                "EIC",
                "EKA",
                "EII",
                "IAG",
                "ICE",
                "KAE",
                "IEC",
                "IGA",
                "KEA",
                "IMA",
                "FDA",
                "OAA",
                "ABH",
                "ADF",
                "BAH",
                "BDE",
                "DAF",
                "DBE",
                "AFD",
                "AHB",
                "BED",
                "BHA",
                "DEB",
                "DFA",
                "HBA",
                "FAD",
                "MIA",
                "HAB",
                "CMA",
                "ABN",
                "BAN",
                "BBM",
                "ANB",
                "BMB",
                "BNA",
                "MBB",
                "NAB",
                "NBA",
                "EEM",
                "EME",
                "MEE",
                "AAO",
                "ACM",
                "CAM",
                "AMC",
                "AOA",
                "MAC",
                "MCA",
                "AIM",
                "AMI",
                "IAM",
                "MAI",
                "EDB",
                "EBD",
                "EBJ"};
        char[] FullDataToEncodeCharArray = new char[1];

        if (DataToEncode.length() == 0) {
            return "";
        }

        // The start group and the start weight 105 belong together; the checksum below starts from
        // this value.
        PrintableString = Set128C[105];

        FullDataToEncode = DataToEncode;

        WeightedTotal = 105;
        WeightValue = 1;


        FullDataToEncodeCharArray = FullDataToEncode.toCharArray();
        // get rid of all garbage characters
        StringLength = FullDataToEncodeCharArray.length;

        for (I = 0; I < StringLength; I++) {
            if (Character.isDigit(FullDataToEncodeCharArray[I])) {
                if (FullDataToEncodeCharArray[I] >= 0) {
                    OnlyCorrectData += FullDataToEncodeCharArray[I];
                }
            }
        }
        // If odd number string length add zero to front

        StringLength = OnlyCorrectData.length();

        // Padding keeps whole pairs: "123" becomes "0123" and is encoded as the values 01 and 23.
        if (StringLength % 2 != 0) {
            OnlyCorrectData = "0" + OnlyCorrectData;
        }
        // Encode data
        StringLength = OnlyCorrectData.length();
        for (I = 0; I < StringLength; I += 2) {
            // Each pair is a value 0 to 99 that indexes Set128C directly; WeightValue is the
            // pair's 1-based position in the data.
            CurrentValue = Integer.valueOf(OnlyCorrectData.substring(I, I + 2));

            PrintableString += Set128C[CurrentValue];

            WeightedTotal = WeightedTotal + (CurrentValue * WeightValue);

            WeightValue++;
        }
        // Calculate Checkdigit
        CheckDigitValue = WeightedTotal % 103;

        // Example "1234": 105 + 12*1 + 34*2 = 185, and 185 % 103 = 82, so Set128C[82] is appended.
        // With no digits at all the loop is skipped and the check value is 105 % 103 = 2.
        PrintableString += Set128C[CheckDigitValue];
        // The four-letter group "GIAH" ends the output of every C128 method in this class.
        PrintableString += "GIAH";

        return PrintableString;
    }

    /**
     * Maps each character c to symbol value c - 32 and encodes it after start value 104;
     * characters whose value falls outside 0 to 105 are skipped and do not take a weight.
     */
    public String FenreVik_Universal_C128B(String DataToEncode) {
        String FullDataToEncode = "";
        String PrintableString = "";
        int I = 0,
                CurrentValue = 0,
                CurrentCharNum = 0,
                StringLength = 0,
                WeightedTotal = 0,
                CheckDigitValue = 0;
        String Set128C[] = {"EFF",
                "FEF",
                "FFE",
                "BBG",
                "BCF",
                "CBF",
                "BFC",
                "BGB",
                "CFB",
                "FBC",
                "FCB",
                "GBB",
                "AFJ",
                "BEJ",
                "BFI",
                "AJF",
                "BIF",
                "BJE",
                "FJA",
                "FAJ",
                "FBI",
                "EJB",
                "FIB",
                "IEI",
                "IBF",
                "JAF",
                "JBE",
                "IFB",
                "JEB",
                "JFA",
                "EEG",
                "EGE",
                "GEE",
                "ACG",
                "CAG",
                "CCE",
                "AGC",
                "CEC",
                "CGA",
                "ECC",
                "GAC",
                "GCA",
                "AEK",
                "AGI",
                "CEI",
                "AIG",
                "AKE",
                "CIE",
                "IIE",
                "ECI",
                "GAI",
                "EIC",
                "EKA",
                "EII",
                "IAG",
                "ICE",
                "KAE",
                "IEC",
                "IGA",
                "KEA",
                "IMA",
                "FDA",
                "OAA",
                "ABH",
                "ADF",
                "BAH",
                "BDE",
                "DAF",
                "DBE",
                "AFD",
                "AHB",
                "BED",
                "BHA",
                "DEB",
                "DFA",
                "HBA",
                "FAD",
                "MIA",
                "HAB",
                "CMA",
                "ABN",
                "BAN",
                "BBM",
                "ANB",
                "BMB",
                "BNA",
                "MBB",
                "NAB",
                "NBA",
                "EEM",
                "EME",
                "MEE",
                "AAO",
                "ACM",
                "CAM",
                "AMC",
                "AOA",
                "MAC",
                "MCA",
                "AIM",
                "AMI",
                "IAM",
                "MAI",
                "EDB",
                "EBD",
                "EBJ"};
        char[] FullDataToEncodeCharArray = new char[1];

        if (DataToEncode.length() == 0) {
            return "";
        }
        StringLength = DataToEncode.length();
        if (StringLength == 0) {
            return "";
        }

        FullDataToEncode = DataToEncode;
        WeightedTotal = 104;
        // The start group counts as the first 3 letters, so PrintableString.length() / 3 is 1 when
        // the first kept character is weighted, 2 for the next, and so on.
        PrintableString = Set128C[104];

        FullDataToEncodeCharArray = FullDataToEncode.toCharArray();

        for (I = 1; I <= FullDataToEncodeCharArray.length; I++) {
            // Characters below space give negative values and are dropped, as are values above
            // 105.
            CurrentCharNum = FullDataToEncodeCharArray[I - 1] - 32;

            if (CurrentCharNum < 106 && CurrentCharNum >= 0) {
                // Weighted by its place in the symbol: the characters written so far, 3 letters each.
                CurrentValue = CurrentCharNum * (PrintableString.length() / 3);
                WeightedTotal += CurrentValue;
                PrintableString += Set128C[CurrentCharNum];
            }

        }


        // Example "AB": 104 + 33*1 + 34*2 = 205, and 205 % 103 = 102, so Set128C[102] follows the
        // data.
        CheckDigitValue = WeightedTotal % 103;
        PrintableString += Set128C[CheckDigitValue];
        PrintableString += "GIAH";

        return PrintableString;
    }

    /**
     * Characters keep the symbol value c - 32 here as well, so control characters below space are
     * dropped rather than encoded.
     */
    public String FenreVik_Universal_C128A(String DataToEncode) {
        String FullDataToEncode = "";
        String PrintableString = "";
        int I = 0,
                CurrentValue = 0,
                CurrentCharNum = 0,
                StringLength = 0,
                WeightedTotal = 0,
                CheckDigitValue = 0;
        String Set128C[] = {"EFF",
                "FEF",
                "FFE",
                "BBG",
                "BCF",
                "CBF",
                "BFC",
                "BGB",
                "CFB",
                "FBC",
                "FCB",
                "GBB",
                "AFJ",
                "BEJ",
                "BFI",
                "AJF",
                "BIF",
                "BJE",
                "FJA",
                "FAJ",
                "FBI",
                "EJB",
                "FIB",
                "IEI",
                "IBF",
                "JAF",
                "JBE",
                "IFB",
                "JEB",
                "JFA",
                "EEG",
                "EGE",
                "GEE",
                "ACG",
                "CAG",
                "CCE",
                "AGC",
                "CEC",
                "CGA",
                "ECC",
                "GAC",
                "GCA",
                "AEK",
                "AGI",
                "CEI",
                "AIG",
                "AKE",
                "CIE",
                "IIE",
                "ECI",
                "GAI",
                "EIC",
                "EKA",
                "EII",
                "IAG",
                "ICE",
                "KAE",
                "IEC",
                "IGA",
                "KEA",
                "IMA",
                "FDA",
                "OAA",
                "ABH",
                "ADF",
                "BAH",
                "BDE",
                "DAF",
                "DBE",
                "AFD",
                "AHB",
                "BED",
                "BHA",
                "DEB",
                "DFA",
                "HBA",
                "FAD",
                "MIA",
                "HAB",
                "CMA",
                "ABN",
                "BAN",
                "BBM",
                "ANB",
                "BMB",
                "BNA",
                "MBB",
                "NAB",
                "NBA",
                "EEM",
                "EME",
                "MEE",
                "AAO",
                "ACM",
                "CAM",
                "AMC",
                "AOA",
                "MAC",
                "MCA",
                "AIM",
                "AMI",
                "IAM",
                "MAI",
                "EDB",
                "EBD",
                "EBJ"};
        char[] FullDataToEncodeCharArray = new char[1];


        if (DataToEncode.length() == 0) {
            return "";
        }
        StringLength = DataToEncode.length();
        if (StringLength == 0) {
            return "";
        }

        FullDataToEncode = DataToEncode;
        // Same as FenreVik_Universal_C128B except for start value 103.
        WeightedTotal = 103;
        PrintableString += Set128C[103];

        FullDataToEncodeCharArray = FullDataToEncode.toCharArray();

        for (I = 1; I <= FullDataToEncodeCharArray.length; I++) {
            CurrentCharNum = FullDataToEncodeCharArray[I - 1] - 32;

            if (CurrentCharNum < 106 && CurrentCharNum >= 0) {
                // Weighted by its place in the symbol: the characters written so far, 3 letters each.
                CurrentValue = CurrentCharNum * (PrintableString.length() / 3);
                WeightedTotal += CurrentValue;
                PrintableString += Set128C[CurrentCharNum];
            }

        }


        // Example "A": 103 + 33*1 = 136, and 136 % 103 = 33.
        CheckDigitValue = WeightedTotal % 103;
        PrintableString += Set128C[CheckDigitValue];
        PrintableString += "GIAH";

        return PrintableString;
    }

    /**
     * Rewrites the input with optional tilde escapes, picks a start set from the first characters,
     * and builds an intermediate string in which each character stands for one symbol value (c -
     * 32 below 135, c - 100 from 135 up). That string is then turned into letter groups with a mod
     * 103 check.
     */
    public String FenreVik_Universal_C128(String DataToEncode, boolean ApplyTilde) {
        String FullDataToEncode = "";
        String PrintableString = "",
                EncodedData = "",
                ActualDataToEncode = "";

        int StringLength = 0,
                CurrentEncoding = 0,
                I = 0,
                CurrentCharNum = 0,
                CurrentValue = 0,
                TildeValue = 0,
                Factor = 0,
                WeightedTotal = 0,
                CheckDigitValue = 0;

        // A null DataToEncode throws NullPointerException here; empty input returns "" before any
        // tilde processing.
        if (DataToEncode.length() == 0) {
            return "";
        }

        String tildeStringToCheck = "";

        // Set B unless the first character picks another start below.
        String C128Start = "EBD";

        int numCharsTaken = 0;

        boolean lclApplyTilde = ApplyTilde;

        if (lclApplyTilde) {

            FullDataToEncode = DataToEncode;

            StringLength = FullDataToEncode.length();

            // i is 1-based, so charAt(i - 1) is the current character and charAt(i) the one after
            // it; the i < StringLength - 2 guards make sure charAt(i + 2) exists.
            for (int i = 1; i <= StringLength; i++) {

                 // Tag form "~mNN": the MOD 10 digit of the NN digits before the tag replaces all
                 // four tag characters.
                 if ( (i < (StringLength - 2)) && (FullDataToEncode.charAt(i - 1) == '~') && (FullDataToEncode.charAt(i) == 'm')) {

                    //Possible MOD10 formula tag if we are here.
                    //Tought, it is possible that the next chars are not digits so it isn't.

                     if (!Character.isDigit(FullDataToEncode.charAt(i + 1)) || !Character.isDigit(FullDataToEncode.charAt(i + 2))) {
                         //It isn't a MOD10 code because next chars are not digits.
                         ActualDataToEncode += FullDataToEncode.charAt(i -1);

                     } else {
                         //It is a MOD10 code since next two chars are digits
                         //get how many digits to pull from the formula
                         TildeValue = Integer.valueOf(FullDataToEncode.substring(i + 1, i + 1 + 2));

                         //Check the range
                         if ( (i - TildeValue) < 1) {
                             // Caps the count at the number of characters before the tag; example
                             // "12~m05" has i = 3, so 3 - 5 < 1 and TildeValue becomes 2.
                             TildeValue = i -1;
                         }

                         //Start walking backwards.  Stop when we find the amount of chars needed to satisfy the TildeValue
                         tildeStringToCheck = "";

                         numCharsTaken = 0;

                         // Non-digits are passed over without counting; digits are gathered right
                         // to left, so tildeStringToCheck is reversed before the check digit is
                         // computed.
                         for (int k = i - 2; k >= 0; k--) {
                             // A digit at k that ends a "~ddd" escape has its '~' at k - 3; k -= 3
                             // plus the loop's k-- moves to the character before that '~', so none
                             // of the escaped digits is counted.
                             if (Character.isDigit(FullDataToEncode.charAt(k))) {

                                 //We want to ignore digits that are escaped.  So do some checks
                                 if ( (k >= 3) && (FullDataToEncode.charAt(k - 3) == '~')) {

                                     //Skip the escaped sequence
                                     k -= 3;

                                 } else {
                                     tildeStringToCheck += FullDataToEncode.charAt(k);

                                     numCharsTaken++;

                                     if (numCharsTaken == TildeValue) break;
                                 }


                             }
                         }

                         //Without any digits found, fall back to the original char
                         if (numCharsTaken > 0) {
                             // Example "12345~m03": i = 6, the walk collects "543", strrev gives
                             // "345" and FindMod10Digit returns '2', so the rewritten text is
                             // "123452".
                             ActualDataToEncode += FindMod10Digit(strrev(tildeStringToCheck));

                             // skip the 'm' and the two digit count of the tag
                             i += 3;
                         } else {
                             // Only the '~' is kept; the loop then visits 'm' and the two digits
                             // as ordinary characters.
                             ActualDataToEncode += FullDataToEncode.charAt(i - 1);
                         }

                     }

                } else if ( (i < (StringLength - 2)) && (FullDataToEncode.charAt(i - 1) == '~') && Character.isDigit(FullDataToEncode.charAt(i)) && Character.isDigit(FullDataToEncode.charAt(i + 1)) && Character.isDigit(FullDataToEncode.charAt(i + 2))) {
                    // A tilde not followed by three digits is kept as an ordinary character below.
                    TildeValue = Integer.valueOf(FullDataToEncode.substring(i, i + 3));

                    // The three digits give a character code from 0 to 999; example "~065" yields
                    // 'A'. Codes above 126 made this way pass through, unlike raw input characters
                    // above 126.
                    ActualDataToEncode += (char) TildeValue;

                    // Together with the loop's i++ this moves past all four escape characters.
                    i += 3;
                } else if ( (FullDataToEncode.charAt(i - 1) >= 0 && FullDataToEncode.charAt(i - 1) <= 126) || FullDataToEncode.charAt(i - 1) == 202) {
                    // With tildes applied, characters above 126 other than 202 are dropped here.
                    ActualDataToEncode += FullDataToEncode.charAt(i - 1);
                }

            }
        } else {
            // Without tilde processing every character is passed on unfiltered.
            ActualDataToEncode = DataToEncode;
        }

        // Prints the rewritten data to standard output on every call.
        System.out.println("actualDataToEncode=" + ActualDataToEncode);

        // Same 106 groups as Set128C in the other C128 methods; indexes 103, 104 and 105 hold
        // "EDB", "EBD" and "EBJ", the three start groups chosen below.
        String Setc128[] = new String[106];

        Setc128[0] = "EFF";
        Setc128[1] = "FEF";
        Setc128[2] = "FFE";
        Setc128[3] = "BBG";
        Setc128[4] = "BCF";
        Setc128[5] = "CBF";
        Setc128[6] = "BFC";
        Setc128[7] = "BGB";
        Setc128[8] = "CFB";
        Setc128[9] = "FBC";
        Setc128[10] = "FCB";
        Setc128[11] = "GBB";
        Setc128[12] = "AFJ";
        Setc128[13] = "BEJ";
        Setc128[14] = "BFI";
        Setc128[15] = "AJF";
        Setc128[16] = "BIF";
        Setc128[17] = "BJE";
        Setc128[18] = "FJA";
        Setc128[19] = "FAJ";
        Setc128[20] = "FBI";
        Setc128[21] = "EJB";
        Setc128[22] = "FIB";
        Setc128[23] = "IEI";
        Setc128[24] = "IBF";
        Setc128[25] = "JAF";
        Setc128[26] = "JBE";
        Setc128[27] = "IFB";
        Setc128[28] = "JEB";
        Setc128[29] = "JFA";
        Setc128[30] = "EEG";
        Setc128[31] = "EGE";
        Setc128[32] = "GEE";
        Setc128[33] = "ACG";
        Setc128[34] = "CAG";
        Setc128[35] = "CCE";
        Setc128[36] = "AGC";
        Setc128[37] = "CEC";
        Setc128[38] = "CGA";
        Setc128[39] = "ECC";
        Setc128[40] = "GAC";
        Setc128[41] = "GCA";
        Setc128[42] = "AEK";
        Setc128[43] = "AGI";
        Setc128[44] = "CEI";
        Setc128[45] = "AIG";
        Setc128[46] = "AKE";
        Setc128[47] = "CIE";
        Setc128[48] = "IIE";
        Setc128[49] = "ECI";
        Setc128[50] = "GAI";
        Setc128[51] = "EIC";
        Setc128[52] = "EKA";
        Setc128[53] = "EII";
        Setc128[54] = "IAG";
        Setc128[55] = "ICE";
        Setc128[56] = "KAE";
        Setc128[57] = "IEC";
        Setc128[58] = "IGA";
        Setc128[59] = "KEA";
        Setc128[60] = "IMA";
        Setc128[61] = "FDA";
        Setc128[62] = "OAA";
        Setc128[63] = "ABH";
        Setc128[64] = "ADF";
        Setc128[65] = "BAH";
        Setc128[66] = "BDE";
        Setc128[67] = "DAF";
        Setc128[68] = "DBE";
        Setc128[69] = "AFD";
        Setc128[70] = "AHB";
        Setc128[71] = "BED";
        Setc128[72] = "BHA";
        Setc128[73] = "DEB";
        Setc128[74] = "DFA";
        Setc128[75] = "HBA";
        Setc128[76] = "FAD";
        Setc128[77] = "MIA";
        Setc128[78] = "HAB";
        Setc128[79] = "CMA";
        Setc128[80] = "ABN";
        Setc128[81] = "BAN";
        Setc128[82] = "BBM";
        Setc128[83] = "ANB";
        Setc128[84] = "BMB";
        Setc128[85] = "BNA";
        Setc128[86] = "MBB";
        Setc128[87] = "NAB";
        Setc128[88] = "NBA";
        Setc128[89] = "EEM";
        Setc128[90] = "EME";
        Setc128[91] = "MEE";
        Setc128[92] = "AAO";
        Setc128[93] = "ACM";
        Setc128[94] = "CAM";
        Setc128[95] = "AMC";
        Setc128[96] = "AOA";
        Setc128[97] = "MAC";
        Setc128[98] = "MCA";
        Setc128[99] = "AIM";
        Setc128[100] = "AMI";
        Setc128[101] = "IAM";
        Setc128[102] = "MAI";
        Setc128[103] = "EDB";
        Setc128[104] = "EBD";
        Setc128[105] = "EBJ";

        CurrentEncoding = 'B';

        StringLength = ActualDataToEncode.length();

        // Tilde handling may drop every character.
        if (StringLength == 0) {
            return "";
        }

        // The start is decided from the first characters only, and later checks override earlier
        // ones, so four leading digits or a first character 202 or above 211 always end with
        // "EBJ".
        CurrentCharNum = ActualDataToEncode.charAt(0);

        if (CurrentCharNum < 32) {
            C128Start = "EDB";
        }

        // Character 197 shares the "EBD" start with the printable characters 32 to 126.
        if (CurrentCharNum > 31 && CurrentCharNum < 127 || CurrentCharNum == 197) {
            C128Start = "EBD";
        }

        // Four leading digits are needed; "123A" keeps the start chosen by its first character.
        if ( (StringLength > 3) && Character.isDigit(ActualDataToEncode.charAt(0)) && Character.isDigit(ActualDataToEncode.charAt(1)) && Character.isDigit(ActualDataToEncode.charAt(2)) && Character.isDigit(ActualDataToEncode.charAt(3))) {
            C128Start = "EBJ";
        }

        if (CurrentCharNum == 202) {
            C128Start = "EBJ";
        }

        if (CurrentCharNum > 211) {
            C128Start = "EBJ";
        }

        // The start group fixes the set the encoder begins in: "EDB" gives 'A', "EBD" gives 'B'
        // and "EBJ" gives 'C'.
        if (C128Start == "EDB") {
            CurrentEncoding = 'A';
        }

        if (C128Start == "EBD") {
            CurrentEncoding = 'B';
        }

        if (C128Start == "EBJ") {
            CurrentEncoding = 'C';
        }

        for (I = 1; I <= StringLength; I++) {
            CurrentCharNum = ActualDataToEncode.charAt(I - 1);

            // In set 'C', char 200 (value 100) is emitted and the set becomes 'B' before char 197
            // (value 97). Char 197 then matches none of the branches below, so it is written only
            // once.
            if (CurrentCharNum == 197) {
                if (CurrentEncoding == 'C') {
                    EncodedData += (char) 200;
                    CurrentEncoding = 'B';
                }

                EncodedData += (char) 197;
            }

            // Characters 202 and 212 to 215 skip the set logic and are all written as char 202 in
            // the else branch.
            if (CurrentCharNum != 202 && (CurrentCharNum > 215 || CurrentCharNum < 212)) {

                // Takes two digits as one value when the current and next characters are digits
                // and either set 'C' is already active or another digit sits at index I + 2; I <=
                // StringLength - 1 makes sure charAt(I) exists.
                if (I <= StringLength - 1
                        && ((Character.isDigit(ActualDataToEncode.charAt(I - 1))
                        && Character.isDigit(ActualDataToEncode.charAt(I)) && CurrentEncoding == 'C')
                        || (Character.isDigit(ActualDataToEncode.charAt(I - 1)) && Character.isDigit(ActualDataToEncode.charAt(I))
                        && I + 2 < StringLength && Character.isDigit(ActualDataToEncode.charAt(I + 2))))) {

                    // Counts the run of consecutive digits from here: Factor flips between 3 and 1
                    // per digit, so it ends at 1 only for an odd run. An odd run first emits its
                    // leading digit in the current set so the rest splits into pairs. Example
                    // "A12345": '1' is written in set 'B', then char 199 and the pairs 23 and 45.
                    if (CurrentEncoding != 'C') {
                        Factor = 3;
                        for (int j = I; j <= StringLength; j++) {
                            if (Character.isDigit(ActualDataToEncode.charAt(j - 1))) {
                                Factor = 4 - Factor;
                            } else {
                                break;
                            }
                        }

                        if (Factor == 1) {
                            EncodedData += ActualDataToEncode.charAt(I - 1);
                            ++I;
                        }
                    }

                    if (CurrentEncoding != 'C') {
                        // Char 199 becomes value 99 in the checksum loop below.
                        EncodedData += (char) 199;
                    }

                    CurrentEncoding = 'C';

                    // Example "23": value 23 is stored as char 55, which the loop below turns back
                    // into value 23.
                    CurrentValue = Integer.valueOf(ActualDataToEncode.substring(I - 1, (I - 1) + 2));

                    EncodedData += (char) (CurrentValue + 32);

                    // Together with the for loop's I++ this moves past both digits of the pair.
                    ++I;
                } else if (I <= StringLength && (ActualDataToEncode.charAt(I - 1) < 32 || (CurrentEncoding == 'A' && ActualDataToEncode.charAt(I - 1) > 32 && ActualDataToEncode.charAt(I - 1) < 96))) {

                    // Control characters below 32 always force set 'A'; characters 33 to 95 stay
                    // in 'A' only while it is already active, otherwise they go to set 'B'.
                    if (CurrentEncoding != 'A') {
                        // Char 201 becomes value 101 in the checksum loop.
                        EncodedData += (char) 201;
                    }

                    CurrentEncoding = 'A';

                    CurrentCharNum = ActualDataToEncode.charAt(I - 1);

                    if (CurrentCharNum < 32) {
                        // A control character c is stored as c + 96, which the loop below reads as
                        // value c + 64; example char 13 is stored as 109, value 77.
                        EncodedData += (char) (CurrentCharNum + 96);
                    } else {
                        EncodedData += (char) CurrentCharNum;
                    }

                } else if (I <= StringLength && ActualDataToEncode.charAt(I - 1) > 31 && ActualDataToEncode.charAt(I - 1) < 127) {

                    if (CurrentEncoding != 'B') {
                        // Char 200 becomes value 100 in the checksum loop.
                        EncodedData += (char) 200;
                    }

                    CurrentEncoding = 'B';

                    CurrentCharNum = ActualDataToEncode.charAt(I - 1);

                    EncodedData += (char) CurrentCharNum;
                }

            } else {
                // Char 202 becomes value 102 in the checksum loop.
                EncodedData += (char) 202;
            }

        }

        // The start weight matches the start group: 103, 104 or 105, the index of that group in
        // Setc128.
        WeightedTotal = 0;

        if (C128Start == "EDB") {
            WeightedTotal = 103;
        }
        if (C128Start == "EBD") {
            WeightedTotal = 104;
        }
        if (C128Start == "EBJ") {
            WeightedTotal = 105;
        }

        StringLength = EncodedData.length();

        PrintableString += C128Start;

        for (I = 1; I <= StringLength; I++) {
            CurrentCharNum = EncodedData.charAt(I - 1);
            // Below 135 a character carries value c - 32, so 32 to 134 give 0 to 102; from 135 up
            // it carries c - 100, so 197 to 202 give 97 to 102.
            if (CurrentCharNum < 135) {
                CurrentValue = CurrentCharNum - 32;
            } else if (CurrentCharNum > 134) {
                CurrentValue = CurrentCharNum - 100;
            } else if (CurrentCharNum == 194) {
                CurrentValue = 0;
            }

            PrintableString += Setc128[CurrentValue];

            // Each value is weighted by its 1-based position after the start. Example start "EBD"
            // with "AB": 104 + 33*1 + 34*2 = 205, check value 205 % 103 = 102.
            CurrentValue = CurrentValue * I;

            WeightedTotal += CurrentValue;
        }
        //Calculate Checkdigit

        CheckDigitValue = WeightedTotal % 103;
        PrintableString += Setc128[CheckDigitValue];
        PrintableString += "GIAH";

        return PrintableString;

    }

    /**
     * Builds the human-readable text for the same input: tilde escapes are applied with the same
     * rules as FenreVik_Universal_C128, each marker character is replaced by the identifier after
     * it in parentheses, and 197 and control characters become spaces.
     */
    public String FenreVik_Universal_C128HR(String DataToEncode, boolean ApplyTilde) {

        String PrintableString = "",
                ActualDataToEncode = "",
                FullDataToEncode = "";

        int RedundantFNC = 0,
                I = 0,
                CurrentChar = 0,
                CurrentCharNum = 0,
                StringLength = 0,
                TildeValue = 0;

        if (DataToEncode.length() == 0) {
            return "";
        }

        String tildeStringToCheck = "";

        FullDataToEncode = DataToEncode;

        int numCharsTaken = 0;

        boolean lclApplyTilde = ApplyTilde;

        // Applies the same tilde rules as FenreVik_Universal_C128.
        if (lclApplyTilde) {

            FullDataToEncode = DataToEncode;

            StringLength = FullDataToEncode.length();

            for (int i = 1; i <= StringLength; i++) {

                 if ( (i < (StringLength - 2)) && (FullDataToEncode.charAt(i - 1) == '~') && (FullDataToEncode.charAt(i) == 'm')) {

                    //Possible MOD10 formula tag if we are here.
                    //Tought, it is possible that the next chars are not digits so it isn't.

                     if (!Character.isDigit(FullDataToEncode.charAt(i + 1)) || !Character.isDigit(FullDataToEncode.charAt(i + 2))) {
                         //It isn't a MOD10 code because next chars are not digits.
                         ActualDataToEncode += FullDataToEncode.charAt(i -1);

                     } else {
                         //It is a MOD10 code since next two chars are digits
                         //get how many digits to pull from the formula
                         TildeValue = Integer.valueOf(FullDataToEncode.substring(i + 1, i + 1 + 2));

                         //Check the range
                         if ( (i - TildeValue) < 1) {
                             TildeValue = i -1;
                         }

                         //Start walking backwards.  Stop when we find the amount of chars needed to satisfy the TildeValue
                         tildeStringToCheck = "";

                         numCharsTaken = 0;

                         for (int k = i - 2; k >= 0; k--) {
                             if (Character.isDigit(FullDataToEncode.charAt(k))) {

                                 //We want to ignore digits that are escaped.  So do some checks
                                 if ( (k >= 3) && (FullDataToEncode.charAt(k - 3) == '~')) {

                                     //Skip the escaped sequence
                                     k -= 3;

                                 } else {

                                     tildeStringToCheck += FullDataToEncode.charAt(k);

                                     //We update it now and then check if we are equal to the total
                                     if ( (++numCharsTaken) == TildeValue) break;
                                 }

                             }
                         }

                         //Without any digits found, fall back to the original char
                         if (numCharsTaken > 0) {
                             ActualDataToEncode += FindMod10Digit(strrev(tildeStringToCheck));

                             // skip the 'm' and the two digit count of the tag
                             i += 3;
                         } else {
                             ActualDataToEncode += FullDataToEncode.charAt(i - 1);
                         }

                     }

                } else if ( (i < (StringLength - 2)) && (FullDataToEncode.charAt(i - 1) == '~') && Character.isDigit(FullDataToEncode.charAt(i)) && Character.isDigit(FullDataToEncode.charAt(i + 1)) && Character.isDigit(FullDataToEncode.charAt(i + 2))) {
                    // Example "~202" yields char 202, which the loop below then treats as a
                    // marker.
                    TildeValue = Integer.valueOf(FullDataToEncode.substring(i, i + 3));

                    ActualDataToEncode += (char) TildeValue;

                    i += 3;
                } else if ( (FullDataToEncode.charAt(i - 1) >= 0 && FullDataToEncode.charAt(i - 1) <= 126) || FullDataToEncode.charAt(i - 1) == 202) {
                    ActualDataToEncode += FullDataToEncode.charAt(i - 1);
                }

            }
        } else {
            ActualDataToEncode = FullDataToEncode;
        }

        // StringLength is reassigned here because the tilde pass may shorten or lengthen the text.
        StringLength = ActualDataToEncode.length();

        for (I = 1; I <= StringLength; I++) {

            RedundantFNC = 0;

            CurrentCharNum = ActualDataToEncode.charAt(I - 1);
            //FNC1 or application identifier marker: print the following identifier in parentheses
            if (I <= StringLength - 2 && (CurrentCharNum == 202 || (CurrentCharNum >= 212 && CurrentCharNum <= 218))) {
                CurrentChar = ActualDataToEncode.charAt(I - 1);
                // Integer.valueOf throws NumberFormatException unless the two characters after the
                // marker form a number. The value decides the bracket length only for marker 202
                // or when a 213 to 218 marker lacks room for its fixed length.
                CurrentCharNum = Integer.valueOf(ActualDataToEncode.substring(I, I + 2));
                // Markers 212 to 218 bracket a fixed 2 to 8 characters, each length only when that
                // many characters remain after the marker.
                if (RedundantFNC == 0 && CurrentChar == 212) {
                    // Example: char 212 followed by "01123" gives " (01) " here and then "123"
                    // from the following iterations.
                    PrintableString += " (" + ActualDataToEncode.substring(I, I + 2) + ") ";
                    I += 2;
                } else if (I <= (StringLength - 3) && RedundantFNC == 0 && CurrentChar == 213) {
                    PrintableString += " (" + ActualDataToEncode.substring(I, I + 3) + ") ";
                    I += 3;
                } else if (I <= (StringLength - 4) && RedundantFNC == 0 && CurrentChar == 214) {
                    PrintableString += " (" + ActualDataToEncode.substring(I, I + 4) + ") ";
                    I += 4;
                } else if (I <= (StringLength - 5) && RedundantFNC == 0 && CurrentChar == 215) {
                    PrintableString += " (" + ActualDataToEncode.substring(I, I + 5) + ") ";
                    I += 5;
                } else if (I <= (StringLength - 6) && RedundantFNC == 0 && CurrentChar == 216) {
                    PrintableString += " (" + ActualDataToEncode.substring(I, I + 6) + ") ";
                    I += 6;
                } else if (I <= (StringLength - 7) && RedundantFNC == 0 && CurrentChar == 217) {
                    PrintableString += " (" + ActualDataToEncode.substring(I, I + 7) + ") ";
                    I += 7;
                } else if (I <= (StringLength - 8) && RedundantFNC == 0 && CurrentChar == 218) {
                    PrintableString += " (" + ActualDataToEncode.substring(I, I + 8) + ") ";
                    I += 8;
                } else if (I <= (StringLength - 4) && RedundantFNC == 0 && (CurrentCharNum == 80 || CurrentCharNum == 81 || (CurrentCharNum >= 31 && CurrentCharNum <= 34))) {
                    PrintableString += " (" + ActualDataToEncode.substring(I, I + 4) + ") ";
                    I += 4;
                } else if (I <= (StringLength - 3) && RedundantFNC == 0 && ((CurrentCharNum >= 40 && CurrentCharNum <= 49) || (CurrentCharNum >= 23 && CurrentCharNum <= 25))) {
                    PrintableString += " (" + ActualDataToEncode.substring(I, I + 3) + ") ";
                    I += 3;
                } else if (I <= (StringLength - 2) && RedundantFNC == 0 && ((CurrentCharNum >= 90 && CurrentCharNum <= 99) || (CurrentCharNum >= 0 && CurrentCharNum <= 30))) {
                    PrintableString += " (" + ActualDataToEncode.substring(I, I + 2) + ") ";
                    I += 2;
                } else if (I <= (StringLength - 4) && RedundantFNC == 0) {
                    PrintableString += " (" + ActualDataToEncode.substring(I, I + 4) + ") ";
                    I += 4;
                }
            } else if (ActualDataToEncode.charAt(I - 1) == 197 || ActualDataToEncode.charAt(I - 1) < 32) {
                // Char 197 and control characters are shown as a single space.
                PrintableString += " ";
            } else if (ActualDataToEncode.charAt(I - 1) >= 32 || ActualDataToEncode.charAt(I - 1) <= 127) {
                // Every other character, including 202 with fewer than two characters after it, is
                // copied unchanged.
                PrintableString += ActualDataToEncode.charAt(I - 1);
            }

        }
        return PrintableString;
    }

    /**
     * Keeps only the digits, optionally appends a weighted MOD 10 check digit, pads to an even
     * count and encodes the digits in pairs, the first digit's pattern interleaved with the
     * second's.
     */
    public String FenreVik_Universal_I2of5(String DataToEncode, double N_Dimension, boolean IncludeCheckDigit) {

        String FullDataToEncode = "",
                PrintableString = "",
                OnlyCorrectData = "",
                OnlyCorrectDataTEMP = "";

        double localN_Dimension;

        String CurrentEncoding = "",
                nwPattern1 = "",
                nwPattern2 = "";

        int I = 0,
                Factor = 0,
                StringLength = 0,
                StringLength1 = 0,
                WeightedTotal = 0,
                CheckDigit = 0;

        if (DataToEncode.length() == 0) {
            return "";
        }

        FullDataToEncode = DataToEncode;

        // Only the ratios 3, 2.5 and 2 select their own letter sets; any other value falls back to
        // 2.
        if (N_Dimension != 3.0 && N_Dimension != 2.5 && N_Dimension != 2) {
            localN_Dimension = 2;
        } else {
            localN_Dimension = N_Dimension;
        }
        Factor = 3;

        WeightedTotal = 0;

        boolean lclUseCheckDigit = IncludeCheckDigit;

        String[] SetITF = new String[10];

        SetITF[0] = "nnwwn";
        SetITF[1] = "wnnnw";
        SetITF[2] = "nwnnw";
        SetITF[3] = "wwnnn";
        SetITF[4] = "nnwnw";
        SetITF[5] = "wnwnn";
        SetITF[6] = "nwwnn";
        SetITF[7] = "nnnww";
        SetITF[8] = "wnnwn";
        SetITF[9] = "nwnwn";

        StringLength = FullDataToEncode.length();

        for (I = 1; I <= StringLength; I++) {
            if (Character.isDigit(FullDataToEncode.charAt(I - 1))) {
                OnlyCorrectData += FullDataToEncode.charAt(I - 1);
            }
        }

        StringLength1 = OnlyCorrectData.length();

        // The check digit is computed even when it is not included. Weights run 3, 1, 3 ... from
        // the rightmost digit; example "1234": 4*3 + 3*1 + 2*3 + 1*1 = 22, check digit 8.
        for (I = StringLength1; I > 0; I--) {
            int ccn = Integer.valueOf(OnlyCorrectData.substring(I - 1, I));

            // Prints each digit here, and the total after the loop, to standard output.
            System.out.println("ccn=" + ccn);

            WeightedTotal += ccn * Factor;

            Factor = 4 - Factor;
        }

        System.out.println("WieghtedTotal=" + WeightedTotal);

        int iCD = WeightedTotal % 10;

        if (iCD != 0) {
            CheckDigit = 10 - iCD;
        } else {
            CheckDigit = 0;
        }

        if (lclUseCheckDigit) {
            // Appending the int adds its decimal text, a single character since CheckDigit is 0 to
            // 9.
            OnlyCorrectData += CheckDigit;
        }

        OnlyCorrectDataTEMP = OnlyCorrectData;

        // A leading zero makes an odd count even; "123" with its check digit 6 becomes "1236" and
        // needs no padding, while "123" without it becomes "0123".
        if (OnlyCorrectData.length() % 2 != 0) {
            OnlyCorrectData = "0" + OnlyCorrectDataTEMP;
        }

        // With no digits and no check digit the pair loop is skipped and only the start and stop
        // groups are returned.
        StringLength1 = OnlyCorrectData.length();

        // Each ratio has its own four letters for the width pairs nn, nw, wn and ww: A C I K for
        // 3, W X Y Z for 2.5 and A B E F for 2; the start and stop groups use the same letters.
        if (localN_Dimension == 3) {
            PrintableString += "AA";
        } else if (localN_Dimension == 2.5) {
            PrintableString += "WW";
        } else if (localN_Dimension == 2) {

            PrintableString += "AA";
        }

        // Each step takes two digits: position J of the first digit's pattern and position J of
        // the second's form one letter. Example "12" at ratio 2: "wnnnw" and "nwnnw" give wn, nw,
        // nn, nn, ww, so "EBAAF".
        for (I = 1; I <= StringLength1; I = I + 2) {

            nwPattern1 = SetITF[Character.getNumericValue(OnlyCorrectData.charAt(I - 1))];
            nwPattern2 = SetITF[Character.getNumericValue(OnlyCorrectData.charAt(I))];

            if (localN_Dimension == 3) {

                for (int J = 1; J <= 5; J++) {

                    CurrentEncoding = (nwPattern1.substring(J - 1, J) + nwPattern2.substring(J - 1, J));

                    if (CurrentEncoding.equals("nn")) {
                        PrintableString += "A";
                    } else if (CurrentEncoding.equals("nw")) {
                        PrintableString += "C";
                    } else if (CurrentEncoding.equals("wn")) {
                        PrintableString += "I";
                    } else if (CurrentEncoding.equals("ww")) {
                        PrintableString += "K";
                    }

                }

            } else if (localN_Dimension == 2.5) {

                for (int J = 1; J <= 5; J++) {

                    CurrentEncoding = (nwPattern1.substring(J - 1, J) + nwPattern2.substring(J - 1, J));

                    if (CurrentEncoding.equals("nn")) {
                        PrintableString += "W";
                    } else if (CurrentEncoding.equals("nw")) {
                        PrintableString += "X";
                    } else if (CurrentEncoding.equals("wn")) {
                        PrintableString += "Y";
                    } else if (CurrentEncoding.equals("ww")) {
                        PrintableString += "Z";
                    }

                }
            } else if (localN_Dimension == 2) {

                for (int J = 1; J <= 5; J++) {

                    CurrentEncoding = nwPattern1.substring(J - 1, J);

                    CurrentEncoding += nwPattern2.substring(J - 1, J);

                    if (CurrentEncoding.equals("nn")) {
                        PrintableString += "A";
                    } else if (CurrentEncoding.equals("nw")) {
                        PrintableString += "B";
                    } else if (CurrentEncoding.equals("wn")) {
                        PrintableString += "E";
                    } else if (CurrentEncoding.equals("ww")) {
                        PrintableString += "F";
                    }

                }
            }
        }

        if (localN_Dimension == 3) {
            PrintableString += "IA";
        } else if (localN_Dimension == 2.5) {
            PrintableString += "YW";
        } else if (localN_Dimension == 2) {
            PrintableString += "EA";
        }

        return PrintableString;
    }

    /**
     * Encodes only the digits, one pattern per digit, between a one-letter start and a two-letter
     * stop; returns "" when no digit is found.
     */
    public String FenreVik_Universal_MSI(String DataToEncode, double N_Dimension, boolean IncludeCheckDigit) {
        String FullDataToEncode = "";
        String PrintableString = "";
        String OnlyCorrectData = "";

        int I = 0,
                StringLength = 0,
                StringLength1 = 0;

        double localN_Dimension;

        String CurrentEncoding = "",
                nwPattern = "";

        if (DataToEncode.length() == 0) {
            return "";
        }

        FullDataToEncode = DataToEncode;

        if (N_Dimension != 3 && N_Dimension != 2.5 && N_Dimension != 2) {
            localN_Dimension = 2.0;
        } else {
            localN_Dimension = N_Dimension;
        }
        boolean lclUseCheckDigit = IncludeCheckDigit;

        String[] SetMSI = new String[10];

        SetMSI[0] = "nwnwnwnw";
        SetMSI[1] = "nwnwnwwn";
        SetMSI[2] = "nwnwwnnw";
        SetMSI[3] = "nwnwwnwn";
        SetMSI[4] = "nwwnnwnw";
        SetMSI[5] = "nwwnnwwn";
        SetMSI[6] = "nwwnwnnw";
        SetMSI[7] = "nwwnwnwn";
        SetMSI[8] = "wnnwnwnw";
        SetMSI[9] = "wnnwnwwn";

        StringLength = FullDataToEncode.length();

        for (I = 1; I <= StringLength; I++) {
            if (Character.isDigit(FullDataToEncode.charAt(I - 1))) {
                OnlyCorrectData += FullDataToEncode.charAt(I - 1);
            }
        }

        if (OnlyCorrectData.length() == 0) {
            return "";
        }

        if (lclUseCheckDigit) {
            // uCalcMSICheckDigit needs at least one digit, which the empty check above ensures.
            OnlyCorrectData += uCalcMSICheckDigit(OnlyCorrectData);
        }

        StringLength1 = OnlyCorrectData.length();

        if (localN_Dimension == 3) {
            PrintableString += "I";
        } else if (localN_Dimension == 2.5) {
            PrintableString += "Y";
        } else if (localN_Dimension == 2) {
            PrintableString += "E";
        }

        for (I = 1; I <= StringLength1; I++) {
            nwPattern = SetMSI[Character.getNumericValue(OnlyCorrectData.charAt(I - 1))];

            if (localN_Dimension == 3) {

                // Unlike the interleaved pairs of FenreVik_Universal_I2of5, each 8-letter pattern
                // is read as four consecutive pairs, one letter each; example digit 0, "nwnwnwnw",
                // gives "BBBB" at ratio 2.
                for (int J = 1; J <= 8; J = J + 2) {
                    CurrentEncoding = nwPattern.substring(J - 1, J - 1 + 2);

                    if (CurrentEncoding.equals("nn")) {
                        PrintableString += "A";
                    }
                    if (CurrentEncoding.equals("nw")) {
                        PrintableString += "C";
                    }
                    if (CurrentEncoding.equals("wn")) {
                        PrintableString += "I";
                    }
                    if (CurrentEncoding.equals("ww")) {
                        PrintableString += "K";
                    }

                }

            } else if (localN_Dimension == 2.5) {

                for (int J = 1; J <= 8; J = J + 2) {
                    CurrentEncoding = nwPattern.substring(J - 1, J - 1 + 2);

                    if (CurrentEncoding.equals("nn")) {
                        PrintableString += "W";
                    }

                    if (CurrentEncoding.equals("nw")) {
                        PrintableString += "X";
                    }

                    if (CurrentEncoding.equals("wn")) {
                        PrintableString += "Y";
                    }

                    if (CurrentEncoding.equals("ww")) {
                        PrintableString += "Z";
                    }
                }
            } else if (localN_Dimension == 2) {

                for (int J = 1; J <= 8; J = J + 2) {
                    CurrentEncoding = nwPattern.substring(J - 1, J - 1 + 2);

                    if (CurrentEncoding.equals("nn")) {
                        PrintableString += "A";
                    }

                    if (CurrentEncoding.equals("nw")) {
                        PrintableString += "B";
                    }

                    if (CurrentEncoding.equals("wn")) {
                        PrintableString += "E";
                    }

                    if (CurrentEncoding.equals("ww")) {
                        PrintableString += "F";
                    }
                }
            }
        }

        if (localN_Dimension == 3) {
            PrintableString += "CC";
        } else if (localN_Dimension == 2.5) {
            PrintableString += "XX";
        } else if (localN_Dimension == 2) {
            PrintableString += "BB";
        }

        return PrintableString;
    }

    /**
     * Computes the MOD 10 check digit for MSI.
     */
    private String uCalcMSICheckDigit(String pcDataToEncode) {

        int StringLength = pcDataToEncode.length(),
                Idx = 0,
                CD = 0,
                OddNumberProduct = 0,
                OddNumberSum = 0,
                EvenNumberSum = 0;

        String OddNumbers = "";
        String sOddNumberProduct = "";

        boolean OddDigit = true;

        // Walking from the rightmost digit, the 1st, 3rd, 5th ... digits are concatenated,
        // rightmost first, and the others are summed. Example "1234": the odd digits give "42" and
        // the even sum is 3 + 1 = 4.
        for (Idx = StringLength; Idx > 0; Idx--) {
            if (OddDigit) {
                OddNumbers += pcDataToEncode.charAt(Idx - 1);
                OddDigit = false;
            } else {
                EvenNumberSum += (int) Integer.valueOf(pcDataToEncode.substring(Idx - 1, Idx)).intValue();
                OddDigit = true;
            }
        }

        // Integer.valueOf throws NumberFormatException once the concatenated digits exceed int
        // range; with up to nine of them both the number and its double fit in an int. Example 42
        // * 2 = 84.
        OddNumberProduct = ((int) Integer.valueOf(OddNumbers).intValue()) * 2;

        sOddNumberProduct += OddNumberProduct;
        StringLength = sOddNumberProduct.length();

        OddNumberSum = 0;

        // Sums the decimal digits of the doubled number; example 84 gives 12, then 12 + 4 = 16
        // leaves 6, so the check digit is 4.
        for (Idx = 1; Idx <= StringLength; Idx++) {
            OddNumberSum += (int) Integer.valueOf(sOddNumberProduct.substring(Idx - 1, Idx)).intValue();
        }

        OddNumberSum = (OddNumberSum + EvenNumberSum) % 10;

        if (OddNumberSum != 0) {
            CD = 10 - OddNumberSum;
        } else {
            CD = 0;
        }

        return String.valueOf(CD);
    }

    /**
     * Keeps digits, capital letters (lower case is raised) and the characters - $ % / . + and
     * space, encodes each as a 10-letter pattern read in five pairs, wraps the data in one start
     * and stop group and optionally adds a mod 43 check character.
     */
    public String FenreVik_Universal_C39(String DataToEncode, double N_Dimension, boolean IncludeCheckDigit) {

        String FullDataToEncode = "";
        String PrintableString = "";
        String OnlyCorrectData = "";

        boolean lclUseCheckDigit;

        double localN_Dimension;

        String nwPattern39 = "";

        int I = 0,
                StringLength = 0,
                WeightedTotal = 0,
                StringLength1 = 0,
                CurrentValue = 0,
                CheckDigitValue = 0;

        if (DataToEncode.length() == 0) {
            return "";
        }

        lclUseCheckDigit = IncludeCheckDigit;

        FullDataToEncode = DataToEncode;

        String[] Set39 = new String[44];

        Set39[0] = "nnnwwnwnnn";
        Set39[1] = "wnnwnnnnwn";
        Set39[2] = "nnwwnnnnwn";
        Set39[3] = "wnwwnnnnnn";
        Set39[4] = "nnnwwnnnwn";
        Set39[5] = "wnnwwnnnnn";
        Set39[6] = "nnwwwnnnnn";
        Set39[7] = "nnnwnnwnwn";
        Set39[8] = "wnnwnnwnnn";
        Set39[9] = "nnwwnnwnnn";
        Set39[10] = "wnnnnwnnwn";
        Set39[11] = "nnwnnwnnwn";
        Set39[12] = "wnwnnwnnnn";
        Set39[13] = "nnnnwwnnwn";
        Set39[14] = "wnnnwwnnnn";
        Set39[15] = "nnwnwwnnnn";
        Set39[16] = "nnnnnwwnwn";
        Set39[17] = "wnnnnwwnnn";
        Set39[18] = "nnwnnwwnnn";
        Set39[19] = "nnnnwwwnnn";
        Set39[20] = "wnnnnnnwwn";
        Set39[21] = "nnwnnnnwwn";
        Set39[22] = "wnwnnnnwnn";
        Set39[23] = "nnnnwnnwwn";
        Set39[24] = "wnnnwnnwnn";
        Set39[25] = "nnwnwnnwnn";
        Set39[26] = "nnnnnnwwwn";
        Set39[27] = "wnnnnnwwnn";
        Set39[28] = "nnwnnnwwnn";
        Set39[29] = "nnnnwnwwnn";
        Set39[30] = "wwnnnnnnwn";
        Set39[31] = "nwwnnnnnwn";
        Set39[32] = "wwwnnnnnnn";
        Set39[33] = "nwnnwnnnwn";
        Set39[34] = "wwnnwnnnnn";
        Set39[35] = "nwwnwnnnnn";
        Set39[36] = "nwnnnnwnwn";
        Set39[37] = "wwnnnnwnnn";
        Set39[38] = "nwwnnnwnnn";
        Set39[39] = "nwnwnwnnnn";
        Set39[40] = "nwnwnnnwnn";
        Set39[41] = "nwnnnwnwnn";
        Set39[42] = "nnnwnwnwnn";
        Set39[43] = "nwnnwnwnnn";

        if (N_Dimension != 3 && N_Dimension != 2.5 && N_Dimension != 2) {
            localN_Dimension = 2;
        } else {
            localN_Dimension = N_Dimension;
        }
        StringLength = FullDataToEncode.length();

        // Any other character is dropped silently and takes no part in the check sum.
        for (I = 1; I <= StringLength; I++) {
            if (Character.isDigit(FullDataToEncode.charAt(I - 1))) {
                OnlyCorrectData += FullDataToEncode.charAt(I - 1);
            } else if (FullDataToEncode.charAt(I - 1) == '-' || FullDataToEncode.charAt(I - 1) == '$' || FullDataToEncode.charAt(I - 1) == '%' || FullDataToEncode.charAt(I - 1) == '/' || FullDataToEncode.charAt(I - 1) == '.' || FullDataToEncode.charAt(I - 1) == '+' || FullDataToEncode.charAt(I - 1) == ' ') {
                OnlyCorrectData += FullDataToEncode.charAt(I - 1);
            } else if (FullDataToEncode.charAt(I - 1) >= 'A' && FullDataToEncode.charAt(I - 1) <= 'Z') {
                OnlyCorrectData += FullDataToEncode.charAt(I - 1);
            } else if (FullDataToEncode.charAt(I - 1) >= 'a' && FullDataToEncode.charAt(I - 1) <= 'z') {
                OnlyCorrectData += FullDataToEncode.substring(I - 1, I).toUpperCase();
            }

        }

        StringLength1 = OnlyCorrectData.length();
        WeightedTotal = 0;

        if (localN_Dimension == 3) {
            PrintableString += "CAIIA";
        } else if (localN_Dimension == 2.5) {
            PrintableString += "XWYYW";
        } else if (localN_Dimension == 2) {
            PrintableString += "BAEEA";
        }

        for (I = 1; I <= StringLength1; I++) {

            CurrentValue = 0;
            int CurrentCharNum = OnlyCorrectData.charAt(I - 1);

            // Values: digits 0 to 9, A to Z 10 to 35, then '-' 36, '.' 37, space 38, '$' 39, '/'
            // 40, '+' 41, '%' 42; each value indexes Set39 and is what the check sum adds.
            if (CurrentCharNum < 58 && CurrentCharNum > 47) {
                CurrentValue = CurrentCharNum - 48;
            } else if (CurrentCharNum >= 65 && CurrentCharNum <= 90) {
                CurrentValue = CurrentCharNum - 55;
            } else if (CurrentCharNum == 32) {
                CurrentValue = 38;
            } else if (CurrentCharNum == 45) {
                CurrentValue = 36;
            } else if (CurrentCharNum == 46) {
                CurrentValue = 37;
            } else if (CurrentCharNum == 36) {
                CurrentValue = 39;
            } else if (CurrentCharNum == 47) {
                CurrentValue = 40;
            } else if (CurrentCharNum == 43) {
                CurrentValue = 41;
            } else if (CurrentCharNum == 37) {
                CurrentValue = 42;
            }

            // IncludeCheckDigit and lclUseCheckDigit hold the same value, so the sum is built
            // exactly when the check character is appended below.
            if (IncludeCheckDigit) {
                WeightedTotal += CurrentValue;
            }

            nwPattern39 = Set39[CurrentValue];

            if (localN_Dimension == 3) {

                for (int j = 1; j <= 10; j = j + 2) {
                    String twoChars = (nwPattern39.substring(j - 1, j - 1 + 2));

                    if (twoChars.equals("nn")) {
                        PrintableString += "A";
                    }
                    if (twoChars.equals("nw")) {
                        PrintableString += "C";
                    }
                    if (twoChars.equals("wn")) {
                        PrintableString += "I";
                    }
                    if (twoChars.equals("ww")) {
                        PrintableString += "K";
                    }
                }

            } else if (localN_Dimension == 2.5) {

                for (int j = 1; j <= 10; j = j + 2) {
                    String twoChars = (nwPattern39.substring(j - 1, j - 1 + 2));

                    if (twoChars.equals("nn")) {
                        PrintableString += "W";
                    }
                    if (twoChars.equals("nw")) {
                        PrintableString += "X";
                    }
                    if (twoChars.equals("wn")) {
                        PrintableString += "Y";
                    }
                    if (twoChars.equals("ww")) {
                        PrintableString += "Z";
                    }
                }
            } else if (localN_Dimension == 2) {

                for (int j = 1; j <= 10; j = j + 2) {
                    String twoChars = (nwPattern39.substring(j - 1, j - 1 + 2));

                    if (twoChars.equals("nn")) {
                        PrintableString += "A";
                    }
                    if (twoChars.equals("nw")) {
                        PrintableString += "B";
                    }
                    if (twoChars.equals("wn")) {
                        PrintableString += "E";
                    }
                    if (twoChars.equals("ww")) {
                        PrintableString += "F";
                    }
                }
            }
        }

        if (lclUseCheckDigit) {
            // Example "AB": 10 + 11 = 21, so Set39[21] is written; any sum maps to 0 to 42.
            CheckDigitValue = WeightedTotal % 43;
            nwPattern39 = Set39[CheckDigitValue];

            if (localN_Dimension == 3) {

                for (int j = 1; j <= 10; j = j + 2) {
                    String twoChars = (nwPattern39.substring(j - 1, j - 1 + 2));

                    if (twoChars.equals("nn")) {
                        PrintableString += "A";
                    }
                    if (twoChars.equals("nw")) {
                        PrintableString += "C";
                    }
                    if (twoChars.equals("wn")) {
                        PrintableString += "I";
                    }
                    if (twoChars.equals("ww")) {
                        PrintableString += "K";
                    }
                }

            } else if (localN_Dimension == 2.5) {

                for (int j = 1; j <= 10; j = j + 2) {
                    String twoChars = (nwPattern39.substring(j - 1, j - 1 + 2));

                    if (twoChars.equals("nn")) {
                        PrintableString += "W";
                    }
                    if (twoChars.equals("nw")) {
                        PrintableString += "X";
                    }
                    if (twoChars.equals("wn")) {
                        PrintableString += "Y";
                    }
                    if (twoChars.equals("ww")) {
                        PrintableString += "Z";
                    }
                }
            } else if (localN_Dimension == 2) {

                for (int j = 1; j <= 10; j = j + 2) {
                    String twoChars = (nwPattern39.substring(j - 1, j - 1 + 2));

                    if (twoChars.equals("nn")) {
                        PrintableString += "A";
                    }
                    if (twoChars.equals("nw")) {
                        PrintableString += "B";
                    }
                    if (twoChars.equals("wn")) {
                        PrintableString += "E";
                    }
                    if (twoChars.equals("ww")) {
                        PrintableString += "F";
                    }
                }
            }
        }

        // The stop group is the same as the start group for each ratio.
        if (localN_Dimension == 3) {
            PrintableString += "CAIIA";
        } else if (localN_Dimension == 2.5) {
            PrintableString += "XWYYW";
        } else if (localN_Dimension == 2) {
            PrintableString += "BAEEA";
        }

        return PrintableString;
    }

    /**
     * Wraps the data in a start and a stop character, maps every character to an 8-letter pattern
     * read in four pairs, and adds no check character.
     */
    public String FenreVik_Universal_Codabar(String DataToEncode, double N_Dimension, String CodabarStart, String CodabarStop) {
        String FullDataToEncode = "";
        String PrintableString = "";
        double localN_Dimension = 0.0;
        String localStartChar = "",
                localStopChar = "";

        String[] SetCODABAR = new String[20];

        SetCODABAR[0] = "nnnnnwwn";
        SetCODABAR[1] = "nnnnwwnn";
        SetCODABAR[2] = "nnnwnnwn";
        SetCODABAR[3] = "wwnnnnnn";
        SetCODABAR[4] = "nnwnnwnn";
        SetCODABAR[5] = "wnnnnwnn";
        SetCODABAR[6] = "nwnnnnwn";
        SetCODABAR[7] = "nwnnwnnn";
        SetCODABAR[8] = "nwwnnnnn";
        SetCODABAR[9] = "wnnwnnnn";
        SetCODABAR[10] = "nnnwwnnn";
        SetCODABAR[11] = "nnwwnnnn";
        SetCODABAR[12] = "wnnnwnwn";
        SetCODABAR[13] = "wnwnnnwn";
        SetCODABAR[14] = "wnwnwnnn";
        SetCODABAR[15] = "nnwnwnwn";
        SetCODABAR[16] = "nnwwnwnn";
        SetCODABAR[17] = "nwnwnnwn";
        SetCODABAR[18] = "nnnwnwwn";
        SetCODABAR[19] = "nnnwwwnn";

        String nwPattern = "";

        if (DataToEncode.length() == 0) {
            return "";
        }
        FullDataToEncode = DataToEncode;

        if (N_Dimension != 3 && N_Dimension != 2.5 && N_Dimension != 2) {
            localN_Dimension = 2;
        } else {
            localN_Dimension = N_Dimension;
        }

        // Only the upper-case strings "A" to "D" are accepted; anything else, including "a",
        // becomes "A".
        if (CodabarStart.equals("A") || CodabarStart.equals("B") || CodabarStart.equals("C") || CodabarStart.equals("D")) {
            localStartChar = CodabarStart;
        } else {
            localStartChar = "A";
        }

        if (CodabarStop.equals("A") || CodabarStop.equals("B") || CodabarStop.equals("C") || CodabarStop.equals("D")) {
            localStopChar = CodabarStop;
        } else {
            localStopChar = "A";
        }

        int LenDataToEncode = FullDataToEncode.length();

        // The start and stop characters go through the same lookup as the data, where A to D map
        // to the values 16 to 19.
        String ActualDataToEncode = localStartChar + FullDataToEncode + localStopChar;

        int StringLength = ActualDataToEncode.length();

        for (int I = 1; I <= StringLength; I++) {

            // 99 marks a character with no pattern; such a character writes nothing.
            int CurrentValue = 99;

            int CurrentCharNum = ActualDataToEncode.charAt(I - 1);

            if (CurrentCharNum < 58 && CurrentCharNum > 47) {
                CurrentValue = CurrentCharNum - 48;
            }
            if (CurrentCharNum == 45) {
                CurrentValue = 10;
            }
            if (CurrentCharNum == 36) {
                CurrentValue = 11;
            }
            if (CurrentCharNum == 58) {
                CurrentValue = 12;
            }
            if (CurrentCharNum == 47) {
                CurrentValue = 13;
            }
            if (CurrentCharNum == 46) {
                CurrentValue = 14;
            }
            if (CurrentCharNum == 43) {
                CurrentValue = 15;
            }
            // Lower-case a to d in the data are treated the same as A to D.
            if (CurrentCharNum == 65 || CurrentCharNum == 97) {
                CurrentValue = 16;
            }
            if (CurrentCharNum == 66 || CurrentCharNum == 98) {
                CurrentValue = 17;
            }
            if (CurrentCharNum == 67 || CurrentCharNum == 99) {
                CurrentValue = 18;
            }
            if (CurrentCharNum == 68 || CurrentCharNum == 100) {
                CurrentValue = 19;
            }

            // nwPattern keeps the previous pattern when CurrentValue is 99, but each branch below
            // also requires CurrentValue != 99, so nothing is written for it.
            if (CurrentValue != 99) {
                nwPattern = SetCODABAR[CurrentValue];
            }

            if (localN_Dimension == 3 && CurrentValue != 99) {

                // Example '0', "nnnnnwwn", gives nn, nn, nw, wn, that is "AACI" at ratio 3.
                for (int j = 1; j <= 8; j = j + 2) {
                    if (nwPattern.substring(j - 1, j - 1 + 2).equals("nn")) {
                        PrintableString += "A";
                    }
                    if (nwPattern.substring(j - 1, j - 1 + 2).equals("nw")) {
                        PrintableString += "C";
                    }
                    if (nwPattern.substring(j - 1, j - 1 + 2).equals("wn")) {
                        PrintableString += "I";
                    }
                    if (nwPattern.substring(j - 1, j - 1 + 2).equals("ww")) {
                        PrintableString += "K";
                    }
                }

            } else if (localN_Dimension == 2.5 && CurrentValue != 99) {

                for (int j = 1; j <= 8; j = j + 2) {
                    if (nwPattern.substring(j - 1, j - 1 + 2).equals("nn")) {
                        PrintableString += "W";
                    }
                    if (nwPattern.substring(j - 1, j - 1 + 2).equals("nw")) {
                        PrintableString += "X";
                    }
                    if (nwPattern.substring(j - 1, j - 1 + 2).equals("wn")) {
                        PrintableString += "Y";
                    }
                    if (nwPattern.substring(j - 1, j - 1 + 2).equals("ww")) {
                        PrintableString += "Z";
                    }
                }
            } else if (localN_Dimension == 2 && CurrentValue != 99) {

                for (int j = 1; j <= 8; j = j + 2) {
                    if (nwPattern.substring(j - 1, j - 1 + 2).equals("nn")) {
                        PrintableString += "A";
                    }
                    if (nwPattern.substring(j - 1, j - 1 + 2).equals("nw")) {
                        PrintableString += "B";
                    }
                    if (nwPattern.substring(j - 1, j - 1 + 2).equals("wn")) {
                        PrintableString += "E";
                    }
                    if (nwPattern.substring(j - 1, j - 1 + 2).equals("ww")) {
                        PrintableString += "F";
                    }
                }
            }

        }

        return PrintableString;
    }

    /**
     * Encodes the digits as three letters each between single "n" frame letters, with an optional
     * check digit that brings the digit sum up to a multiple of 10.
     */
    public String FenreVik_Universal_Planet(String DataToEncode, boolean IncludeCheckDigit) {

        String FullDataToEncode = "";
        String OnlyCorrectData = "";
        String PrintableString = "";
        int I = 0,
                StringLength = 0,
                WeightedTotal = 0,
                CheckDigit = 0,
                CurrentCharNum = 0,
                iCD = 0;

        if (DataToEncode.length() == 0) {
            return "";
        }

        FullDataToEncode = DataToEncode;

        WeightedTotal = 0;

        boolean localCheckDigit = IncludeCheckDigit;

        // Indexed by digit value; the check digit uses the same table.
        String[] SetPostnet = {"jmn", "mlo", "mko", "mjn", "lmo", "lln", "lkn", "kmo", "kln", "kkn"};

        StringLength = FullDataToEncode.length();

        for (I = 1; I <= StringLength; I++) {
            if (Character.isDigit(FullDataToEncode.charAt(I - 1))) {
                OnlyCorrectData += FullDataToEncode.charAt(I - 1);
            }
        }

        // Returns "" when the input contains no digit at all.
        if (OnlyCorrectData.length() == 0) {
            return "";
        }

        StringLength = OnlyCorrectData.length();

        PrintableString += "n";

        for (int i = 1; i <= StringLength; i++) {
            CurrentCharNum = Integer.valueOf(OnlyCorrectData.substring(i - 1, i));

            PrintableString += SetPostnet[CurrentCharNum];

            WeightedTotal += CurrentCharNum;
        }

        // Example "123": sum 6, check digit 4; a sum such as 20 gives 0.
        iCD = WeightedTotal % 10;

        if (iCD != 0) {
            CheckDigit = 10 - iCD;
        } else {
            CheckDigit = 0;
        }

        if (localCheckDigit) {
            PrintableString += SetPostnet[CheckDigit];
        }

        PrintableString += "n";
        return PrintableString;
    }

    /**
     * Same layout and check rule as FenreVik_Universal_Planet with a different table, but input
     * without digits still returns the two frame letters, plus the group for check digit 0 when it
     * is requested.
     */
    public String FenreVik_Universal_Postnet(String DataToEncode, boolean IncludeCheckDigit) {

        String FullDataToEncode = "";
        String OnlyCorrectData = "";
        String PrintableString = "";
        int I = 0,
                StringLength = 0,
                WeightedTotal = 0,
                CheckDigit = 0,
                CurrentCharNum = 0,
                iCD = 0;

        if (DataToEncode.length() == 0) {
            return "";
        }

        FullDataToEncode = DataToEncode;

        WeightedTotal = 0;

        boolean lclUseCheckDigit = IncludeCheckDigit;

        // Groups for the digits 0 to 9, indexed by digit value.
        String[] SetPostnet = {"mjo", "jkn", "jln", "jmo", "kjn", "kko", "klo", "ljn", "lko", "llo"};

        StringLength = FullDataToEncode.length();
        for (I = 1; I <= StringLength; I++) {
            if (Character.isDigit(FullDataToEncode.charAt(I - 1))) {
                OnlyCorrectData += FullDataToEncode.charAt(I - 1);
            }
        }

        StringLength = OnlyCorrectData.length();

        PrintableString += "n";

        for (int i = 1; i <= StringLength; i++) {
            CurrentCharNum = Integer.valueOf(OnlyCorrectData.substring(i - 1, i));

            PrintableString += SetPostnet[CurrentCharNum];

            WeightedTotal += CurrentCharNum;
        }

        iCD = WeightedTotal % 10;

        if (iCD != 0) {
            CheckDigit = 10 - iCD;
        } else {
            CheckDigit = 0;
        }

        if (lclUseCheckDigit) {
            PrintableString += SetPostnet[CheckDigit];
        }

        PrintableString += "n";
        return PrintableString;
    }

    /**
     * Adds char 202 in front unless it is already there and encodes with FenreVik_Universal_C128
     * with tilde escapes on; a leading 202 selects the "EBJ" start and is written as value 102.
     */
    public String FenreVik_Universal_UCC128(String DataToEncode) {

        if (DataToEncode.length() == 0) {
            return "";
        }

        String ActualDataToEncode = "";

        int CurrentCharNum = DataToEncode.charAt(0);

        // prefix FNC1 unless the data already starts with FNC1
        if (CurrentCharNum == 202) {
            ActualDataToEncode = DataToEncode;
        } else {
            // Because the right operand is a String, the char 202 is concatenated rather than
            // added numerically.
            ActualDataToEncode = (char) 202 + DataToEncode;
        }

        boolean iTilde = true;

        return FenreVik_Universal_C128(ActualDataToEncode, iTilde);

    }

    /**
     * Accepts a 20-digit tracking string and an optional routing string of 5, 9 or 11 digits,
     * either comma-separated or run together, and returns 65 letters, one per bar, or an error
     * message text in place of the letters.
     */
    public String FenreVik_Universal_OneCode(String DataToEncode) {

        String UserDataEncoded = "";
        // The tables are reallocated below, so the static flags and counts must be cleared too;
        // otherwise GetNof13Table would treat the new zeroed arrays as already built.
        Table2of13InitializedFlag = false;
        Table5of13InitializedFlag = false;
        NumberOf5of13TableEntries = 0;
        NumberOf2of13TableEntries = 0;
        Remainder = 0;
        Table2of13 = new int[TABLE_2_OF_13_SIZE];
        Table5of13 = new int[TABLE_5_OF_13_SIZE];
        CodewordArray = new int[10][2];

        byteArray = new byte[13];

        // One 0 or 1 entry per bar for its upper and its lower half.
        int[] BarTopArray = new int[65];
        int[] BarBottomArray = new int[65];
        // Ten characters; column 1 holds the 13 bits from which the bars are read.
        int[][] CharacterArray = new int[10][2];
        long iRoutingLong = 0;
        int DigitIndex = 0,
                CharacterIndex = 0,
                CodewordIndex = 0,
                BarIndex = 0,

                FrameCheckSequence11BitValue = 0;

        String[] strArray;
        String strTrack = "",
                strRoute = "";

        // String.split drops trailing empty strings, so "tracking," yields one part and goes
        // through the length check below.
        strArray = DataToEncode.split(",");

        if (strArray.length != 2) {

            // A single part must be 20, 25, 29 or 31 characters: 20 tracking digits followed by a
            // routing part of 0, 5, 9 or 11 digits.
            if (strArray.length != 1 || (strArray[0].length() != 20 && strArray[0].length() != 25 && strArray[0].length() != 29 && strArray[0].length() != 31)) {
                return "Incorrectly formed DataToEncode parameter";
            }

            strTrack += strArray[0].substring(0, 20);
            strRoute += strArray[0].substring(20);

        } else {
            strRoute = strArray[1];
            strTrack = strArray[0];
        }
        // Needed for the two-part form, whose lengths are not checked above.
        if (strTrack.length() != 20) {
            return "Incorrectly formatted tracking number";
        }

        //Validate RoutingDigits and TrackingDigits
        for (int i = 0; i < strRoute.length(); i++) {
            if (!Character.isDigit(strRoute.charAt(i))) return "Incorrectly formatted Routing number";
        }

        for (int i = 0; i < strTrack.length(); i++) {
            if (!Character.isDigit(strTrack.charAt(i))) return "Incorrectly formatted tracking number";
        }

        // The second tracking digit is packed in base 5 below, so it must be 0 to 4.
        if (Character.getNumericValue(strTrack.charAt(1)) > 4) {
            return "Incorrectly formatted Barcode Identifier";
        }

        // Routing lengths map onto separate ranges: none gives 0, 5 digits give value + 1, 9
        // digits value + 100001 and 11 digits value + 1000100001. Example "12345" gives 12346.
        if (strRoute.length() == 5) {
            iRoutingLong = Long.valueOf(strRoute);
            iRoutingLong += 1;
        } else if (strRoute.length() == 9) {
            iRoutingLong = Long.valueOf(strRoute);
            iRoutingLong += 100000;
            iRoutingLong += 1;
        } else if (strRoute.length() == 11) {
            iRoutingLong = Long.valueOf(strRoute);
            iRoutingLong += 1000000000;
            iRoutingLong += 100000;
            iRoutingLong += 1;
        } else if (strRoute.length() > 0) {
            return "Incorrectly formed DataToEncode parameter";
        }

        //Build the number in 13 bytes
        // The routing value goes big-endian into the last five bytes, byte 12 least significant;
        // bytes 0 to 7 stay zero from the fresh array.
        byteArray[12] = (byte) iRoutingLong;

        byteArray[11] = (byte) (iRoutingLong >> 8);

        byteArray[10] = (byte) (iRoutingLong >> 16);

        byteArray[9] = (byte) (iRoutingLong >> 24);

        byteArray[8] = (byte) (iRoutingLong >> 32);

        // Horner steps build routing * 10 + tracking digit 0, then * 5 + digit 1, then * 10 + each
        // of the remaining 18 digits, all within the 13-byte number.
        MultiplyBytesByShort(byteArray, 13, (char) 10);

        AddShortToBytes(byteArray, 13, (char) (strTrack.charAt(0) - 48));
        MultiplyBytesByShort(byteArray, 13, (char) 5);

        AddShortToBytes(byteArray, 13, (char) (strTrack.charAt(1) - 48));

        for (DigitIndex = 2; DigitIndex < 20; DigitIndex++) {
            MultiplyBytesByShort(byteArray, 13, (char) 10);
            AddShortToBytes(byteArray, 13, (char) (strTrack.charAt(DigitIndex) - 48));
        }

        // The CRC covers the packed number before it is split into codewords and yields 11 bits.
        FrameCheckSequence11BitValue = GenerateCRC11FrameCheckSequence(byteArray);

        // Both tables must be built before the codeword bases are set, because the bases use the
        // entry counts these calls store.
        if (!GetNof13Table(5, Table5of13ArrayPtr)) {
            return "Table 5 of 13 retrieve error";
        }
        if (!GetNof13Table(2, Table2of13ArrayPtr)) {
            return "Table 2 of 13 retrieve error";
        }
        // Every codeword gets base 1287 + 78 = 1365 except the first (659) and the last (636).
        for (CodewordIndex = 0; CodewordIndex < 10; CodewordIndex++) {
            CodewordArray[CodewordIndex][0] = NumberOf5of13TableEntries + NumberOf2of13TableEntries;
            CodewordArray[CodewordIndex][1] = 0;
        }
        CodewordArray[0][0] = 659;
        CodewordArray[9][0] = 636;
        // Repeated division of the 13 bytes, last codeword first, leaves each remainder in column
        // 1.
        if (!ConvertFromBytesToMultiBase(13, 10)) {
            return "Codeword conversion failed";
        }
        if (CodewordArray[0][1] >= 659) {
            return "Codeword conversion failed1";
        }
        if (CodewordArray[9][1] >= 636) {
            return "Codeword conversion failed2";
        }
        // Doubling keeps the last codeword even, 0 to 1270; bit 10 of the frame check sequence
        // adds 659 to the first, giving 659 to 1317.
        CodewordArray[9][1] = CodewordArray[9][1] * 2;
        if ((FrameCheckSequence11BitValue >> 10) != 0) {
            CodewordArray[0][1] += 659;
        }
        for (CharacterIndex = 0; CharacterIndex < 10; CharacterIndex++) {
            if (CodewordArray[CharacterIndex][1] >= NumberOf5of13TableEntries + NumberOf2of13TableEntries) {
                return "Character Range Error";
            }
            // Codewords below NumberOf5of13TableEntries (1287) pick a value with five bits set;
            // the remaining 78 pick one with two bits set after subtracting 1287.
            if (CodewordArray[CharacterIndex][1] >= NumberOf5of13TableEntries) {
                CharacterArray[CharacterIndex][0] = 0x2000;
                CharacterArray[CharacterIndex][1] = Table2of13[(CodewordArray[CharacterIndex][1] - NumberOf5of13TableEntries)];
            } else {
                CharacterArray[CharacterIndex][0] = 0x2000;
                CharacterArray[CharacterIndex][1] = Table5of13[CodewordArray[CharacterIndex][1]];
            }
        }
        for (CharacterIndex = 0; CharacterIndex < 10; CharacterIndex++) {
            // Bits 0 to 9 of the frame check sequence each invert one character, kept to 13 bits
            // by & 0x1FFF; bit 10 was already used on codeword 0 above.
            if (((1 << CharacterIndex) & FrameCheckSequence11BitValue) != 0) {
                CharacterArray[CharacterIndex][1] = (~CharacterArray[CharacterIndex][1]) & 0x1FFF;
            }
        }
        // Bar i takes bit BarTopCharacterShiftArray[i] of character BarTopCharacterIndexArray[i]
        // for its upper half and the matching bottom entries for its lower half.
        for (BarIndex = 0; BarIndex < 65; BarIndex++) {
            BarTopArray[BarIndex] = (CharacterArray[BarTopCharacterIndexArray[BarIndex]][1] >> BarTopCharacterShiftArray[BarIndex]) & 1;
            BarBottomArray[BarIndex] = (CharacterArray[BarBottomCharacterIndexArray[BarIndex]][1] >> BarBottomCharacterShiftArray[BarIndex]) & 1;
        }
        for (BarIndex = 0; BarIndex < 65; BarIndex++) {
            // Letters by upper and lower bit: 0 and 0 give 's', 0 and 1 'r', 1 and 0 'q', 1 and 1
            // 'p'.
            if (BarTopArray[BarIndex] == 0) {
                if (BarBottomArray[BarIndex] == 0) {
                    UserDataEncoded += 's';
                } else {
                    UserDataEncoded += 'r';
                }
            } else {
                if (BarBottomArray[BarIndex] == 0) {
                    UserDataEncoded += 'q';
                } else {
                    UserDataEncoded += 'p';
                }
            }
        }

        return UserDataEncoded;

    }

    /**
     * Adds Addend to the big-endian number held in ByteArrayPtr.
     */
    static boolean AddShortToBytes(byte[] ByteArrayPtr, int NumberOfBytes, char Addend) {
        int ByteIndex,
                Temp32,
                Carry32;
        // The last two bytes are read and written, so NumberOfBytes must be at least 2.
        if (ByteArrayPtr == null || NumberOfBytes < 1) {
            return false;
        }
        // The low 16 bits take Addend in one step; a sum above 65535 leaves a carry of exactly 1,
        // which ripples up one byte at a time and stops at the first byte that does not overflow.
        // Example last bytes 0xFF 0xFF plus 1 become 0x00 0x00 and carry into the byte before
        // them.
        Temp32 = ByteArrayPtr[NumberOfBytes - 1] & 0xFF;
        Temp32 |= (ByteArrayPtr[NumberOfBytes - 2] & 0xFF) << 8;
        Temp32 += Addend;
        ByteArrayPtr[NumberOfBytes - 1] = (byte) Temp32;
        ByteArrayPtr[NumberOfBytes - 2] = (byte) (Temp32 >> 8);
        Carry32 = Temp32 >> 16;
        ByteIndex = NumberOfBytes - 3;
        while (Carry32 == 1 && ByteIndex >= 0) {
            Temp32 = Carry32 + (ByteArrayPtr[ByteIndex] & 0xFF);
            ByteArrayPtr[ByteIndex] = (byte) Temp32;
            Carry32 = Temp32 >> 8;
            --ByteIndex;
        }
        return true;
    }

    /**
     * Computes the 11 bit CRC frame check sequence over the 13 data bytes.
     */
    static char GenerateCRC11FrameCheckSequence(byte[] ByteArrayPtr) {
        char FrameCheckSequence,
                Data;
        int Bit,
                ByteIndex;
        // Polynomial 0x0F35 and an all-ones 11-bit starting register; the register is masked back
        // to 11 bits after every step.
        char GeneratorPolynomial = 0x0F35;
        FrameCheckSequence = 0x07FF;
        // From byte 0 only its low 6 bits enter: shifting by 5 puts bit 5 at bit 10 (0x0400), and
        // the loop runs 6 times for Bit 2 to 7.
        Data = (char) (ByteArrayPtr[0] << 5);
        for (Bit = 2; Bit < 8; Bit++) {
            if (((FrameCheckSequence ^ Data) & 0x0400) != 0) {
                FrameCheckSequence = (char) ((FrameCheckSequence << 1) ^ GeneratorPolynomial);
            } else {
                FrameCheckSequence <<= 1;
            }
            FrameCheckSequence &= 0x07FF;
            Data <<= 1;
        }
        for (ByteIndex = 1; ByteIndex < 13; ByteIndex++) {
            // Every later byte enters all 8 bits, most significant first, shifted by 3 so bit 7
            // sits at bit 10; 6 + 12 * 8 = 102 bits enter in all.
            Data = (char) (ByteArrayPtr[ByteIndex] << 3);
            for (Bit = 0; Bit < 8; Bit++) {
                if (((FrameCheckSequence ^ Data) & 0x0400) != 0) {
                    FrameCheckSequence = (char) ((FrameCheckSequence << 1) ^ GeneratorPolynomial);
                } else {
                    FrameCheckSequence <<= 1;
                }
                FrameCheckSequence &= 0x07FF;
                Data <<= 1;
            }
        }
        return FrameCheckSequence;
    }

    /**
     * Initializes the N of 13 table on first use and records its entry count.
     */
    private boolean GetNof13Table(int N, int[] TableArrayPtrPtr) {

        boolean result = false;

        // Builds a table only while its static flag is clear, then records the fixed table size as
        // the entry count; any N other than 2 or 5 returns false.
        switch (N) {
            case 2:
                if (Table2of13InitializedFlag || InitializeNof13Table(Table2of13, 2, TABLE_2_OF_13_SIZE)) {
                    TableArrayPtrPtr = Table2of13;
                    NumberOf2of13TableEntries = TABLE_2_OF_13_SIZE;
                    Table2of13InitializedFlag = true;
                    result = true;
                }
                break;
            case 5:
                if (Table5of13InitializedFlag || InitializeNof13Table(Table5of13, 5, TABLE_5_OF_13_SIZE)) {
                    TableArrayPtrPtr = Table5of13;
                    NumberOf5of13TableEntries = TABLE_5_OF_13_SIZE;
                    Table5of13InitializedFlag = true;
                    result = true;
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Fills TableNof13 with all 13 bit values having N bits set; pairs from the
     * front, symmetric values from the back.
     */
    static boolean InitializeNof13Table(int[] TableNof13, int N, int TableLength) {
        int BitIndex,
                BitCount,
                Count,
                Reverse,
                LUT_LowerIndex = 0,
                LUT_UpperIndex = TableLength - 1;
        boolean SymmetricFlag;

        // Counts 0 to 8191 cover every 13-bit value; only values with exactly N bits set go on.
        for (Count = 0; Count < 8192; Count++) {
            BitCount = 0;
            for (BitIndex = 0; BitIndex < 13; BitIndex++) {
                if ((Count & (1 << BitIndex)) != 0) {
                    ++BitCount;
                }
            }
            if (BitCount != N) {
                continue;
            }
            // ReverseShort reverses 16 bits, so for a 13-bit value the three low bits of the
            // result are 0 and >> 3 leaves the 13-bit mirror image. Example Count 1 gives 0x8000
            // >> 3 = 0x1000.
            Reverse = (ReverseShort(Count) >> 3);
            if (Count == Reverse) {
                SymmetricFlag = true;
            } else {
                SymmetricFlag = false;
            }
            // Each non-symmetric pair is stored once, when its smaller member is reached, as two
            // adjacent entries from the front; self-mirrored values fill the table from the back.
            if (Reverse < Count) {
                continue;
            } else {
                if (SymmetricFlag) {
                    TableNof13[LUT_UpperIndex] = Count;
                    --LUT_UpperIndex;
                } else {
                    TableNof13[LUT_LowerIndex] = Count;
                    ++LUT_LowerIndex;
                    TableNof13[LUT_LowerIndex] = Reverse;
                    ++LUT_LowerIndex;
                }
            }
        }
        // Every N-bit value lands in exactly one slot, so the front and back indexes meet exactly
        // when the table has the size counted in TableLength, 1287 slots for N = 5.
        return (LUT_LowerIndex == (LUT_UpperIndex + 1)) ? true : false;
    }

    /**
     * Reverses the lower 16 bits of InputVariable.
     */
    static char ReverseShort(int InputVariable) {

        char Reverse = 0;
        int Index,
                Input = InputVariable;
        // Each step moves the lowest remaining input bit into the bottom of Reverse, so input bit
        // 0 ends at bit 15; input bits above 15 are ignored.
        for (Index = 0; Index < 16; Index++) {
            Reverse <<= 1;
            Reverse |= (char) (Input & 1);
            Input >>= 1;
        }
        return Reverse;
    }

    /**
     * Splits byteArray into codewords using the divisors in CodewordArray.
     */
    private boolean ConvertFromBytesToMultiBase(int NumberOfBytes, int NumberOfNumbers) {
        int NumberIndex;
        boolean result;

        // Runs from the last codeword down to the first, so codeword 9 takes the least significant
        // remainder; each division leaves its quotient in byteArray for the next.
        for (NumberIndex = NumberOfNumbers - 1; NumberIndex >= 0; NumberIndex--) {

            // Casting the base to char keeps it exact because every base is at most 1365.
            if (!(DivideBytesByShort(NumberOfBytes, (char) CodewordArray[NumberIndex][0]))) {
                result = false;
                return result;
            }

            CodewordArray[NumberIndex][1] = Remainder;

        }

        result = true;

        return result;

    }

    /**
     * Divides byteArray by Divisor in place and stores the remainder in Remainder.
     */
    private boolean DivideBytesByShort(int NumberOfBytes, char Divisor) {

        long Temp32;

        int ByteIndex;

        long Remainder32;

        boolean result;

        if (byteArray == null) {
            result = false;
        } else if (NumberOfBytes < 2) {
            result = false;
        } else if (Divisor == 0) {
            result = false;
        } else {

            // With an odd byte count the first byte is divided alone so the rest can be taken as
            // 16-bit pairs; 13 bytes give byte 0 and then the pairs 1-2 up to 11-12.
            if ((NumberOfBytes % 2) == 1) {
                Temp32 = byteArray[0];

                Remainder32 = Temp32 % Divisor;
                Temp32 /= Divisor;
                byteArray[0] = (byte) Temp32;
                ByteIndex = 1;
            } else {
                Remainder32 = 0;
                ByteIndex = 0;
            }
            for (; ByteIndex < NumberOfBytes; ByteIndex += 2) {

                // Long division step: the previous remainder, below Divisor, becomes the high part
                // of a value below Divisor * 65536, so the quotient always fits in the two bytes
                // written back.
                Temp32 = (Remainder32 << 16);

                Temp32 |= ((long) (byteArray[ByteIndex] & 0xFF) << 8);

                Temp32 |= ((long) (byteArray[ByteIndex + 1] & 0xFF));

                Remainder32 = Temp32 % Divisor;

                Temp32 /= Divisor;

                byteArray[ByteIndex] = (byte) (Temp32 >> 8);
                byteArray[ByteIndex + 1] = (byte) Temp32;
            }
            // This static field is the only way the remainder reaches ConvertFromBytesToMultiBase;
            // the failing cases above leave it unchanged.
            Remainder = (char) Remainder32;
            result = true;
        }

        return result;
    }

    /**
     * Multiplies the big-endian number held in byteArray by Multiplicand.
     */
    static boolean MultiplyBytesByShort(byte byteArray[], int NumberOfBytes, char Multiplicand) {
        int ByteIndex;
        int Temp32;
        int Carry32;
        boolean result;

        if (byteArray == null) {
            result = false;
        } else if (NumberOfBytes < 1) {
            result = false;
        } else {
            Carry32 = 0;
            // Multiplies 16 bits at a time from the least significant end; a product plus carry
            // fits in an int, and the bits above 16 become the next carry. For 13 bytes the loop
            // covers pairs 11-12 down to 1-2 and stops with ByteIndex 0.
            for (ByteIndex = NumberOfBytes - 1; ByteIndex > 0; ByteIndex -= 2) {
                Temp32 = byteArray[ByteIndex] & 0xFF;
                Temp32 |= (byteArray[ByteIndex - 1] & 0xFF) << 8;
                Temp32 *= Multiplicand;
                Temp32 += Carry32;
                byteArray[ByteIndex] = (byte) Temp32;
                byteArray[ByteIndex - 1] = (byte) (Temp32 >> 8);
                Carry32 = Temp32 >> 16;
            }

            // With an odd byte count byte 0 is left by the loop and multiplied here, and any carry
            // beyond it is discarded.
            if (ByteIndex == 0) {
                Temp32 = byteArray[0];
                Temp32 *= Multiplicand;
                Temp32 += Carry32;
                byteArray[0] = (byte) (Temp32 & 0xFF);
            }

            result = true;
            }

            return result;
        }
}
