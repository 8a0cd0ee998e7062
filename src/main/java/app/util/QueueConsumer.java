package app.util;

/**
 * Consumes tasks from a {@link TaskRunner}'s {@link TaskRunner#taskQueue}.
 * Effectively runs a dequeue loop.
 */
final class QueueConsumer implements Runnable {

    /**
     * taskRunner owner.
     */
    final TaskRunner runner;

    QueueConsumer(TaskRunner runner) {
        this.runner = runner;
    }

    /**
     * Takes tasks from taskQueue continuously and posts each on the main thread,
     * pausing 500 ms after each one.
     */
    @Override
    public final void run() {
        for (Runnable task; ; ) {
            // 等待从任务队列里面拿到一个任务
            task = null;
            try {
                task = runner.taskQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 如果等到了，那么就把这个任务放到Handler里面去执行
            if (task != null) {
                TaskRunner.mainHandler.post(task);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
