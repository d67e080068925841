package com.github.houbb.distributed.task.api.core;

import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;

/**
 * 执行引擎
 *
 */
public interface IScheduleExecutor extends IScheduleShutdown {

    /**
     * 执行任务
     * @param context 上下文
     * @param task 任务
     */
    void execute(ScheduleContext context, TDistributedScheduleTask task);

}
