/*
 * Runs one TimerTask on its own background Timer once start is called, first immediately and then
 * every period milliseconds.
 */
package app.util;

import java.util.Timer;
import java.util.TimerTask;

public final class RepeatingTimer {

    private long period;
    private Timer timer;
    private TimerTask task;

    public RepeatingTimer(long period, TimerTask task) {
        this.task = task;
        this.period = period;
        if (timer == null) {
            timer = new Timer();
        }
    }

    public final void start() {
        // A TimerTask can be scheduled only once, so calling start a second time throws
        // IllegalStateException.
        timer.schedule(task, 0, period);
    }

}
