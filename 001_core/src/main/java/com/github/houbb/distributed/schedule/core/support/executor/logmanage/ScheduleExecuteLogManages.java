/*
 * Factory for execute log manages; defaults returns a new logging-only
 * ScheduleExecuteLogManageDefault on every call.
 */
package com.github.houbb.distributed.schedule.core.support.executor.logmanage;

import com.github.houbb.distributed.task.api.core.IScheduleExecuteLogManage;

/**
 * 定时日志管理
 *
 */
public class ScheduleExecuteLogManages {

    /**
     * 默认实现
     * @return 结果
     */
    public static IScheduleExecuteLogManage defaults() {
        return new ScheduleExecuteLogManageDefault();
    }

}
