// Stand-in for the AppLovin MAX SDK: AppLovinCommunicatorMessage (only used as a type).
package com.applovin.communicator;

public class AppLovinCommunicatorMessage {
}
