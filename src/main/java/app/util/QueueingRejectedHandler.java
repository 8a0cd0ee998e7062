package app.util;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Puts tasks rejected by a {@link TaskRunner}'s executor into its task queue.
 */
final class QueueingRejectedHandler implements RejectedExecutionHandler {

    /**
     * Handler owner.
     */
    final TaskRunner runner;

    QueueingRejectedHandler(TaskRunner owner) {
        this.runner = owner;
    }

    /**
     * Inserts the task into taskQueue.
     */
    @Override
    public final void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        try {
            runner.taskQueue.put(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
