/*
 * Base for error handlers: error forwards unchanged to the abstract onError, so a subclass only
 * implements onError and receives the context, the task and the exception.
 */
package com.github.houbb.distributed.schedule.core.support.executor.handler;

import com.github.houbb.distributed.task.api.core.IScheduleExecutorErrorHandler;
import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;

/**
 * 执行失败，异常的处理基类
 *
 */
public abstract class AbstractScheduleExecutorErrorHandler implements IScheduleExecutorErrorHandler {

    /**
     * 执行失败
     * @param context  上下文
     * @param task 任务详情
     * @param e 异常
     */
    public abstract void onError(ScheduleContext context,
                                 TDistributedScheduleTask task,
                                 Exception e);

    /**
     * Adds nothing around onError, so whatever it throws reaches the caller of error.
     */
    @Override
    public void error(ScheduleContext context, TDistributedScheduleTask task, Exception e) {
        this.onError(context, task, e);
    }
}
