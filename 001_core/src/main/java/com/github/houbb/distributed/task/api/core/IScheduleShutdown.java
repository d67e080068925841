package com.github.houbb.distributed.task.api.core;

/**
 * 可关闭的调度组件
 *
 */
public interface IScheduleShutdown {

    /**
     * 关闭
     */
    void shutdown();

}
