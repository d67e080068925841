/*
 * Factory for tasks; foo builds a new log-only task on each call.
 */
package com.github.houbb.distributed.schedule.core.support.task;

import com.github.houbb.distributed.task.api.core.IScheduleTask;

/**
 * 任务工具类
 *
 */
public class ScheduleTasks {

    /**
     * 默认任务，只记录日志
     * @return 任务
     */
    public static IScheduleTask foo() {
        return new ScheduleTaskFoo();
    }

}
