/*
 * Template base for task stores: each public query or update forwards unchanged to a protected
 * abstract counterpart that a storage implementation supplies. Triggers read enabled or due tasks
 * through these methods and write moved next times back. Lists and the update result pass through
 * exactly as the subclass returns them, with no checks added.
 */
package com.github.houbb.distributed.schedule.core.support.taskmanage;

import com.github.houbb.distributed.task.api.core.IScheduleTaskManage;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;

import java.util.List;

/**
 * 任务管理基类
 *
 */
public abstract class AbstractScheduleTaskManage implements IScheduleTaskManage {

    /**
     * 更新下一次执行时间
     * @param taskUid 任务标识
     * @param scheduleNextTime 下一次执行时间
     * @return 是否更新
     */
    protected abstract boolean doUpdateScheduleNextTime(String taskUid, Long scheduleNextTime);

    /**
     * @return 可以执行的任务
     */
    protected abstract List<TDistributedScheduleTask> doQueryExecutableList();

    /**
     * @return 启用的任务
     */
    protected abstract List<TDistributedScheduleTask> doQueryEnableList();

    @Override
    public List<TDistributedScheduleTask> queryExecutableList() {
        return doQueryExecutableList();
    }

    @Override
    public List<TDistributedScheduleTask> queryEnableList() {
        return doQueryEnableList();
    }

    @Override
    public boolean updateScheduleNextTime(String taskUid, Long scheduleNextTime) {
        return doUpdateScheduleNextTime(taskUid, scheduleNextTime);
    }

}
