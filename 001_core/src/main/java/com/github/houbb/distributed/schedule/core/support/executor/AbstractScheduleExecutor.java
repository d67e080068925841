/*
 * Base executor whose execute forwards unchanged to the abstract doExecute, so subclasses supply
 * how a task is run. Through IScheduleShutdown it also declares shutdown, which subclasses must
 * implement.
 */
package com.github.houbb.distributed.schedule.core.support.executor;

import com.github.houbb.distributed.task.api.core.IScheduleExecutor;
import com.github.houbb.distributed.task.api.core.IScheduleShutdown;
import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;

/**
 * 基础的执行引擎
 *
 */
public abstract class AbstractScheduleExecutor implements IScheduleExecutor, IScheduleShutdown {

    /**
     * 实际执行
     * @param context 上下文
     * @param task 任务
     */
    public abstract void doExecute(final ScheduleContext context,
                                   final TDistributedScheduleTask task);

    /**
     * Makes no checks on the context or the task before forwarding them.
     */
    @Override
    public void execute(ScheduleContext context, TDistributedScheduleTask task) {
        this.doExecute(context, task);
    }

}
