/*
 * Factory for task stores; none builds a new ScheduleTaskManageNone on each call.
 */
package com.github.houbb.distributed.schedule.core.support.taskmanage;

import com.github.houbb.distributed.task.api.core.IScheduleTaskManage;

/**
 * 任务管理工具类
 *
 */
public class ScheduleTaskManages {

    /**
     * 不提供任何任务
     * @return 实现
     */
    public static IScheduleTaskManage none() {
        return new ScheduleTaskManageNone();
    }

}
