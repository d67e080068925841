/*
 * Factory for trigger error handlers; log builds a new logging handler on each call, and triggers
 * built without a handler use it.
 */
package com.github.houbb.distributed.schedule.core.support.trigger.handler;

import com.github.houbb.distributed.task.api.core.IScheduleTriggerErrorHandler;

/**
 * 触发错误的处理类工具类
 *
 */
public class ScheduleTriggerErrorHandlers {

    /**
     * 记录错误的日志
     * @return 类
     */
    public static IScheduleTriggerErrorHandler log() {
        return new ScheduleTriggerErrorHandlerLog();
    }

}
