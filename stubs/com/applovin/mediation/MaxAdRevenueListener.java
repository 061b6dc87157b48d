// Stand-in for the AppLovin MAX SDK: MaxAdRevenueListener (only used as a type).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
}
