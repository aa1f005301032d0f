/*
 * Maps small integer codes, starting at 1, to fixed ints, booleans and strings, and maps some of
 * them back. Each forward mapper tests the code against its known values in turn. The int and
 * boolean mappers reach throw null, which raises NullPointerException, for any code outside their
 * range, while the name mappers return the text "null". fromCompressionCode inverts
 * toCompressionCode by running it over the values EnumValues gives for 3, and fromName inverts
 * urlEncoderName. The other helpers join strings or append to a caller's StringBuilder, which they
 * change in place.
 */
package app.codec;

import java.util.Objects;

import enums.EnumValues;
import net.lingala.zip4j.exception.ZipException;
import text.TextSink;

public final class CodecUtils {
    /**
     * Reverse lookup through toCompressionCode. For example, 8 returns code 2. Any value that no
     * code maps to throws ZipException of type UNKNOWN_COMPRESSION_METHOD.
     */
    public static int fromCompressionCode(int i) throws ZipException {
        // Candidates are tried in the order EnumValues.values(3) yields them, and the first whose
        // toCompressionCode equals i wins; a candidate outside 1..3 would make toCompressionCode
        // throw NullPointerException before any later match.
        for (int value : EnumValues.values(3)) {
            if (toCompressionCode(value) == i) {
                return value;
            }
        }
        throw new ZipException("Unknown compression method", ZipException.Type.UNKNOWN_COMPRESSION_METHOD);
    }

    public static String concat(String str, int i) {
        // String concatenation writes i in decimal, so concat("a", -5) gives "a-5" and a null str
        // gives "null-5".
        return str + i;
    }

    public static String concat(String str, String str2) {
        return str + str2;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * The returned string holds everything in the builder, including text appended earlier, e.g. a
     * builder holding "x" given "a" and "b" returns "xab", and the builder keeps that content.
     */
    public static String appendAndBuild(StringBuilder stringBuilder, String first, String second) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }

    /**
     * Appends first, the separator char, then second, e.g. "k", '=', "v" adds "k=v"; nothing is
     * returned, so the caller reads the builder.
     */
    public static void appendWithChar(StringBuilder stringBuilder, String first, char separator, String second) {
        stringBuilder.append(first);
        stringBuilder.append(separator);
        stringBuilder.append(second);
    }

    public static void appendAndSend(StringBuilder stringBuilder, String first, String second, TextSink sink) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        // The sink gets the builder's whole content after both appends, not just first and second.
        sink.accept(stringBuilder.toString());
    }

    public static int[] allValues() {
        return EnumValues.values(11);
    }

    public static int toCompressionCode(int code) {
        // Codes 1, 2 and 3 give 0, 8 and 99; any other code throws NullPointerException.
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    throw null;
                }
                return 99;
            }
            return 8;
        }
        return 0;
    }

    public static int toCodecIndex(int code) {
        // Codes 1 to 4 give 0 to 3, then 5 gives 7 and each later code adds one, so 11 gives 13;
        // the indexes 4 to 6 never come out, and other codes throw NullPointerException.
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    if (code != 4) {
                        if (code != 5) {
                            if (code != 6) {
                                if (code != 7) {
                                    if (code != 8) {
                                        if (code != 9) {
                                            if (code != 10) {
                                                if (code != 11) {
                                                    throw null;
                                                }
                                                return 13;
                                            }
                                            return 12;
                                        }
                                        return 11;
                                    }
                                    return 10;
                                }
                                return 9;
                            }
                            return 8;
                        }
                        return 7;
                    }
                    return 3;
                }
                return 2;
            }
            return 1;
        }
        return 0;
    }

    public static boolean toBoolean(int code) {
        // Codes 1, 2 and 3 give false, 4 and 5 give true, and anything else throws
        // NullPointerException.
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    if (code != 4) {
                        if (code == 5) {
                            return true;
                        }
                        throw null;
                    }
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public static int toAesKeyLength(int code) {
        // Codes 1, 2 and 3 give 16, 24 and 32; other codes throw NullPointerException.
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    throw null;
                }
                return 32;
            }
            return 24;
        }
        return 16;
    }

    public static int toAesKeySize(int code) {
        // Same mapping as toAesKeyLength: 1, 2 and 3 give 16, 24 and 32, and others throw
        // NullPointerException.
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    throw null;
                }
                return 32;
            }
            return 24;
        }
        return 16;
    }

    public static int toChannelCount(int code) {
        // Returns the code itself for 1 to 3, e.g. 2 gives 2, but other codes throw
        // NullPointerException rather than passing through.
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    throw null;
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }

    public static int toBlockLength(int code) {
        // Codes 1, 2 and 3 give 8, 12 and 16, each step adding four; other codes throw
        // NullPointerException.
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    throw null;
                }
                return 16;
            }
            return 12;
        }
        return 8;
    }

    public static int toFlagValue(int code) {
        // Only 1 and 2 are accepted, each returning itself; any other code throws
        // NullPointerException.
        if (code != 1) {
            if (code != 2) {
                throw null;
            }
            return 2;
        }
        return 1;
    }

    public static String urlEncoderName(int code) {
        // Codes 1 to 6 give the names fromName accepts in the same order, so
        // fromName(urlEncoderName(c)) == c for each of them; other codes throw
        // NullPointerException.
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    if (code != 4) {
                        if (code != 5) {
                            if (code != 6) {
                                throw null;
                            }
                            return "IJK_SS";
                        }
                        return "VLC_S";
                    }
                    return "VLC_H";
                }
                return "IJK_S";
            }
            return "IJK_H";
        }
        return "NONE";
    }

    public static String errorCodeName(int code) {
        // Unknown codes give the four-letter text "null", not a null reference, so a null check
        // cannot tell them from a real name.
        switch (code) {
            case 1:
                return "NO_ERROR";
            case 2:
                return "PROTOCOL_ERROR";
            case 3:
                return "INTERNAL_ERROR";
            case 4:
                return "FLOW_CONTROL_ERROR";
            case 5:
                return "REFUSED_STREAM";
            case 6:
                return "CANCEL";
            case 7:
                return "COMPRESSION_ERROR";
            case 8:
                return "CONNECT_ERROR";
            case 9:
                return "ENHANCE_YOUR_CALM";
            case 10:
                return "INADEQUATE_SECURITY";
            case 11:
                return "HTTP_1_1_REQUIRED";
            default:
                return "null";
        }
    }

    public static String anchorTypeName(int i) {
        // 1 gives UNKNOWN and 2 to 8 give the other names in order, e.g. 7 gives BOTTOM; any
        // unmatched value returns the text "null".
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            if (i == 6) {
                                return "TOP";
                            }
                            if (i == 7) {
                                return "BOTTOM";
                            }
                            if (i != 8) {
                                return "null";
                            }
                            return "BASELINE";
                        }
                        return "RIGHT";
                    }
                    return "LEFT";
                }
                return "VERTICAL_DIMENSION";
            }
            return "HORIZONTAL_DIMENSION";
        }
        return "UNKNOWN";
    }

    public static String decodeStepName(int i) {
        // 1, 2 and 3 give the three step names; any other value, including 0 or negatives, returns
        // the text "null".
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    return "null";
                }
                return "DECODE_DATA";
            }
            return "SWITCH_TO_SOURCE_SERVICE";
        }
        return "INITIALIZE";
    }

    public static int fromName(String name) {
        // A null name fails here with NullPointerException carrying "Name is null", before any
        // comparison.
        Objects.requireNonNull(name, "Name is null");
        // Matching is exact and case-sensitive, so "ijk_h" or " IJK_H" fall through to the
        // IllegalArgumentException.
        if (name.equals("NONE")) {
            return 1;
        }
        if (name.equals("IJK_H")) {
            return 2;
        }
        if (name.equals("IJK_S")) {
            return 3;
        }
        if (name.equals("VLC_H")) {
            return 4;
        }
        if (name.equals("VLC_S")) {
            return 5;
        }
        if (name.equals("IJK_SS")) {
            return 6;
        }
        throw new IllegalArgumentException("No enum constant com.soltalix.pages.live.utils.UrlEncoder.".concat(name));
    }

    public static int urlParserFromName(String str) {
        // Works like fromName for another name set: NONE is 1 and the other six names follow as 2
        // to 7, e.g. "FORCETV" gives 6; null fails with "Name is null" and an unknown name throws
        // IllegalArgumentException.
        Objects.requireNonNull(str, "Name is null");
        if (str.equals("NONE")) {
            return 1;
        }
        if (str.equals("IPTV800_X")) {
            return 2;
        }
        if (str.equals("IPTV800_XX")) {
            return 3;
        }
        if (str.equals("IPTV800_CHECK_URL")) {
            return 4;
        }
        if (str.equals("VTVGO_X")) {
            return 5;
        }
        if (str.equals("FORCETV")) {
            return 6;
        }
        if (str.equals("MITV")) {
            return 7;
        }
        throw new IllegalArgumentException("No enum constant com.soltalix.pages.live.utils.UrlPaser.".concat(str));
    }
}
