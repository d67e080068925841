package com.github.houbb.distributed.task.api.core;

import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;

import java.util.List;

/**
 * 定时任务管理
 *
 */
public interface IScheduleTaskManage {

    /**
     * 可以执行的任务：启用，且下一次执行时间不晚于当前
     * @return 结果
     */
    List<TDistributedScheduleTask> queryExecutableList();

    /**
     * 所有启用的任务
     * @return 结果
     */
    List<TDistributedScheduleTask> queryEnableList();

    /**
     * 更新下一次执行时间
     * @param taskUid 任务标识
     * @param scheduleNextTime 下一次执行时间 ms
     * @return 是否更新成功
     */
    boolean updateScheduleNextTime(String taskUid, Long scheduleNextTime);

}
