/*
 * Runs submitted Runnables on a lazily created, process-wide thread pool whose threads all share
 * one fixed name. Callers reach it only through getInstance and then execute.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {

    private static volatile BackgroundExecutor instance;
    private ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {

            return new Thread(r, "BP2941血压计搜索线程池");
        }
    };
    /**
     * With zero core threads and an unbounded queue, ThreadPoolExecutor keeps tasks queued and
     * normally runs them on a single worker in submission order. The 0 ms keep-alive lets that
     * worker exit once the queue is empty.
     */
    private ExecutorService executor = new ThreadPoolExecutor(0, 30,
            0, TimeUnit.MILLISECONDS,
            new LinkedBlockingDeque<Runnable>(), threadFactory);

    private BackgroundExecutor() {

    }

    public static BackgroundExecutor getInstance() {
        BackgroundExecutor inst = instance;
        if (inst == null) {
            synchronized (BackgroundExecutor.class) {
                inst = instance;
                if (instance == null) {
                    inst = new BackgroundExecutor();
                    instance = inst;
                }
            }
        }
        return inst;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

}
