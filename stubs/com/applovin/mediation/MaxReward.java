// Stand-in for the AppLovin MAX SDK: MaxReward (only used as a type).
package com.applovin.mediation;

public interface MaxReward {
}
