package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class SerialTaskQueue {
    public Task<Void> lastTask;
    public final Executor executor;
    public final Object lock;
    public final ThreadLocal<Boolean> workerFlag = new ThreadLocal<>();

    /**
     * Creates a new Serial Task Queue initialized to the provided executor.
     * @param executor An executor to submit tasks to.
     */
    public SerialTaskQueue(Executor executor) {
        // Starts from a completed task, so the first submission has something to chain onto and is
        // not held back.
        this.lastTask = Tasks.forResult(null);
        this.lock = new Object();
        this.executor = executor;
        // Marks the executor's thread as this queue's worker thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Only the thread that runs this marker gets the flag. On a multi-threaded
                // executor, the other threads report false.
                SerialTaskQueue.this.workerFlag.set(Boolean.TRUE);
            }
        });
    }

    /**
     * Throws an exception if the current thread is not this queue's worker thread.
     */
    public void assertOnBackgroundThread() {
        if (!isOnBackgroundThread()) {
            throw new IllegalStateException("Not running on background worker thread as intended.");
        }
    }

    public final boolean isOnBackgroundThread() {
        return Boolean.TRUE.equals(this.workerFlag.get());
    }

    /**
     * Provides the executor that was provided when this queue was constructed.
     */
    public Executor getExecutor() {
        return this.executor;
    }

    /**
     * Submits a runnable for processing in this queue and adds it to the internal tracking chain.
     * @param fn The runnable to execute in this queue.
     * @return a new Task<Void> that can be used to monitor the execution result.
     */
    public Task<Void> submitRunnable(Runnable fn) {
        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                fn.run();
                return null;
            }
        });
    }

    /**
     * Submits a task for processing in this queue and adds it to the internal tracking chain.
     * @param taskFn The task to execute in this queue.
     * @param <T> The result type of the task being executed.
     * @return a new Task<T> that can be used to monitor the execution result.
     */
    public <T> Task<T> submit(Callable<T> taskFn) {
        // Reading and replacing lastTask under one lock keeps each submission chained onto the one
        // before it. Without the lock, two callers could chain onto the same task and run side by
        // side.
        synchronized (this.lock) {
            Task<T> newTask = this.lastTask.continueWith(this.executor, this.toContinuation(taskFn));
            // The queue keeps the chained task, while the caller gets newTask with its own result
            // or exception.
            this.lastTask = this.chain(newTask);
            return newTask;
        }
    }

    /**
     * Submits a task for processing in this queue and adds it to the internal tracking chain.
     * @param task The task to execute in this queue.
     * @param <T> The result type of the task being executed.
     * @return a new Task<T> that can be used to monitor the execution result.
     */
    public <T> Task<T> submitTask(Callable<Task<T>> task) {
        synchronized (this.lock) {
            // continueWithTask makes the next submission wait until the returned Task finishes,
            // not just until the callable returns.
            Task<T> newTask = this.lastTask.continueWithTask(this.executor,
                    this.toContinuation(task));
            this.lastTask = this.chain(newTask);
            return newTask;
        }
    }

    /**
     * Convert a callable to a continuation for adding to the last task chain.
     * @param callable The callable to convert
     * @param <T> The return type from the callable
     * @return A continuation of the provided callable.
     */
    public final <T> Continuation<Void, T> toContinuation(final Callable<T> callable) {
        return new Continuation<Void, T>() {
            // The earlier task is ignored, so its failure does not stop this callable.
            public T then(@NonNull Task<Void> task) throws Exception {
                return callable.call();
            }
        };
    }

    /**
     * Returns a task that completes after the given one and swallows its result,
     * so later tasks in the chain run regardless of its outcome.
     * @param task A task to modify for chaining.
     * @param <T> The underlying result type of the task.
     * @return A new task representing the chained component.
     */
    public final <T> Task<Void> chain(Task<T> task) {
        return task.continueWith(this.executor, new Continuation<T, Void>() {
            // finished is never read, so the chain completes with null even when the task failed.
            public Void then(@NonNull Task<T> finished) throws Exception {
                return null;
            }
        });
    }
}
