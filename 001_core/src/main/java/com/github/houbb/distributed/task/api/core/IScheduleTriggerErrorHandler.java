package com.github.houbb.distributed.task.api.core;

/**
 * 触发失败的处理类
 *
 */
public interface IScheduleTriggerErrorHandler {

    /**
     * 触发失败
     * @param context 上下文
     * @param e 异常
     */
    void error(ScheduleContext context, Exception e);

}
