// Stand-in for the Flurry ads SDK: only what the adapter calls.
package com.flurry.android;

public enum FlurryAdType {
    VIDEO
}
