/*
 * Turns a text message into an Aztec 2D symbol and returns it as text lines for a bar code font,
 * in which each letter stands for a column of four modules. fontEncode drives the work through
 * encodeMessage. computeEncodingPath finds the cheapest pattern of mode latches and shifts, and
 * computeLayout picks the layer count and symbol size. encodeData and appendBits turn the pattern
 * into bit-stuffed code words, computeCheckWords adds Reed-Solomon check words, and
 * drawSymbolPattern draws finder, grid, data layers and mode message into a packed bitmap. These
 * steps share state through instance fields such as msgPos, ndata, nwords, gfield and word, so
 * they must run in this order and an instance holds one encoding at a time.
 */
package com.fenrevik.fontencoder.aztec;

import java.io.Serializable;

/**
 * The Java API implementation of the Aztec 2D Bar Code.
 */
public class AztecEncoder implements Serializable
{
    protected static final boolean DemoVersion = true;
    /**
     * Text being encoded, read character by character by nextToken through msgPos; for a rune (ecl
     * 300) drawSymbolPattern parses it as an integer, and fontEncode empties it after each
     * encoding.
     */
    private String msg = "Sample Company, Ltd.";
    /**
     * When non-zero, nextToken turns ESC followed by a digit into token 260, or into an error
     * value if the digits are malformed.
     */
    private int flags = 0;
    /**
     * Mode that a byte run returns to: computeEncodingPath sets it to the mode (0 to 2) that the
     * cheapest byte shift started from, or to upper mode when it started from punctuation or digit
     * mode.
     */
    private int backto;
    /**
     * 0 means automatic sizing, 1 to 99 a percentage of error correction words, 101 to 104 a
     * compact symbol of that many layers minus 100, 201 to 232 a full-range symbol of that many
     * layers minus 200, and 300 a rune; see computeLayout.
     */
    public int ecl = 0;
    public boolean readerInit = false;
    /**
     * Above 1 the message is split over that many symbols drawn side by side, each starting with a
     * structured append header.
     */
    public int numOfSym = 1;
    /**
     * Identifier text that the structured append header puts between two spaces before the
     * position and count letters.
     */
    public String msgApp = "";
    private int[][] bitmap;
    /**
     * Chosen mode pattern as characters, zero-terminated: latch or shift letters and decimal run
     * lengths, read back by nextTokenFromPattern.
     */
    private char bpat[] = new char[2048];
    /**
     * Non-zero for a full-range symbol (bigger bulls-eye, reference grid, 40-bit mode message),
     * zero for a compact one.
     */
    private int core = 0;
    /**
     * Centre module of the symbol being drawn; setModule adds these to its relative coordinates,
     * and encodeMessage moves centerx right for each further symbol.
     */
    private int centery = 0;
    private int centerx = 0;
    private int nlayers = 0;
    /**
     * Set by computeLayout as a capacity in bits; encodeMessage divides it into a count of code
     * words while it encodes.
     */
    private int nwords = 0;
    /**
     * Holds the bit length from computeEncodingPath, then, inside encodeData and appendBits, the
     * index of the code word being built, and at the end the data word count written into the mode
     * message.
     */
    private int ndata = 0;
    /**
     * Number of check words, nwords minus data words; fewer than 2 means the data does not fit.
     */
    private int ncheck = 0;
    /**
     * Field size, a power of two, one above the largest code word value; ppoly is the polynomial
     * computeCheckWords uses to reduce products in this field.
     */
    private int gfield = 0;
    private int ppoly = 0;
    /**
     * Sized for the largest symbol: 32 full-range layers hold 19968 bits, or 1664 12-bit words,
     * plus the word after the check words that computeCheckWords reads.
     */
    private int word[] = new int[1665];
    /**
     * Index of the next unread character of msg.
     */
    private int msgPos = 0;
    /**
     * Structured append header that nextToken reads before the message, zero-terminated;
     * encodeMessage rebuilds it for each symbol.
     */
    private char symbolText[] = new char[50];
    private int symbolPos = 0;
    /**
     * Bit budget for each symbol except the last when the message is split.
     */
    private int symmax = 0;
    private int cols = 0;
    private int rows = 0;
    /**
     * These per-mode arrays are indexed 0 upper, 1 lower, 2 mixed, 3 punctuation, 4 digit, 5 byte.
     * len holds the bit cost of the cheapest path so far that ends in that mode, and ndat holds
     * the characters in its current run not yet written into its pattern. flen and fndat are the
     * values after the next token.
     */
    private int len[] = new int[6];
    private int flen[] = new int[6];
    private int ndat[] = new int[6];
    private int fndat[] = new int[6];
    /**
     * Pattern text of the cheapest path ending in each mode; fpat holds the version after the next
     * token.
     */
    private String segmentPatterns[] = new String[6];
    private String fpat[] = new String[6];
    /**
     * idx and bitMask are the word and bit cursor used by placeBitForward and placeBitReverse.
     */
    private int idx = 0;
    private int bitMask = 0;
    /**
     * Read position in bpat.
     */
    private int tokenPos = 0;
    /**
     * Antilog and log tables of the current field, sized above the largest field of 4096 elements.
     */
    private int log[] = new int[5000];
    private int alog[] = new int[5000];
    protected int currentX = 0;
    protected int currentY = 0;
    private int extraHeight = 0;
    public int dotPixels = 0;
    public int leftMargin = 0;
    public int topMargin = 0;
    public boolean applyTilde = false;
    public boolean reBuild = true;
    private String internalCode = "";

    /**
     * Replaces each ~dNNN sequence with the character of that decimal code.
     *
     * @param s - text with tilde sequences
     * @return the decoded text
     */
    public static String decodeTildes (String s)
    {
        int i, len;
        boolean bIsNorm;
        char oc;
        String returnCode = "";

        len = s.length();
        bIsNorm = true;
        for (i = 0; i < len; i++)
        {
            oc = s.charAt(i);
            if (oc == '~')
            {
                if (i < len - 1)
                {
                    // A tilde sequence needs four more characters, 'd' and three digits, so "~d65"
                    // at the end of the text is copied unchanged.
                    if (s.charAt(i + 1) == 'd' && i < len - 4)
                    {
                        String tmp = s.substring(i + 2, i + 5);
                        int nc;

                        try
                        {
                            nc = Integer.parseInt(tmp);

                            // Codes above 255 are clamped, so "~d300" gives character 255;
                            // "A~d065B" gives "AAB".
                            if (nc > 255)
                                nc = 255;

                            returnCode += (char) nc;
                            // Skips 'd' and the three digits; the loop's own increment moves past
                            // the last one.
                            i += 4;
                            bIsNorm = false;
                        }

                        catch (Exception ex)
                        {
                            System.err.println("Error in Apply Tilde "
                                        + ex.toString());
                            // On unparsable digits the tilde is kept and 'd' and the digits are
                            // then copied as plain text by the following iterations.
                            bIsNorm = true;
                        }
                    }
                    else
                    {
                        bIsNorm = true;
                    }

                    // A tilde not followed by a usable sequence is kept, and the character after
                    // it is handled on the next iteration.
                    if (bIsNorm)
                        returnCode += '~';
                }
                else
                {
                    // A trailing tilde is kept.
                    returnCode += '~';
                }
            }
            else
            {
                returnCode += oc;
            }
        }

        return (returnCode);
    }

    /**
     * Expands the packed bitmap bytes into one int per module.
     *
     * @param bitmap - rows x cols target array
     * @param data - packed bitmap, eight modules per element
     */
    private void unpackBitmap (int[][] bitmap, int[] data)
    {
        int column, row, baseColumn, bitNum, value;

        value = 0;
        baseColumn = 0;
        bitNum = 0;

        // Each row starts on a fresh element because column 0 is a multiple of 8, matching the
        // (cols + 7) / 8 row stride setModule uses; for 19 columns each row takes 3 elements and
        // the last 5 bits of the third are unused.
        for (row = 0; row < this.rows; row++)
        {
            for (column = 0; column < this.cols; column++)
            {
                if (column % 8 == 0)
                {
                    value = data[baseColumn]; //get 8 pixels in a byte
                    baseColumn++;
                    // Bits are read from the high end, so bit 128 is the leftmost module of the
                    // group, as setModule writes it.
                    bitNum = 128;
                }
                if (column < this.cols)
                {
                    if ((value & bitNum) != 0)
                        bitmap[row][column] = 1;
                    else
                        bitmap[row][column] = 0;

                    bitNum >>= 1;
                }
            }
        }
    }

    /**
     * Encodes the message, raising the error correction level until it fits,
     * and draws the symbols into a packed bitmap.
     *
     * @param core - not used
     * @param zones - non-zero to draw the symbols
     * @return the packed bitmap, empty if the message does not fit
     */
    private int[] encodeMessage (int core, int zones)
    {

        // inc first flags success and then becomes the size of the returned bitmap in elements.
        int inc = 1;
        // encodeMessage may raise ecl while searching for a fitting size; the caller's value is
        // restored before returning.
        int eclReset = this.ecl;
        for (int i = 0; i < symbolText.length; i++)
            symbolText[i] = 0;

        // A rune (ecl 300) carries no mode pattern, so the path search is skipped and
        // computeLayout sizes it directly.
        if (this.ecl != 300)
        {
            msgPos = 0;
            // A 20000-bit limit lets the search run to the end of the message, leaving its total
            // bit cost in ndata for computeLayout.
            if (computeEncodingPath(20000) == 0)
                inc = 0;
        }

        if (inc != 0)
        {
            int retry;
            do
            {
                retry = 0;
                inc = computeLayout();
                // The header is rebuilt for every trial layout because encodeData reads it through
                // nextToken.
                if (inc != 0 && this.nlayers != 0)
                {
                    for (int j = 0; j < this.symbolText.length; j++)
                        this.symbolText[j] = 0;

                    if (this.numOfSym > 1)
                    {

                        if (this.msgApp.length() != 0)
                        {
                            for (int j = 0; j < this.symbolText.length; j++)
                            {
                                if (this.symbolText[j] == 0)
                                {
                                    System.arraycopy(" ".toCharArray(), 0, this.symbolText, j, " ".length());
                                    break;
                                }
                            }
                            for (int j = 0; j < this.symbolText.length; j++)
                            {
                                if (this.symbolText[j] == 0)
                                {
                                    System.arraycopy(this.msgApp.toCharArray(), 0, this.symbolText, j, this.msgApp
                                                .length());
                                    break;
                                }
                            }
                            for (int j = 0; j < this.symbolText.length; j++)
                            {
                                if (this.symbolText[j] == 0)
                                {
                                    System.arraycopy(" ".toCharArray(), 0, this.symbolText, j, " ".length());
                                    break;
                                }
                            }
                        }

                        // Position letter starting at 'A' followed by the count letter; 3 symbols
                        // give "AC" for the first symbol.
                        String temp = "";
                        temp += ("AA".charAt(0));
                        temp += (char) ("AA".charAt(1) + (this.numOfSym - 1));
                        for (int j = 0; j < this.symbolText.length; j++)
                        {
                            if (this.symbolText[j] == 0)
                            {

                                System.arraycopy(temp.toCharArray(), 0, this.symbolText, j, temp.length());
                                break;
                            }
                        }

                    }
                    // nwords is in bits here and is divided into words below; keeping the bit
                    // count lets a retry start from the same capacity.
                    int nwords_i = this.nwords;

                    // Word size follows the layer count: 6 bits up to 2 layers, 8 up to 8, 10 up
                    // to 22 and 12 beyond, each with its own field and polynomial.
                    if (this.nlayers <= 2)
                    {
                        this.nwords /= 6;
                        this.gfield = 64;
                        this.ppoly = 67;
                    }
                    else if (this.nlayers <= 8)
                    {
                        this.nwords /= 8;
                        this.gfield = 256;
                        this.ppoly = 301;
                    }
                    else if (this.nlayers <= 22)
                    {
                        this.nwords /= 10;
                        this.gfield = 1024;
                        this.ppoly = 1033;
                    }
                    else
                    {
                        this.nwords /= 12;
                        this.gfield = 4096;
                        this.ppoly = 4201;
                    }

                    do
                    {
                        msgPos = 0;
                        retry = 0;
                        if (this.numOfSym > 1)
                        {
                            // Every symbol but the last takes a chunk of about symmax bits; msgPos
                            // carries on from where the previous chunk's encodeData stopped.
                            for (int j = 1; j < this.numOfSym; j++)
                            {
                                if (inc != 0)
                                {
                                    computeEncodingPath(this.symmax);
                                    encodeData();
                                    // Fewer than 2 check words means the chunk does not fit the
                                    // chosen layout.
                                    if (this.ncheck < 2)
                                        inc = 0;
                                }
                            }
                            if (inc != 0)
                            {
                                computeEncodingPath(20000);
                            }
                        }
                        if (inc != 0)
                        {
                            encodeData();
                            if (this.ncheck < 2)
                            {
                                // With a fixed layer count and several symbols, the split is
                                // retried with symmax one bit higher instead of changing the size.
                                if (this.ecl >= 100 && this.numOfSym > 1)
                                {
                                    this.symmax++;
                                    retry = 1;
                                }
                                else
                                {
                                    inc = 0;
                                }
                            }

                        }

                    }
                    while (retry != 0);
                    // Restores the bit capacity so that computeLayout or the drawing pass below
                    // can divide it again.
                    this.nwords = nwords_i;

                }
                // An automatic level that does not fit jumps from 0 to 24 percent and then rises
                // one step per try up to 99, each try making computeLayout ask for more capacity;
                // levels 99 and above and fixed sizes are not retried.
                if (inc == 0 && this.ecl < 99)
                {
                    if (this.ecl != 0)
                    {
                        this.ecl++;
                    }
                    else
                    {
                        this.ecl = 24;
                    }

                    retry = 1;
                }

            }
            while (retry != 0);
        }
        // An empty array signals failure to fontEncode.
        int[] bitMap = new int[inc];
        if (inc != 0 && zones != 0)
        {
            if (this.nlayers != 0)
            {
                int j, k;
                for (int l = 0; l < this.symbolText.length; l++)
                    this.symbolText[l] = 0;
                if (this.numOfSym > 1)
                {
                    if (this.msgApp.length() != 0)
                    {
                        for (j = 0; j < this.symbolText.length; j++)
                        {
                            if (this.symbolText[j] == 0)
                            {
                                System.arraycopy(" ".toCharArray(), 0, this.symbolText, j, " ".length());
                                break;
                            }
                        }
                        for (j = 0; j < this.symbolText.length; j++)
                        {
                            if (this.symbolText[j] == 0)
                            {
                                System.arraycopy(this.msgApp.toCharArray(), 0, this.symbolText, j, this.msgApp
                                            .length());
                                break;
                            }
                        }
                        for (j = 0; j < this.symbolText.length; j++)
                        {

                            if (this.symbolText[j] == 0)
                            {
                                System.arraycopy(" ".toCharArray(), 0, this.symbolText, j, " ".length());
                                break;
                            }
                        }
                    }
                    String temp = "";
                    temp += ("AA".charAt(0));
                    temp += (char) ("AA".charAt(1) + (this.numOfSym - 1));

                    for (j = 0; j < this.symbolText.length; j++)
                    {

                        if (this.symbolText[j] == 0)
                        {
                            System.arraycopy(temp.toCharArray(), 0, this.symbolText, j, temp.length());
                            break;
                        }
                    }

                }
                // The drawing pass repeats the header and word size setup of the trial pass, since
                // the trial pass restored nwords to bits.
                if (this.nlayers <= 2)
                {
                    this.nwords /= 6;
                    this.gfield = 64;
                    this.ppoly = 67;
                }
                else if (this.nlayers <= 8)
                {
                    this.nwords /= 8;
                    this.gfield = 256;
                    this.ppoly = 301;
                }
                else if (this.nlayers <= 22)
                {
                    this.nwords /= 10;
                    this.gfield = 1024;
                    this.ppoly = 1033;
                }
                else
                {
                    this.nwords /= 12;
                    this.gfield = 4096;
                    this.ppoly = 4201;
                }

                this.msgPos = 0;
                if (this.numOfSym > 1)
                {
                    for (k = 1; k < this.numOfSym; k++)
                    {
                        computeEncodingPath(this.symmax);
                        encodeData();
                        if (computeCheckWords() != 0)
                        {
                            drawSymbolPattern(bitMap);
                            // The next symbol is centred one symbol width plus one blank column
                            // further right; with 15-module symbols centerx goes from 7 to 23.
                            this.centerx += this.rows + 1;
                            for (j = 0; j < this.symbolText.length; j++)
                            {
                                if (this.symbolText[j] == 0)
                                {
                                    // The position letter sits two characters before the end of
                                    // the header, so "AC" becomes "BC" and then "CC".
                                    int index = j - 2;
                                    int cid = (this.symbolText[index] + 1);
                                    this.symbolText[index] = (char) cid;
                                    break;
                                }
                            }

                        }
                    }

                    // The last symbol takes whatever remains of the message.
                    computeEncodingPath(20000);
                }
                encodeData();
                if (computeCheckWords() == 0)
                {
                    inc = 0;
                }
            }
            if (inc != 0)
            {
                // The last or only symbol is drawn after its check words are in place;
                // drawSymbolPattern overwrites the first words with the mode message.
                drawSymbolPattern(bitMap);
            }
        }

        // Restores the level the caller set, undoing automatic raises.
        this.ecl = eclReset;
        return (bitMap);
    }

    /**
     * Finds the shortest mode switching pattern for the message, stopping once
     * the encoded length reaches maxsize bits.
     *
     * @param maxsize - bit length at which to stop
     * @return 1 on success, 0 if the message cannot be encoded
     */
    private int computeEncodingPath (int maxsize)
    {
        int inc = 1;

        int ctok = 0;
        // ncodes[from][to] is the bit cost of latching between modes: upper to lower is one 5-bit
        // latch, upper to punctuation 10 (mixed then punctuation), and digit to lower 9 (4-bit
        // upper latch then 5-bit lower latch). Leaving byte mode costs nothing because a byte run
        // returns to its mode by itself.
        int ncodes[][] = { {0, 5, 5, 10, 5, 10}, {10, 0, 5, 10, 5, 10}, {5, 5, 0, 5, 10, 10}, {5, 10, 10, 0, 10, 15},
                    {4, 9, 9, 14, 0, 14}, {0, 0, 0, 0, 0, 0}};

        // Bits per character in each mode: 5 in the text modes, 4 in digit mode and 8 in byte
        // mode.
        int lscodes[] = {5, 5, 5, 5, 4, 8};
        // The start position is saved so that encodeData can read the same characters again after
        // the search.
        int msgpos_i = this.msgPos;
        this.symbolPos = 0;

        for (int i = 0; i < 6; i++)
        {
            // 30000 stands for an unreached mode; only upper mode, the start mode, begins at cost
            // 0.
            this.len[i] = 30000;
            this.segmentPatterns[i] = "";
            this.fpat[i] = "";
            this.ndat[i] = 0;
        }
        this.len[0] = 0;
        this.backto = 1;
        int mlli = 0;

        // Stops once the cheapest path reaches maxsize bits, which is how a message is cut into
        // symbol chunks; the last token may push it past the limit.
        while (this.len[mlli] < maxsize)
        {
            ctok = nextToken();
            if (ctok >= 0)
            {
                // A cheaper byte path also makes the mode it returns to cheaper, at no latch cost.
                if (this.len[5] < this.len[this.backto])
                {
                    transitionPattern(5, this.backto);
                    this.len[this.backto] = (this.len[5] + ncodes[5][this.backto]);
                }
                // Relaxes every latch: mode pp is taken over when reaching it from mode p is
                // cheaper, and reaching byte mode records where the byte run must return.
                for (int p = 0; p < 5; p++)
                {
                    for (int pp = 0; pp < 6; pp++)
                    {
                        if (this.len[pp] > (this.len[p] + ncodes[p][pp]))
                        {
                            transitionPattern(p, pp);
                            this.len[pp] = (this.len[p] + ncodes[p][pp]);
                            if (pp == 5)
                            {
                                if (p <= 2)
                                    this.backto = p;
                                else
                                    this.backto = 0;
                            }
                        }
                    }
                }

                for (int i = 0; i < 6; i++)
                    this.flen[i] = 30000;
                int extrabits = 0;
                for (int ii = 0; ii < 6; ii++)
                {
                    // For each mode that can encode the token, the path is extended by one
                    // character; modes that cannot stay at 30000 unless a shift below reaches
                    // them.
                    int code = lookupCode(ctok, ii);
                    if (code != 0)
                    {
                        this.fpat[ii] = this.segmentPatterns[ii];
                        this.fndat[ii] = (this.ndat[ii] + 1);
                        this.flen[ii] = (this.len[ii] + lscodes[ii]);
                        // The 32nd byte of a run costs 11 more bits because encodeData then writes
                        // the run length as 5 zero bits plus 11 bits instead of 5.
                        if (ii == 5 && this.fndat[5] == 32)
                            this.flen[5] = (this.flen[5] + 11);
                        // Code 257 is the punctuation FLG code: 3 bits of digit count, then 4 bits
                        // for each digit '1' to '7' that follows.
                        if (code == 257)
                        {
                            this.flen[ii] = (this.flen[ii] + 3);

                            int mn = nextToken();
                            extrabits = 3;
                            if (mn > 48 && mn < 56)
                            {
                                while (mn > 48)
                                {

                                    this.flen[ii] = (this.flen[ii] + 4);
                                    extrabits += 4;
                                    mn--;
                                    nextToken();
                                }
                            }
                        }
                        else
                        {
                            // A pair token such as CR LF holds two codes, so it costs two
                            // characters and counts as two in the run.
                            if (code > 257)
                            {
                                this.flen[ii] = (this.flen[ii] + lscodes[ii]);
                                this.fndat[ii]++;
                                if (ii == 5 && this.fndat[5] == 32)
                                    this.flen[5] = (this.flen[5] + 11);
                            }
                        }
                    }

                }

                // A character of upper mode may be reached from lower or digit mode by a
                // single-character upper shift: 5 + 5 bits from lower, 4 + 5 bits from digit mode.
                if (lookupCode(ctok, 0) != 0)
                {
                    if (this.flen[1] > (10 + this.len[1]))
                        extendPattern(1, "u", 10);
                    if (this.flen[4] > (9 + this.len[4]))
                        extendPattern(4, "u", 9);
                }
                // A punctuation character may be reached by a punctuation shift from the first
                // three modes (10 bits) or from digit mode (9 bits), plus any FLG digit bits.
                if (lookupCode(ctok, 3) != 0)
                {
                    for (int i = 0; i < 3; i++)
                    {
                        if (this.flen[i] > (10 + this.len[i]) + extrabits)
                            extendPattern(i, "p", (extrabits + 10));
                    }
                    if (this.flen[4] > (9 + this.len[4]) + extrabits)
                        extendPattern(4, "p", (extrabits + 9));
                }

                // Adopts the new costs and picks the cheapest mode for the loop test and the final
                // pattern.
                mlli = 0;
                for (int i = 0; i < 6; i++)
                {
                    this.len[i] = this.flen[i];
                    if (this.len[i] < this.len[mlli])
                        mlli = i;
                    this.ndat[i] = this.fndat[i];
                    this.segmentPatterns[i] = this.fpat[i];
                    // Gives up when a pattern grows past 2044 characters, keeping the result plus
                    // its final run count inside the 2048-character bpat.
                    if (this.segmentPatterns[i].length() > 2044)
                        return 0;
                }
            }
            else
            {
                break;
            }

        }

        // -2 comes from nextToken on a malformed ESC sequence; -1, the end of input, ends the
        // search normally.
        if (ctok == -2)
        {
            inc = 0;
        }
        else
        {
            // Appends the pending run length, since patterns store run counts only when a latch or
            // shift follows.
            if (this.ndat[mlli] != 0)
            {
                this.segmentPatterns[mlli] += this.ndat[mlli];
            }

            // bpat is zeroed first so the copied pattern is zero-terminated for encodeData.
            char tpat[] = this.segmentPatterns[mlli].toCharArray();
            for (int i = 0; i < this.bpat.length; i++)
                this.bpat[i] = 0;

            System.arraycopy(tpat, 0, this.bpat, 0, tpat.length);

            // ndata becomes the total bit cost of the cheapest path, the input to computeLayout.
            this.ndata = this.len[mlli];
            this.msgPos = msgpos_i;

        }

        return inc;

    }

    /**
     * Rounds a bit capacity down to a whole number of code words of the size
     * used for that capacity.
     *
     * @param nwords (int) - bit capacity
     */
    private static int alignWordCount (int nwords)
    {
        // Subtracts the remainder for the word size of that capacity: 6 bits up to 382, 8 up to
        // 2046, 10 up to 10234 and 12 above; one compact layer of 104 bits gives 102.
        return (nwords
                    - (nwords % ((nwords <= 382) ? 6 : ((nwords <= 2046) ? 8 : ((nwords <= 10234) ? 10 : 12)))));
    }

    /**
     * @return int - total number of elements in bit map
     */
    private int computeLayout ()
    {

        if (this.numOfSym > 1)
        {
            // Each symbol gets an equal share plus 20 bits for the latches and two header letters,
            // and an identifier adds 10 bits for its spaces and 5 per character; 300 bits over 2
            // symbols with identifier "AB" gives 190, and symmax becomes 180.
            this.ndata = this.ndata / this.numOfSym + 20;
            if (this.msgApp.length() != 0)
                this.ndata += (10 + this.msgApp.length() * 5);
            this.symmax = (this.ndata - 10);
        }

        this.nwords = 0;
        this.nlayers = 0;
        this.core = 0;

        if (this.ecl < 100)
        {
            int nwordstmp;

            // Automatic level: capacity is the data plus 18 bits divided by 0.77, so 100 data bits
            // ask for 153.
            if (this.ecl == 0)
            {
                nwordstmp = (int) (((float) (this.ndata + 18)) / 0.77D);
            }
            else
            {
                // Integer ceiling of ndata * ecl / (100 - ecl) added to the data, so ecl of the
                // capacity is left for checks; at 50 percent 100 data bits ask for 200.
                nwordstmp = this.ndata
                            + (this.ecl * this.ndata + 99 - this.ecl) / (100 - this.ecl);
            }

            // Compact symbols are tried first for up to 608 bits; with reader initialisation only
            // when one compact layer of 102 usable bits is enough.
            if ((!this.readerInit && this.ndata <= 512 && nwordstmp <= 608) || nwordstmp <= 102)
            {
                do
                {
                    // Compact layer n adds 32 * (n + 2) + 8 bits: 104, 136, 168 and 200, for 608
                    // bits in four layers.
                    this.nlayers++;
                    this.nwords += ((this.nlayers + 2) << 5) + 8;
                }
                while (alignWordCount(this.nwords) < nwordstmp);
            }
            else
            {
                do
                {
                    // Full-range layer n adds 32 * (n + 3) bits, 128 for the first.
                    this.nlayers++;
                    this.nwords += ((this.nlayers + 3) << 5);
                }
                while (alignWordCount(this.nwords) < nwordstmp);

                // Full-range symbols allow up to 32 layers, or 22 with reader initialisation; more
                // leaves nwords at 0 so the size fails.
                if ((!this.readerInit && this.nlayers <= 32) || this.nlayers <= 22)
                    this.core = 1;
                else
                    this.nwords = 0;
            }
        }
        else
        {
            if (this.ecl >= 101 && this.ecl <= 104)
            {
                this.core = 0;
                this.nlayers = this.ecl - 100;
            }
            else if (this.ecl >= 201 && this.ecl <= 232)
            {
                this.core = 1;
                this.nlayers = this.ecl - 200;
            }
            else if (this.ecl == 300)
            {
                // A rune is a single compact core with no layers and 7 mode message words.
                this.numOfSym = 1;
                this.nwords = 7;
            }
            // Reader initialisation limits a fixed size to one compact layer or 22 full-range
            // layers; a larger size clears nlayers, which leaves nwords at 0.
            if (this.readerInit && ((this.core == 0 && this.nlayers > 1) || this.nlayers > 22))
                this.nlayers = 0;
            if (this.nlayers != 0)
            {

                for (int i = 1; i <= this.nlayers; i++)
                    if (this.core != 0)
                        this.nwords += ((i + 3) << 5);
                    else
                        this.nwords += ((i + 2) << 5) + 8;

                // A fixed size too small for the data fails instead of growing.
                if (alignWordCount(this.nwords) < this.ndata)
                    this.nwords = 0;
            }

        }

        if (this.nwords != 0)
        {
            if (this.core == 0)
            {
                // Compact symbols are 4 modules wider per layer around an 11-module core, so 2
                // layers give 19.
                this.rows = (this.nlayers << 2) + 11;
            }
            else
            {
                this.rows = (this.nlayers << 2) + 15;
                // Full-range symbols add two grid lines each time the size passes another 30
                // modules: 5 layers give 35, plus 2 for 37.
                this.rows += (this.rows - 2) / 30 * 2;
            }
            // Symbols sit side by side with one blank column between them; 3 symbols of 19 modules
            // give 59 columns.
            this.cols = this.numOfSym * this.rows + this.numOfSym - 1;
            this.centery = (this.rows >> 1);
            this.centerx = this.centery;
        }

        // Size of the packed bitmap: whole elements of eight modules per row times the rows, or 0
        // when no size fits.
        return ((this.nwords != 0) ? (((this.cols + 7) >> 3) * this.rows) : 0);
    }

    /**
     * Encodes the next message token in the given mode. Worker method for encodeData().
     *
     * @param cset - mode index
     * @return 1 if the token held two codes, else 0
     */
    private int encodeCharRun (int cset)
    {

        // Each token of the run is written with lookupCode's value minus one, in the width of the
        // current mode; tokens the mode cannot encode write nothing.
        int lscodes[] = {5, 5, 5, 5, 4, 8};
        int code, ntmp;
        code = lookupCode(nextToken(),
                    cset);

        if (code > 0)
            appendBits(lscodes[cset], code - 1);

        // For FLG the next token is the digit count character; its value minus 48 is written in 3
        // bits, and that many digits follow in 4-bit digit codes.
        if (code == 257)
        {
            ntmp = nextToken() - 48;
            appendBits(3, ntmp);
            if (ntmp > 0 && ntmp < 8)
            {
                for (int p = ntmp; p > 0; p--)
                {
                    int ccc = lookupCode(nextToken(),
                                4);
                    if (ccc > 0)
                        appendBits(4, ccc - 1);
                }
            }
            else
            {
                return 0;
            }
        }
        else if (code > 257)
        {
            // A pair token stores its second code in the high byte plus one; CR LF in mixed mode
            // is 3087, which writes 14 and then 11.
            appendBits(lscodes[cset], (code >> 8) - 1);
            return 1;
        }

        return 0;
    }

    /**
     * Reads the next token of the mode pattern; a run of digits becomes 256
     * plus its value.
     */
    private int nextTokenFromPattern ()
    {
        // A digit run becomes 256 plus its value, so "12" gives 268, which encodeData takes as a
        // run of 12 characters.
        int c = this.bpat[this.tokenPos++];
        if (c >= 48 && c <= 57)
        {
            c -= 48;
            while (this.bpat[this.tokenPos] >= 48 && this.bpat[this.tokenPos] <= 57)
                c = c * 10 + this.bpat[this.tokenPos++] - 48;

            c += 256;
        }

        return c;
    }

    /**
     * Reads the next character, taking the pending symbol header text before
     * the message. CR LF, ". ", ", " and ": " become 256 to 259.
     *
     * @return the token, or a negative value at the end or on an error
     */
    private int nextToken ()
    {
        int c;

        // The structured append header is read before any message character; its zero terminator
        // sends reading on to msg.
        if (this.symbolText[this.symbolPos] != 0)
        {
            c = this.symbolText[this.symbolPos++];
            // CR LF, ". ", ", " and ": " each become one token, 256 to 259, because punctuation
            // mode encodes each pair as a single code.
            if (c == 13 && this.symbolText[this.symbolPos] == 10)
            {
                c = 256;
                this.symbolPos++;
            }
            if (c == 46 && this.symbolText[this.symbolPos] == 32)
            {

                c = 257;
                this.symbolPos++;
            }
            if (c == 44 && this.symbolText[this.symbolPos] == 32)
            {
                c = 258;
                this.symbolPos++;
            }
            if (c == 58 && this.symbolText[this.symbolPos] == 32)
            {
                c = 259;
                this.symbolPos++;
            }
            if (this.flags == 1)
            {
                if (c == 27)
                {
                    // ESC followed by '0' is a FLG with no digits; '1' to '6' need that many
                    // digits after it; ESC ESC skips the second ESC; anything else is an error.
                    switch (this.msg.charAt(this.msgPos))
                    {
                        case 48:
                            c = 260;
                            break;

                        case 49:

                        case 50:

                        case 51:

                        case 52:

                        case 53:

                        case 54:
                            int j = 1;
                            for (int i = 1; i <= this.msg.charAt(this.msgPos) - 48; i++)
                                if (this.msg.charAt(this.msgPos + i) < 48 || this.msg.charAt(this.msgPos + i) > 57)
                                {
                                    j = 10;
                                    break;
                                }

                            if (j < 10)
                            {
                                c = 260;
                                break;

                            }
                            else
                            {
                                c = -1;
                                break;

                            }
                        case 27:
                            this.msgPos++;
                            break;

                        default:
                            c = -1;
                            break;
                    }
                }

            }
        }
        else if (this.msgPos < this.msg.length())
        {
            c = this.msg.charAt(this.msgPos++);
            // Pairs are only checked while a following character exists, so a final CR stays a
            // single token.
            if (this.msgPos < this.msg.length())
            {

                if (c == 13 && this.msg.charAt(this.msgPos) == 10)
                {
                    c = 256;
                    this.msgPos++;

                }

                if (c == 46 && this.msg.charAt(this.msgPos) == 32)
                {
                    c = 257;
                    this.msgPos++;

                }
                if (c == 44 && this.msg.charAt(this.msgPos) == 32)
                {
                    c = 258;
                    this.msgPos++;
                }

                if (c == 58 && this.msg.charAt(this.msgPos) == 32)
                {
                    c = 259;
                    this.msgPos++;
                }
                if (this.flags != 0)
                {
                    if (c == 27)
                    {
                        switch (this.msg.charAt(this.msgPos))
                        {
                            case 48:
                                c = 260;
                                break;

                            case 49:

                            case 50:

                            case 51:

                            case 52:

                            case 53:

                            case 54:
                                int j = 1;
                                for (int i = 1; i <= this.msg.charAt(this.msgPos) - 48; i++)
                                    if (this.msg.charAt(this.msgPos + i) < 48 || this.msg.charAt(this.msgPos + i) > 57)
                                    {
                                        j = 10;
                                        break;
                                    }

                                if (j < 10)
                                {
                                    c = 260;
                                    break;
                                }
                                else
                                {
                                    // -2 aborts computeEncodingPath, which then returns 0.
                                    c = -2;
                                    break;

                                }
                            case 27:
                                this.msgPos++;
                                break;

                            default:

                                c = -2;
                                break;

                        }
                    }

                }

            }
        }
        else
        {
            c = -1;
        }
        return c;
    }

    /**
     * Returns the code of a token in the given mode plus one, or 0 if the mode
     * cannot encode it. Values above 257 hold two codes.
     *
     * @param c - token
     * @param cset - mode index
     */
    private int lookupCode (int c, int cset)
    {

        // Returns the code plus one so that 0 can mean not encodable: 'A' in upper mode gives 3
        // and is written as code 2, and space gives 2 for code 1 in every text mode.
        switch (cset)
        {
            case 0:
                if (c == 32)
                    return 2;
                if (c >= 65 && c <= 90)
                    return c - 65 + 3;
                break;

            case 1:
                if (c == 32)
                    return 2;
                if (c >= 97 && c <= 122)
                    return c - 97 + 3;
                break;

            case 2:
                if (c == 32)
                    return 2;
                if (c >= 1 && c <= 13)
                    return c - 1 + 3;
                if (c >= 27 && c <= 31)
                    return c - 27 + 16;
                if (c == 64)
                    return 21;
                if (c == 92)
                    return 22;
                if (c >= 94 && c <= 96)
                    return c - 94 + 23;
                if (c == 124)
                    return 26;
                if (c == 126)
                    return 27;
                if (c == 127)
                    return 28;
                if (c == 256)
                    return 3087;
                break;

            case 3:
                // 260 maps to 257, the marker computeEncodingPath and encodeCharRun use for a FLG
                // sequence.
                if (c == 260)
                    return 257;
                if (c == 13)
                    return 2;
                if (c >= 256 && c <= 259)
                    return c - 256 + 3;
                if (c >= 33 && c <= 47)
                    return c - 33 + 7;
                if (c >= 58 && c <= 63)
                    return c - 58 + 22;
                if (c == 91)
                    return 28;
                if (c == 93)
                    return 29;
                if (c == 123)
                    return 30;
                if (c == 125)
                    return 31;
                break;

            case 4:
                if (c == 32)
                    return 2;
                if (c >= 48 && c <= 57)
                    return c - 48 + 3;
                if (c == 44)
                    return 13;
                if (c == 46)
                    return 14;
                // Digit mode encodes ". " and ", " as two codes: 526 writes 13 for the period and
                // then 1 for the space.
                if (c == 257)
                    return 526;
                if (c == 258)
                    return 525;
                break;

            case 5:
                // Byte mode writes any character below 256 as its own value in 8 bits; pair tokens
                // become their two characters, so 8495 writes 46 and then 32.
                if (c < 256)
                    return c + 1;
                if (c == 256)
                    return 2830;
                if (c == 257)
                    return 8495;
                if (c == 258)
                    return 8493;
                if (c == 259)
                    return 8507;
                break;
        }
        return 0;
    }

    /**
     * Sets the pattern of mode iTo to that of mode iFrom followed by the
     * latch letters between the two modes.
     *
     * @param iFrom - source mode
     * @param iTo - target mode
     */
    private void transitionPattern (int iFrom, int iTo)
    {
        // Rows are the source mode and columns the target, in the mode order of len; going from
        // mixed to punctuation appends "P", from digit to mixed "UM".
        String[][] tokenNames =
                { {"", "L", "M", "MP", "D", "B"}, {"MU", "", "M", "MP", "D", "B"}, {"U", "L", "", "P", "UD", "B"},
                            {"U", "UL", "UM", "", "UD", "UB"},
                            {"U", "UL", "UM", "UMP", "", "UB"}, {"U", "L", "M", "P", "D", ""}};
        this.segmentPatterns[iTo] = this.segmentPatterns[iFrom];

        // The pending run count of the source path is written before the latch letters, since
        // encodeData needs the count before switching modes.
        if (this.ndat[iFrom] != 0)
        {
            this.segmentPatterns[iTo] += this.ndat[iFrom];
        }

        this.segmentPatterns[iTo] += tokenNames[iFrom][iTo];
        // The new mode starts with an empty run.
        this.ndat[iTo] = 0;
    }

    /**
     * Sets the next pattern of a mode to its current pattern followed by a shift.
     *
     * @param iTo - mode index
     * @param newpat - shift letter
     * @param bias - bit cost of the shift
     */
    private void extendPattern (int iTo, String newpat, int bias)
    {

        // Builds on the path before the current token, so the shift letter goes in front of the
        // token; fndat is 0 because the shifted character is consumed by the shift and not counted
        // in a run.
        this.fpat[iTo] = this.segmentPatterns[iTo];
        if (this.ndat[iTo] != 0)
        {
            this.fpat[iTo] += this.ndat[iTo];
        }

        this.fpat[iTo] += newpat;
        this.fndat[iTo] = 0;
        this.flen[iTo] = (this.len[iTo] + bias);
    }

    public String fontEncode (String data)
    {
        // Each symbol encodes a DEMO line and CR LF ahead of the data; the CR LF pair becomes
        // token 256 in nextToken.
        String returnText = "DEMO\r\n" + data;
        String x;
        if (this.bitmap != null && !this.reBuild)
        {
            this.bitmap = null;
            returnText = "NO DATA";
        }
        else
        {
            // reBuild is cleared here and set again by every setter.
            this.reBuild = false;

            if (returnText.length() == 0)
            {
                returnText = "NO DATA";
            }
            else
            {
                if (this.applyTilde)
                {
                    this.msg = decodeTildes(returnText);
                }
                else
                {
                    this.msg = returnText;
                }
                // Clears the buffers so nothing from an earlier message leaks into this one.
                for (int n = 0; n < this.bpat.length; n++)
                    this.bpat[n] = 0;
                for (int n = 0; n < this.word.length; n++)
                    this.word[n] = 0;
                for (int n = 0; n < this.len.length; n++)
                    this.len[n] = 0;
                for (int n = 0; n < this.flen.length; n++)
                    this.flen[n] = 0;
                for (int n = 0; n < this.ndat.length; n++)
                    this.ndat[n] = 0;
                for (int n = 0; n < this.fndat.length; n++)
                    this.fndat[n] = 0;
                for (int n = 0; n < this.segmentPatterns.length; n++)
                    this.segmentPatterns[n] = "";
                for (int n = 0; n < this.fpat.length; n++)
                    this.fpat[n] = "";
                for (int n = 0; n < this.log.length; n++)
                    this.log[n] = 0;
                for (int n = 0; n < this.alog.length; n++)
                    this.alog[n] = 0;

                int z[];
                int zones = 1;
                z = encodeMessage(0,
                            zones);

                // rows and cols come from the last layout computeLayout chose; a message that
                // does not fit gives an empty bitmap and no rows.
                if (z.length == 0)
                    this.rows = 0;
                int array[][] = new int[this.rows][];

                for (int i = 0; i < this.rows; i++)
                    array[i] = new int[this.cols];

                this.unpackBitmap(array, z);
                // msg is emptied once the bitmap exists.
                this.msg = "";

                // The extra zero row lets the last group of four rows read one row past the
                // symbol: rows is always odd, so with 4n + 3 rows the last group ends on that
                // padding row, and with 4n + 1 rows it uses it as its second row while the i + 2
                // checks cover the rest.
                int[][] zarray = new int[this.rows + 1][];

                for (int i = 0; i < this.rows + 1; i++)
                    zarray[i] = new int[this.cols];

                for (int i = 0; i < this.rows; i++)
                {
                    for (int j = 0; j < this.cols; j++)
                    {
                        if (i == this.rows + 1)
                        {
                            zarray[i][j] = 0;
                        }
                        else
                        {
                            zarray[i][j] = array[i][j];
                        }
                    }

                }

                // each font character covers four module rows of one column
                String s = "";
                for (int i = 0; i < this.rows; i += 4)
                {
                    // Each text line starts with a space, and its letters are appended one per
                    // module column.
                    x = s + " ";
                    for (int j = 0; j < this.cols; j++)
                    {
                        // Letters encode the four modules top to bottom as a binary number with
                        // the top module as 8: all dark gives 'A', all light gives 'P', and
                        // dark-light-dark-light (10) gives 'F', the letter 15 minus the value
                        // after 'A'.
                        if (zarray[i][j] != 0)
                        {
                            if (zarray[i + 1][j] != 0)
                            {
                                // When fewer than three rows remain, the missing rows count as
                                // light.
                                if (i + 2 >= this.rows)
                                    x += "D";
                                else if (zarray[i + 2][j] != 0)
                                {
                                    if (zarray[i + 3][j] != 0)
                                        x += "A";
                                    else
                                        x += "B";
                                }
                                else
                                {
                                    if (zarray[i + 3][j] != 0)
                                        x += "C";
                                    else
                                        x += "D";
                                }
                            }
                            else
                            {
                                if (i + 2 >= this.rows)
                                    x += "H";
                                else if (zarray[i + 2][j] != 0)
                                {
                                    if (zarray[i + 3][j] != 0)
                                        x += "E";
                                    else
                                        x += "F";
                                }
                                else
                                {
                                    if (zarray[i + 3][j] != 0)
                                        x += "G";
                                    else
                                        x += "H";
                                }
                            }
                        }
                        else
                        {
                            if (zarray[i + 1][j] != 0)
                            {
                                if (i + 2 >= this.rows)
                                    x += "L";
                                else if (zarray[i + 2][j] != 0)
                                {
                                    if (zarray[i + 3][j] != 0)
                                        x += "I";
                                    else
                                        x += "J";
                                }
                                else
                                {
                                    if (zarray[i + 3][j] != 0)
                                        x += "K";
                                    else
                                        x += "L";
                                }
                            }
                            else
                            {
                                if (i + 2 >= this.rows)
                                    x += "P";
                                else if (zarray[i + 2][j] != 0)
                                {
                                    if (zarray[i + 3][j] != 0)
                                        x += "M";
                                    else
                                        x += "N";
                                }
                                else
                                {
                                    if (zarray[i + 3][j] != 0)
                                        x += "O";
                                    else
                                        x += "P";
                                }
                            }
                        }
                    }
                    // Each line ends with a space and CR LF; the result is the lines in top to
                    // bottom order.
                    x += " ";
                    x += '\r';
                    x += '\n';
                    s = x;
                }

                returnText = s;
            }
        }
        return returnText;

    }

    public boolean getApplyTilde ()
    {
        return this.applyTilde;
    }

    public int getErrorCorrectionLevel ()
    {
        return this.ecl;
    }

    public String getMessageAppend ()
    {
        return this.msgApp;
    }

    public int getNumberOfSymbols ()
    {
        return this.numOfSym;
    }

    public boolean getReaderInitialization ()
    {
        return this.readerInit;
    }

    public void setApplyTilde (boolean applyTilde)
    {
        this.applyTilde = applyTilde;
        this.reBuild = true;
    }

    public void setErrorCorrectionLevel (int ecl)
    {
        // Only percentage levels can be set this way: -5 becomes 0 and 150 becomes 99.
        if (ecl <= 0)
            this.ecl = 0;
        else if (ecl > 99)
            this.ecl = 99;
        else
            this.ecl = ecl;
        this.reBuild = true;

    }

    public void setMessageAppend (String msgApp)
    {
        this.msgApp = msgApp;
        this.reBuild = true;
    }

    public void setNumberOfSymbols (int numOfSym)
    {
        if (numOfSym < 1)
            this.numOfSym = 1;
        else
            this.numOfSym = numOfSym;

        this.reBuild = true;
    }

    public void setReaderInitialization (boolean readerInit)
    {
        this.readerInit = readerInit;
        this.reBuild = true;
    }

    /**
     * Appends the low nbits bits of data to this object's code word array.
     * A new code word is started when the current one reaches the field size,
     * half of it or its last value.
     * 
     * @param nbits - Number of bits to append.
     * @param data - Value whose bits are appended.
     */
    void appendBits (int nbits, int data)
    {
        int ptr;
        // Bits go in from the highest of the nbits down; (data >> ptr) % 2 takes one bit, so
        // higher bits of data are ignored.
        for (ptr = nbits - 1; nbits != 0; ptr--)
        {
            // A code word under construction starts as 1, a marker bit above the collected bits;
            // once that marker reaches the field size the word is complete, and subtracting gfield
            // removes it.
            this.word[this.ndata] = ((this.word[this.ndata]) << 1)
                        + ((data >> ptr) % 2);

            if (this.word[this.ndata] >= this.gfield)
            {
                this.word[this.ndata] = this.word[this.ndata] - this.gfield;
                this.ndata++;
                this.word[this.ndata] = 1;
            }
            // Reaching gfield / 2 means all but one bit of the word are zeros; the word is closed
            // as value 1 with a stuffed one, so no code word is all zeros. In a 6-bit field five
            // zeros give 000001.
            if (this.word[this.ndata] == this.gfield / 2)
            {
                this.word[this.ndata] = 1;
                this.ndata++;
                this.word[this.ndata] = 1;
            }
            // Likewise all but one bit set closes the word with a stuffed zero, so five ones in a
            // 6-bit field give 62 (111110) and no code word is all ones.
            if (this.word[this.ndata] == this.gfield - 1)
            {
                this.word[this.ndata] = this.gfield - 2;
                this.ndata++;
                this.word[this.ndata] = 1;
            }
            nbits--;
        }
    }

    /**
     * Encodes the code words for the current mode pattern, switching between
     * the Aztec upper, lower, mixed, punctuation, digit and byte modes.
     * Worker method for encodeMessage().
     */
    void encodeData ()
    {
        int ctok = 0;
        int cset = 0;
        this.symbolPos = 0;
        this.ndata = 0;
        this.tokenPos = 0;
        // Starts the first word with the marker bit appendBits expects.
        this.word[0] = 1;
        if (this.numOfSym > 1)
        {

            // Latches to mixed mode and from there back to upper mode before the structured append
            // header, which is encoded in upper mode.
            appendBits(5, 29);
            appendBits(5, 29);

        }
        int byteCount = 0;
        do
        {

            // Letters are latches or one-character shifts; values of 256 and up are runs of that
            // many message characters in the current mode.
            ctok = nextTokenFromPattern();
            if (ctok != 0)
            {
                switch (cset)
                {
                    // Upper mode latches with 5-bit codes 28 lower, 29 mixed, 30 digit and 31
                    // byte; 'p' writes punctuation shift 0 followed by one punctuation character.
                    case 0:
                        if (ctok < 256)
                        {
                            if (ctok == 112)
                            {
                                appendBits(5, 0);
                                encodeCharRun(3);
                            }
                            if (ctok == 76)
                            {
                                appendBits(5, 28);
                                cset = 1;
                            }
                            if (ctok == 77)
                            {
                                appendBits(5, 29);
                                cset = 2;
                            }
                            if (ctok == 68)
                            {
                                appendBits(5, 30);
                                cset = 4;
                            }
                            if (ctok == 66)
                            {
                                appendBits(5, 31);
                                cset = 5;
                            }
                        }
                        else
                        {
                            // encodeCharRun returns 1 for pair tokens, so the counter moves by 2
                            // for them, matching how computeEncodingPath counted the run.
                            for (int n = 256; n < ctok; n += encodeCharRun(0) + 1)
                                n += 0;

                        }
                        break;

                    case 1:
                        if (ctok < 256)
                        {
                            if (ctok == 112)
                            {
                                appendBits(5, 0);
                                encodeCharRun(3);
                            }
                            // 'u' in lower mode is a single-character upper shift, code 28, after
                            // which lower mode continues.
                            if (ctok == 117)
                            {
                                appendBits(5, 28);
                                encodeCharRun(0);
                            }
                            if (ctok == 77)
                            {
                                appendBits(5, 29);
                                cset = 2;
                            }
                            if (ctok == 68)
                            {
                                appendBits(5, 30);
                                cset = 4;
                            }
                            if (ctok == 66)
                            {
                                appendBits(5, 31);
                                cset = 5;

                            }
                        }
                        else
                        {
                            for (int n = 256; n < ctok; n += encodeCharRun(1) + 1)
                                n += 0;

                        }
                        break;

                    case 2:
                        if (ctok < 256)
                        {
                            if (ctok == 112)
                            {
                                appendBits(5, 0);
                                encodeCharRun(3);
                            }
                            if (ctok == 76)
                            {
                                appendBits(5, 28);
                                cset = 1;
                            }
                            // Mixed mode uses 29 to latch to upper and 30 to latch to punctuation.
                            if (ctok == 85)
                            {
                                appendBits(5, 29);
                                cset = 0;
                            }
                            if (ctok == 80)
                            {
                                appendBits(5, 30);
                                cset = 3;
                            }
                            if (ctok == 66)
                            {
                                appendBits(5, 31);
                                cset = 5;
                            }
                        }
                        else
                        {
                            for (int n = 256; n < ctok; n += encodeCharRun(2) + 1)
                                n += 0;

                        }
                        break;

                    case 3:
                        if (ctok < 256)
                        {
                            // Punctuation mode only leaves through 31, the upper latch.
                            if (ctok == 85)
                            {
                                appendBits(5, 31);
                                cset = 0;

                            }
                        }
                        else
                        {
                            for (int n = 256; n < ctok; n += encodeCharRun(3) + 1)
                                n += 0;

                        }
                        break;

                    case 4:
                        if (ctok < 256)
                        {
                            // Digit mode codes are 4 bits wide: 0 is the punctuation shift, 14 the
                            // upper latch and 15 the upper shift.
                            if (ctok == 112)
                            {
                                appendBits(4, 0);
                                encodeCharRun(3);
                            }
                            if (ctok == 85)
                            {
                                appendBits(4, 14);
                                cset = 0;
                            }
                            if (ctok == 117)
                            {
                                appendBits(4, 15);
                                encodeCharRun(0);
                            }
                        }
                        else
                        {
                            for (int n = 256; n < ctok; n += encodeCharRun(4) + 1)
                                n += 0;

                        }
                        break;

                    default:

                        // A byte run returns to its earlier mode without any bits, so these
                        // letters only reset the mode to upper, lower or mixed.
                        if (ctok < 256)
                        {
                            if (ctok == 85)
                                cset = 0;
                            if (ctok == 76)
                                cset = 1;
                            if (ctok == 77)
                                cset = 2;
                        }
                        else
                        {
                            // Run lengths under 32 take 5 bits; longer runs write 5 zero bits and
                            // then the length minus 31 in 11 bits, so 40 bytes write 9.
                            byteCount = ctok - 256;
                            if (byteCount < 32)
                                appendBits(5, byteCount);
                            else
                            {
                                appendBits(5, 0);
                                appendBits(11, byteCount - 31);
                            }

                            for (int n = 0; n < byteCount; n += encodeCharRun(5) + 1)
                                n += 0;

                        }
                        break;
                }

            }
        }
        while (this.bpat[this.tokenPos] != 0);

        // A part-filled last word is filled with one bits; all-one words are still closed by the
        // stuffing in appendBits.
        while (this.word[this.ndata] > 1)
            appendBits(1, 1);

        // nwords is a word count at this point, so this is the number of words left for error
        // correction.
        this.ncheck = this.nwords - this.ndata;
    }

    /**
     * Generates the Reed-Solomon check words for this object's code word array.
     * Worker method for encodeMessage() and drawSymbolPattern().
     */
    int computeCheckWords ()
    {
        int wci;
        int wcj;
        int wvi;
        int wvj;
        int wc[] = new int[this.word.length];

        // Builds antilog and log tables for the current field: powers of 2, reduced by XOR with
        // ppoly when they reach the field size.
        this.log[0] = 1 - this.gfield;
        this.alog[0] = 1;
        for (int i = 1; i < this.gfield; i++)
        {
            // In the 16-element field with polynomial 19 the powers run 1, 2, 4, 8, then 16 XOR 19
            // = 3, 6, 12, and so on.
            this.alog[i] = this.alog[i - 1] * 2;
            if (this.alog[i] >= this.gfield)
                this.alog[i] ^= this.ppoly;

            this.log[this.alog[i]] = i;
        }

        for (wci = 1; wci <= this.ncheck; wci++)
            wc[wci] = 0;

        wc[0] = 1;
        // Builds the generator polynomial with roots alog[1] to alog[ncheck], ncheck + 1 terms.
        for (wci = 1; wci <= this.ncheck; wci++)
        {
            // Each round multiplies the polynomial by (x + alog[wci]); in these fields addition is
            // XOR.
            wc[wci] = wc[wci - 1];
            for (wcj = wci - 1; wcj >= 1; wcj--)
                wc[wcj] = wc[wcj - 1]
                            ^ gfMultiply(wc[wcj],
                                        this.alog[wci],
                                        this.gfield);

            wc[0] = gfMultiply(wc[0],
                        this.alog[wci],
                        this.gfield);
        }

        // Clears the check area and the word after it, which the division reads as a zero when
        // shifting.
        for (wvi = this.ndata; wvi <= this.ndata + this.ncheck; wvi++)
            this.word[wvi] = 0;

        // Polynomial division as a shift register: each data word XORed with the top register
        // gives the feedback, and every register takes its neighbour plus feedback times a
        // generator coefficient. The remainder, the check words, ends up in word[ndata] to
        // word[ndata + ncheck - 1].
        for (wvi = 0; wvi < this.ndata; wvi++)
        {
            wci = this.word[this.ndata] ^ this.word[wvi];
            for (wvj = 0; wvj < this.ncheck; wvj++)
                this.word[this.ndata + wvj] = this.word[this.ndata + wvj + 1]
                            ^ gfMultiply(wci,
                                        wc[this.ncheck - wvj - 1],
                                        this.gfield);
        }
        return 1;
    }

    /**
     * @param a - Number to be multiplied
     * @param b - Number to be multiplied
     * @param p - Field size
     * @return Product of the two numbers in the Galois field
     */
    private int gfMultiply (int a, int b, int p)
    {
        // Zero has no logarithm, so products with zero are handled first.
        if (a == 0 || b == 0)
        {
            return 0;
        }
        // Adds logarithms modulo p - 1, the order of the field's multiplicative group; in the
        // 16-element field 8 * 8 gives log 3 + 3 = 6 and alog[6] = 12.
        return this.alog[(this.log[a] + this.log[b]) % (p - 1)];

    }

    /**
     * Sets a bit in the packed bitmap at the given coordinates, which are
     * relative to the centre of the current symbol. Worker method for
     * drawSymbolPattern().
     * 
     * @param x - The X coordinate.
     * @param y - The Y coordinate.
     */
    private void setModule (int x, int y, int[] bitmap)
    {

        // Bitmap rows are (cols + 7) / 8 elements wide with the leftmost module in the high bit;
        // with centre 9, x = -2 gives column 7, the lowest bit of that row's first element.
        bitmap[(this.centerx + x) / 8 + ((this.cols + 7) / 8) * (this.centery + y)] |=
                    1 << (7 - (this.centerx + x) % 8);

    }

    /**
     * Places the next mode message bit at the given coordinates, reading the
     * code words forwards. The bit will only be set if its value is one.
     * Worker method for drawSymbolPattern().
     * 
     * @param x - The X coordinate.
     * @param y - The Y coordinate.
     */
    private void placeBitForward (int x, int y, int[] bitmap)
    {
        // Mode message words are 4 bits; bitMask runs 8, 4, 2, 1, so each word is placed high bit
        // first.
        if ((this.word[this.idx] & this.bitMask) != 0)
            setModule(x,
                        y, bitmap);

        if (this.bitMask > 1)
        {
            this.bitMask >>= 1;
        }
        else
        {
            this.bitMask = 8;
            this.idx++;
        }
    }

    /**
     * Places the next data bit at the given coordinates, reading the code
     * words backwards. The bit will only be set if its value is one.
     * Worker method for drawSymbolPattern().
     * 
     * @param x - The X coordinate.
     * @param y - The Y coordinate.
     */
    private void placeBitReverse (int x, int y, int[] bitmap)
    {
        // Once every word has been placed, idx is negative and the remaining positions, the
        // capacity left by rounding down to whole words, stay light.
        if (this.idx >= 0)
        {
            if ((this.word[this.idx] & this.bitMask) != 0)
                setModule(x,
                            y, bitmap);

            // Bits of each word are placed low bit first, and words go from the last check word
            // backwards.
            if (this.bitMask < this.gfield / 2)
            {
                this.bitMask <<= 1;
            }
            else
            {
                this.bitMask = 1;
                this.idx--;
            }
        }

    }

    /**
     * Draws one Aztec symbol into the packed bitmap: the bulls-eye, the
     * orientation marks, the reference grid of full-range symbols, the data
     * layers and the mode message.
     */
    private void drawSymbolPattern (int[] bitmap)
    {
        int r;
        int rm1;
        int rm2;
        int i;
        int j;
        int z;

        // rm1 is the ring radius of the mode message: 5 for compact and 7 for full-range symbols.
        if (this.core != 0)
            rm1 = 7;
        else
            rm1 = 5;

        // Dark square rings at radius 0, 2, 4 and, in full-range symbols, 6 form the bulls-eye.
        for (i = 0; i < rm1; i += 2)
            for (j = -i; j <= i; j++)
            {
                setModule(i, j, bitmap);
                setModule(-i, j, bitmap);
                setModule(j, i, bitmap);
                setModule(j, -i, bitmap);
            }

        // Orientation marks at the mode message corners: three modules at the (-rm1, -rm1) corner,
        // two at (rm1, -rm1) and one at (rm1, rm1 - 1); negative y is up.
        setModule(-rm1, -(rm1 - 1), bitmap);
        setModule(-rm1, -rm1, bitmap);
        setModule(-(rm1 - 1), -rm1, bitmap);
        setModule(rm1, -rm1, bitmap);
        setModule(rm1, -(rm1 - 1), bitmap);
        setModule(rm1, rm1 - 1, bitmap);
        if (this.core != 0)
        {
            // Reference grid lines every 16 modules through the centre, dotted by setting only
            // even coordinates; 37 rows give z from -9 to 9, so coordinates reach 18 each way.
            for (z = -(this.rows >> 2); z <= (this.rows >> 2); z++)
            {
                for (int m = -(this.rows >> 2); m <= (this.rows >> 2); m++)
                {
                    if (z % 8 == 0 || m % 8 == 0)
                    {
                        setModule(z + z,
                                    m + m, bitmap);
                    }
                }
            }
        }
        // Data is read from the last word backwards, starting at its lowest bit.
        this.idx = this.nwords - 1;
        this.bitMask = 1;
        r = rm1;
        for (i = 0; i < this.nlayers; i++)
        {
            // Each layer is a band two modules wide outside the previous one; in full-range
            // symbols a radius that lands on a grid line moves one further, so r = 15 gives rm1 =
            // 17 and rm2 = 18.
            rm1 = r + 1;
            if (this.core != 0 && rm1 % 16 == 0)
                rm1++;

            rm2 = rm1 + 1;
            if (this.core != 0 && rm2 % 16 == 0)
                rm2++;

            // Each side is filled in pairs of modules, inner then outer ring; full-range symbols
            // skip grid lines. One compact layer at radii 6 and 7 gives 4 sides of 13 pairs, 104
            // bits.
            for (j = 1 - rm1; j <= rm2; j++)
                if (this.core == 0 || j % 16 != 0)
                {
                    placeBitReverse(j, -rm1, bitmap);
                    placeBitReverse(j, -rm2, bitmap);
                }
            for (j = 1 - rm1; j <= rm2; j++)
                if (this.core == 0 || j % 16 != 0)
                {
                    placeBitReverse(rm1, j, bitmap);
                    placeBitReverse(rm2, j, bitmap);
                }
            for (j = rm1 - 1; j >= -rm2; j--)
                if (this.core == 0 || j % 16 != 0)
                {
                    placeBitReverse(j, rm1, bitmap);
                    placeBitReverse(j, rm2, bitmap);
                }
            for (j = rm1 - 1; j >= -rm2; j--)
                if (this.core == 0 || j % 16 != 0)
                {
                    placeBitReverse(-rm1, j, bitmap);
                    placeBitReverse(-rm2, j, bitmap);
                }
            r = rm2;
        }

        // The mode message uses its own 16-element field; the data field is restored at the end.
        int sgField = this.gfield;
        int sPPoly = this.ppoly;

        if (this.core != 0)
        {

            // Full-range mode message: 5 bits of layers minus one and 11 bits of data words minus
            // one, split over four 4-bit words.
            this.word[0] = (this.nlayers - 1) >> 1;

            this.word[1] = ((this.nlayers - 1) % 2) * 8 + ((this.ndata - 1) >> 8);

            this.word[2] = ((this.ndata - 1) >> 4) & 0x0F;

            this.word[3] = (this.ndata - 1) & 0x0F;

            if (this.readerInit)
                this.word[1] = this.word[1] | 4;

            // Data placement is finished, so word may be overwritten: 4 data and 6 check words, 40
            // bits.
            this.ndata = 4;
            this.ncheck = 6;
            this.gfield = 16;
            this.ppoly = 19;
            computeCheckWords();

            this.bitMask = 8;
            this.idx = 0;

            // Ten bits per side, skipping the centre line, placed clockwise from the top.
            for (i = -5; i < 0; i++)
                placeBitForward(i, -7, bitmap);
            for (i = 1; i < 6; i++)
                placeBitForward(i, -7, bitmap);
            for (i = -5; i < 0; i++)
                placeBitForward(7, i, bitmap);
            for (i = 1; i < 6; i++)
                placeBitForward(7, i, bitmap);

            for (i = 5; i > 0; i--)
                placeBitForward(i, 7, bitmap);
            for (i = -1; i > -6; i--)
                placeBitForward(i, 7, bitmap);
            for (i = 5; i > 0; i--)
                placeBitForward(-7, i, bitmap);
            for (i = -1; i > -6; i--)
                placeBitForward(-7, i, bitmap);
        }
        else
        {

            if (this.nlayers != 0)
            {

                // Compact mode message: 2 bits of layers minus one and 6 bits of data words minus
                // one in two 4-bit words.
                this.word[0] = ((this.nlayers - 1) << 2) + ((this.ndata - 1) >> 4);

                this.word[1] = (this.ndata - 1) & 0x0F;

                if (this.readerInit)
                    this.word[0] = this.word[0] | 2;

            }
            else
            {
                // For a rune the message text is taken as a number, and its low eight bits form
                // the two data words.
                int mvalue = (Integer.parseInt(this.msg) % 256);

                this.word[0] = (mvalue / 16);
                this.word[1] = (mvalue % 16);
            }

            // 2 data and 5 check words give 28 bits, seven per side.
            this.ndata = 2;
            this.ncheck = 5;
            this.gfield = 16;
            this.ppoly = 19;
            computeCheckWords();

            // A rune's seven words are each XORed with a fixed value after the check words are
            // made.
            if (this.nlayers == 0)
                for (int q = 0; q < 7; q++)
                    this.word[q] = this.word[q] ^ 10;

            this.bitMask = 8;
            this.idx = 0;

            // Seven bits per side at radius 5, placed clockwise from the top.
            for (i = -3; i <= 3; i++)
                placeBitForward(i, -5, bitmap);
            for (i = -3; i <= 3; i++)
                placeBitForward(5, i, bitmap);
            for (i = 3; i >= -3; i--)
                placeBitForward(i, 5, bitmap);
            for (i = 3; i >= -3; i--)
                placeBitForward(-5, i, bitmap);
        }
        this.gfield = sgField;
        this.ppoly = sPPoly;
    }
}
