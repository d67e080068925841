/*
 * Handles task failures by logging the task and the exception at error level, then returning
 * without rethrowing.
 */
package com.github.houbb.distributed.schedule.core.support.executor.handler;

import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;
import com.github.houbb.log.integration.core.Log;
import com.github.houbb.log.integration.core.LogFactory;

/**
 * 执行失败，异常日志记录
 *
 */
public class ScheduleExecutorErrorHandlerLog extends AbstractScheduleExecutorErrorHandler {

    private static final Log log = LogFactory.getLog(ScheduleExecutorErrorHandlerLog.class);

    @Override
    public void onError(ScheduleContext context, TDistributedScheduleTask task, Exception e) {
        // One placeholder for the task, with the exception passed after it as an extra argument.
        log.error("[Schedule] executor meet ex, task={}", task, e);
    }

}
