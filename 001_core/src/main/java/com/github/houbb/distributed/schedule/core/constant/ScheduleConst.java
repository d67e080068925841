/*
 * Holds shared constants: a trigger lock key, a per-task lock key prefix, a trigger interval of
 * 10,000 ms and a 30-second task query window.
 */
package com.github.houbb.distributed.schedule.core.constant;

public class ScheduleConst {

    /**
     * 定时器触发的唯一标识
     */
    public static final String LOCK_TRIGGER = "DIS-SCHEDULE-TRIGGER-LOCK";

    /**
     * 定时器任务标识前缀
     */
    public static final String LOCK_TASK_PREFIX = "DIS-SCHEDULE-TASK:";

    /**
     * 10s 后调度任务
     */
    public static final long DEFAULT_TRIGGER_INTERVAL_MILLS = 10*1000L;

    /**
     * 默认执行的时间，为当前时间的前 30s
     *
     * 30 秒内执行的所有任务都将被加载
     */
    public static final long DEFAULT_TRIGGER_QUERY_SECONDS = 30;

}
