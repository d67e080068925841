/*
 * Factory for executor error handlers.
 */
package com.github.houbb.distributed.schedule.core.support.executor.handler;

import com.github.houbb.distributed.task.api.core.IScheduleExecutorErrorHandler;

/**
 * 执行错误的处理类工具类
 *
 */
public class ScheduleExecutorErrorHandlers {

    /**
     * 记录错误的日志
     * @return 类
     */
    public static IScheduleExecutorErrorHandler log() {
        // Returns a new logging handler on every call; no instance is shared.
        return new ScheduleExecutorErrorHandlerLog();
    }


}
