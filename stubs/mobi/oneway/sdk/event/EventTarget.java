// Stand-in for the ad core (an ad service, not served by any registry): who an event is for.
package mobi.oneway.sdk.event;

public enum EventTarget {
    UNIT
}
