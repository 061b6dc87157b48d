/*
 * Gives code without a Context of its own resource strings, toasts and dp-to-pixel sizes, and
 * checks purchase signatures with the platform's RSA classes. Every helper except log reads
 * AppContext.getContext(), so none of them may run before the Application has called init.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import core.AppContext;

/**
 * Small helpers of the billing code: strings, toasts, debug logging, dp conversion and the check
 * of a purchase's signature.
 */
public final class BillingUtils {

    private BillingUtils() {
    }

    public static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return AppContext.getContext().getString(resId, formatArgs);
    }

    /** A short toast. */
    public static void showToast(String text) {
        // Toast.makeText needs a thread with a Looper, so both toast helpers are called from the
        // main thread.
        Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** A long toast, for a message the user should read. */
    public static void showMessage(String text) {
        Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_LONG).show();
    }

    /** Logs at debug level, in debug builds only. */
    public static void log(String tag, String message) {
        // isDebug() is false while the context is unset, so a message logged before init is
        // dropped instead of throwing.
        if (AppContext.isDebug()) {
            Log.d(tag, message);
        }
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dpToPx(float dp) {
        // Multiplies by the screen density and rounds to the nearest pixel: 8 dp at density 2.75
        // gives 22 px, and 3 dp at 1.5 gives 4.5, which rounds to 5.
        return Math.round(dp * AppContext.getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * True when signature (Base64) is a valid SHA1withRSA signature of signedData made with the key
     * whose public half is base64PublicKey (X.509, Base64), as Google Play signs purchases. False
     * for any empty argument or a signature that does not verify; a malformed key throws.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // Checked before the key is parsed, so an empty key returns false instead of reaching the
        // key exception below.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key;
        try {
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            // Unlike every other failure here, a key that does not decode or does not parse is
            // rethrown, so callers get an exception instead of false.
            throw new IllegalArgumentException("Invalid billing public key", e);
        }
        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Base64.decode throws IllegalArgumentException on malformed input; that is treated as
            // a signature that does not verify.
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The data is hashed as UTF-8 bytes, so signedData must be exactly the string that was
            // signed; any change to its bytes makes verify return false.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(signatureBytes);
        } catch (Exception e) {
            return false;
        }
    }
}
