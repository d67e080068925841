/*
 * Factory for executors; async builds a new AsyncScheduleExecutor with its no-argument defaults on
 * each call.
 */
package com.github.houbb.distributed.schedule.core.support.executor;

import com.github.houbb.distributed.task.api.core.IScheduleExecutor;

/**
 * 执行引擎
 *
 */
public class ScheduleExecutors {

    /**
     * 异步执行引擎
     * @return 引擎类
     */
    public static IScheduleExecutor async() {
        return new AsyncScheduleExecutor();
    }

}
