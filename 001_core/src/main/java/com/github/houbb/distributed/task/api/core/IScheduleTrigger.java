package com.github.houbb.distributed.task.api.core;

/**
 * 调度触发器
 *
 */
public interface IScheduleTrigger extends IScheduleShutdown {

    /**
     * 开始触发，直到 shutdown
     * @param context 上下文
     */
    void trigger(ScheduleContext context);

}
