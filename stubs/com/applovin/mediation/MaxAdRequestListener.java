// Stand-in for the AppLovin MAX SDK: MaxAdRequestListener (only used as a type).
package com.applovin.mediation;

public interface MaxAdRequestListener {
}
