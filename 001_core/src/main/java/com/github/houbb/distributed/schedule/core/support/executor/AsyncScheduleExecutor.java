/*
 * Runs each task on a fixed pool of threadNum threads fed by a bounded queue, and sends any
 * Exception the task throws to an error handler. The constructors chain down to the one that
 * builds the pool, with defaults of 8 threads, a 2048-slot queue and the logging error handler.
 */
package com.github.houbb.distributed.schedule.core.support.executor;

import com.github.houbb.distributed.schedule.core.support.executor.handler.ScheduleExecutorErrorHandlers;
import com.github.houbb.distributed.task.api.core.IScheduleExecutorErrorHandler;
import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;
import com.github.houbb.log.integration.core.Log;
import com.github.houbb.log.integration.core.LogFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步的 job 引擎
 *
 */
public class AsyncScheduleExecutor extends AbstractScheduleExecutor {

    private static final Log log = LogFactory.getLog(AsyncScheduleExecutor.class);

    /**
     * 实际执行的线程
     */
    protected final ExecutorService actualExecuteThread;

    /**
     * 执行错误处理类
     */
    private final IScheduleExecutorErrorHandler scheduleExecutorErrorHandler;

    public AsyncScheduleExecutor(int threadNum,
                                 int executeQueueSize,
                                 IScheduleExecutorErrorHandler errorHandler) {
        this.scheduleExecutorErrorHandler = errorHandler;

        // 队列
        BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<>(executeQueueSize);
        // Core and maximum size are both threadNum, so the pool never grows past it. Once all
        // threads are busy and the queue is full, CallerRunsPolicy runs the task on the submitting
        // thread, which then waits for it. For example, with the defaults, 8 running and 2048
        // queued tasks make the next submission run in the caller.
        this.actualExecuteThread = new ThreadPoolExecutor(threadNum,
                threadNum,
                0L,
                TimeUnit.MILLISECONDS,
                blockingQueue,
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public AsyncScheduleExecutor(int threadNum,
                                 int executeQueueSize) {
        this(threadNum, executeQueueSize, ScheduleExecutorErrorHandlers.log());
    }

    public AsyncScheduleExecutor(int threadNum) {
        this(threadNum, 2048);
    }
    public AsyncScheduleExecutor() {
        this(8);
    }

    /**
     * Runs on actualExecuteThread, so the caller does not wait for the task. Exceptions go to the
     * error handler and are not rethrown, so one failing task does not reach the caller.
     */
    @Override
    public void doExecute(ScheduleContext context, TDistributedScheduleTask task) {
        actualExecuteThread.execute(() -> {
            try {
                context.getScheduleTask().schedule(context, task);
            } catch (Exception e) {
                this.scheduleExecutorErrorHandler.error(context, task, e);
            }
        });
    }


    @Override
    public void shutdown() {
        // Stops new submissions while queued tasks still run; after this, CallerRunsPolicy drops
        // anything submitted instead of running it.
        this.actualExecuteThread.shutdown();
    }

}
