package app.tracking.util;

import app.util.Logger;

/**
 * The tracking module's name for {@link Logger}; both share one on/off switch.
 */
public final class TrackLog extends Logger {
}
