// Stand-in for the ad core (an ad service, not served by any registry): the ad screen's events.
package mobi.oneway.sdk.event;

public enum UnitEvent {
    ON_CREATE, ON_RESTORE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, KEY_DOWN, ON_STORE_CLOSE
}
