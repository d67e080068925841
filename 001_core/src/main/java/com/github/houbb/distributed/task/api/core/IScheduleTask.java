package com.github.houbb.distributed.task.api.core;

import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;

/**
 * 待调度的任务
 *
 */
public interface IScheduleTask {

    /**
     * 执行一次调度
     * @param context 上下文
     * @param task 任务信息
     */
    void schedule(ScheduleContext context, TDistributedScheduleTask task);

}
