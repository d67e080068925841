package com.github.houbb.distributed.task.api.core;

import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;

/**
 * 执行失败的处理类
 *
 */
public interface IScheduleExecutorErrorHandler {

    /**
     * 执行失败
     * @param context 上下文
     * @param task 任务
     * @param e 异常
     */
    void error(ScheduleContext context, TDistributedScheduleTask task, Exception e);

}
