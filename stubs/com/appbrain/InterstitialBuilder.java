// Stand-in for AppBrain's InterstitialBuilder, which no registry here serves: the app only names the type.
package com.appbrain;

public class InterstitialBuilder {
}
