package app.util2;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * BackgroundWorker.java<br>
 * This class implements a thread pool executor to do background work.
 *
 */
public class BackgroundWorker {
	private static ThreadPoolExecutor executor;
	
	/**
	 * Interrupts running tasks and drops queued ones. The next execute2 builds a fresh pool.
	 */
	public static synchronized void shutdown () {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}
	
	/**
	 * Null tasks are ignored rather than rejected.
	 */
	public static void execute2 (Runnable runnable) {
		if (runnable == null) return;
		getExecutor().execute(runnable);
	}
	
	private static synchronized ThreadPoolExecutor getExecutor () {
		if (executor == null) {
			int maxPoolSize = 5; // at most 5 concurrent background tasks
			executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(maxPoolSize);
		}
		return executor;
	}
	

	public static void execute (Runnable runnable) {
		execute2(runnable);
	}
}
