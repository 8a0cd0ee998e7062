package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs a single consumer thread that posts queued tasks on the main thread one at a time.
 */
public final class TaskRunner {
    /**
     * Post tasks on mainHandler
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Ensure runnable to consume taskQueue
     * !!! Just start a single thread and Never stop
     */
    private Runnable consumer = new QueueConsumer(this);

    /**
     * Holds pending tasks waiting to be posted on the main thread.
     */
    LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();

    /**
     * Single-thread executor running the consumer; tasks it rejects are put into taskQueue
     * by {@link QueueingRejectedHandler}.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(
            1 /* core pool size*/, 1 /* max pool size*/,
            1 /* keep live time */, TimeUnit.SECONDS /* units for keep live time*/,
            new ArrayBlockingQueue<Runnable>(1) /* BlockingQueue */,
            new QueueingRejectedHandler(this));

    private TaskRunner() {
        executor.execute(consumer);
    }

    private static Handler postHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        postHandler.postDelayed(r, 0);
    }
    private static TaskRunner instance = new TaskRunner();
}
