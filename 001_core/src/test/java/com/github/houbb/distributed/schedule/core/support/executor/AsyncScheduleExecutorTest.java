/*
 * Checks that an executor built with an error handler runs a context's task on a thread other than
 * the caller's. It also checks that an exception thrown by that task reaches the handler instead
 * of escaping execute.
 */
package com.github.houbb.distributed.schedule.core.support.executor;

import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;
import org.junit.Assert;
import org.junit.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class AsyncScheduleExecutorTest {

    /**
     * A task runs off the caller's thread, and one that throws reaches the error handler, not the
     * caller.
     */
    @Test
    public void runsOffCallerAndHandsErrorsToHandler() throws Exception {
        // Both futures are one-shot signals filled from the worker side. A get with a 10 second
        // timeout turns a task or handler that never runs into a TimeoutException instead of a
        // hang.
        CompletableFuture<Thread> runner = new CompletableFuture<>();
        CompletableFuture<Exception> handled = new CompletableFuture<>();
        AsyncScheduleExecutor executor = new AsyncScheduleExecutor(2, 10,
                (context, task, e) -> handled.complete(e));
        ScheduleContext context = new ScheduleContext();
        context.setScheduleTask((c, task) -> {
            runner.complete(Thread.currentThread());
            // The thread is recorded before the throw, so one run fills both futures.
            throw new IllegalStateException("boom");
        });
        try {
            executor.execute(context, new TDistributedScheduleTask());

            Assert.assertNotSame(Thread.currentThread(), runner.get(10, TimeUnit.SECONDS));
            Assert.assertEquals("boom", handled.get(10, TimeUnit.SECONDS).getMessage());
        } finally {
            // Being in finally, shutdown is called even when an assertion fails.
            executor.shutdown();
        }
    }

}
