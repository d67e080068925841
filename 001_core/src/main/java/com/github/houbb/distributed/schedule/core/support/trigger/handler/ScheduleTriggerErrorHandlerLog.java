/*
 * Error handler that only writes the exception, with its stack trace, to the error log. The
 * trigger keeps ticking afterwards because triggerOnce has already caught the exception.
 */
package com.github.houbb.distributed.schedule.core.support.trigger.handler;

import com.github.houbb.distributed.task.api.core.IScheduleTriggerErrorHandler;
import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.log.integration.core.Log;
import com.github.houbb.log.integration.core.LogFactory;

/**
 * 触发失败，异常日志记录
 *
 */
public class ScheduleTriggerErrorHandlerLog implements IScheduleTriggerErrorHandler {

    private static final Log log = LogFactory.getLog(ScheduleTriggerErrorHandlerLog.class);

    @Override
    public void error(ScheduleContext context, Exception e) {
        log.error("[Schedule] trigger meet ex", e);
    }

}
