/*
 * Static helpers with no shared state: string and StringBuilder assembly, fixed int-to-name and
 * int-to-bracket tables, a small arithmetic and hash formula, a two-key JSONObject builder, and
 * methods that hand an event or exception to e5 or p5 objects. Several helpers first pass one
 * argument to Kotlin's Intrinsics null checks, with another argument as the message, so a null
 * there throws before any other work. The checked value is not always the one used afterwards.
 * jsonPair relies on rethrow to pass checked exceptions through unchanged.
 */
package ads.util;

import com.inmobi.media.b2_2;
import com.inmobi.media.e5;
import com.inmobi.media.p5;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import app.descriptor.g_2;

import z2.b_2;

public abstract class TextHelper {
    /**
     * Fetches the value from a_2.k() and requires it to be non-null, using str as the null-check
     * message. It then hands that value and str2 to e5Var.c. reportEventB is identical except that
     * it calls b.
     */
    public static void reportEventC(String str, e5 e5Var, String str2) {
        String k = com.inmobi.ads.controllers.a_2.k();
        Intrinsics.checkNotNullExpressionValue(k, str);
        e5Var.c(k, str2);
    }

    /**
     * Codes 1 to 9 map in order, so 7 gives CENTER. Any other code reaches throw null, which
     * raises a NullPointerException.
     */
    public static String alignmentName(int i) {
        switch (i) {
            case 1:
                return "NONE";
            case 2:
                return "LEFT";
            case 3:
                return "TOP";
            case 4:
                return "RIGHT";
            case 5:
                return "BOTTOM";
            case 6:
                return "BASELINE";
            case 7:
                return "CENTER";
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
            default:
                throw null;
        }
    }

    /**
     * Codes 1 and 3 give '{' and codes 2 and 4 give '['. closeBracket uses the same split, so the
     * two calls with one code always form a matching pair. Other codes throw a
     * NullPointerException.
     */
    public static char openBracket(int i) {
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        throw null;
                    }
                    return '[';
                }
                return '{';
            }
            return '[';
        }
        return '{';
    }

    public static char closeBracket(int i) {
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        throw null;
                    }
                    return ']';
                }
                return '}';
            }
            return ']';
        }
        return '}';
    }

    public static float scaleValue(float f, float f2, float f3, float f4) {
        // Computed in float, so (2, 3, 4, 1) gives 6 / 4 + 1 = 2.5. A zero f3 yields infinity or
        // NaN rather than an exception.
        return (f * f2) / f3 + f4;
    }

    public static int hashMix(int i, int i2, String str) {
        // The int arithmetic wraps silently on overflow, so the result can be negative.
        return (str.hashCode() + i) * i2;
    }

    public static int lengthDiff(int i, String str, String str2) {
        Intrinsics.checkNotNullExpressionValue(str, str2);
        return str.length() - i;
    }

    public static String substringRange(int i, int i2, String str, int i3) {
        // The start index is i3 and the end index is i + i2. So (2, 3, "abcdefg", 1) takes indices
        // 1 to 4 and returns "bcde". Indices outside the string throw
        // StringIndexOutOfBoundsException.
        return str.subSequence(i3, i + i2).toString();
    }

    public static String concatWithInt(int i, String str) {
        return new StringBuilder(str).append(i).toString();
    }

    public static String concat(String str, String str2) {
        return str + str2;
    }

    public static String errorMessage(String str, String str2, Exception exc, String str3) {
        // Only the null check uses str and str2. The result is the exception message followed by
        // str3, and Intrinsics.stringPlus prints a null message as "null".
        Intrinsics.checkNotNullExpressionValue(str, str2);
        return Intrinsics.stringPlus(exc.getMessage(), str3);
    }

    public static String concat3(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    public static String concat4(String str, String str2, String str3, String str4) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).toString();
    }

    public static String concat5(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5).toString();
    }

    /**
     * Appends to the caller's builder, so the change persists. It returns the builder's whole
     * content, not only the appended part.
     */
    public static String appendIntString(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static String appendStrings(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static StringBuilder builderWithInt(int i, String str, String str2) {
        return new StringBuilder(str).append(i).append(str2);
    }

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder builderWithLong(String str, long j, String str2) {
        return new StringBuilder(str).append(j).append(str2);
    }

    public static StringBuilder newBuilderFrom(String str, String str2, String str3) {
        // str is only null-checked, with str2 as the message; the new builder starts from str3.
        Intrinsics.checkNotNullExpressionValue(str, str2);
        return new StringBuilder(str3);
    }

    public static StringBuilder builder5(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5);
    }

    public static JSONObject jsonPair(int i, int i2, String str, String str2) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(str, i);
            jSONObject.put(str2, i2);
            return jSONObject;
        } catch (Throwable th) {
            // rethrow always throws, so the throw in front only satisfies Java's reachability
            // rules. A JSONException from put, such as for a null key, leaves unchanged.
            throw TextHelper.rethrow(th);
        }
    }

    public static void reportException(Exception exc, p5 p5Var) {
        p5Var.a(new b2_2(exc));
    }

    public static void reportEventB(String str, e5 e5Var, String str2) {
        String k = com.inmobi.ads.controllers.a_2.k();
        Intrinsics.checkNotNullExpressionValue(k, str);
        e5Var.b(k, str2);
    }

    public static void appendAll(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }

    public static void reportJsonException(JSONException jSONException, p5 p5Var) {
        p5Var.a(new b2_2(jSONException));
    }

    /**
     * Both parameter checks must pass, but the j call receives g_2Var2, not the checked g_2Var.
     */
    public static boolean checkContains(b_2 b_2Var, String str, g_2 g_2Var, String str2, g_2 g_2Var2) {
        Intrinsics.checkNotNullParameter(b_2Var, str);
        Intrinsics.checkNotNullParameter(g_2Var, str2);
        return b_2Var.j(g_2Var2);
    }

    public static StringBuilder builder3(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // Generic types are erased, so this cast does no check and th is thrown as its own type.
        throw (T) th;
    }
}
