// Stand-in for the AppLovin MAX SDK: MaxAdExpirationListener (only used as a type).
package com.applovin.mediation;

public interface MaxAdExpirationListener {
}
