/*
 * Lazily creates one process-wide executor whose worker threads all share one fixed name. With a
 * core size of 0 and an unbounded queue, ThreadPoolExecutor starts a worker only when none is
 * running, so submitted tasks run one at a time. Idle workers exit at once.
 */
package app.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    /**
     * volatile makes the instance visible to other threads when they read it outside the lock.
     */
    private static volatile TaskExecutor instance = null;
    private ExecutorService executor;
    private ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "C208血氧指夹搜索线程池");
        }
    };

    private TaskExecutor() {
        this.executor = new ThreadPoolExecutor(0, 30, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(),
                this.threadFactory);
    }

    public static TaskExecutor getInstance() {
        // The outer check skips locking once the instance is set. The inner check stops two racing
        // threads from each creating one.
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    // 首次调用时创建并保存实例，之后复用同一个执行器
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable r) {
        this.executor.execute(r);
    }
}
