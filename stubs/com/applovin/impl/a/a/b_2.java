// Stand-in for an AppLovin SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.applovin.impl.a.a;

public class b_2 {
}
