// Stand-in for the AppLovin MAX SDK: MaxError.
package com.applovin.mediation;

public interface MaxError {
    /** MaxErrorCode.NO_FILL: the only error this stand-in reports. */
    int NO_FILL = 204;

    int getCode();

    String getMessage();

    /** The "no fill" error every load of this stand-in ends with. */
    static MaxError noFill() {
        return new MaxError() {
            @Override
            public int getCode() {
                return NO_FILL;
            }

            @Override
            public String getMessage() {
                return "No Fill";
            }

            @Override
            public String toString() {
                return "MaxError{code=" + NO_FILL + ", message=No Fill}";
            }
        };
    }
}
