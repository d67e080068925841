/*
 * Stands in as a task manager with no tasks. Each update of a task's next schedule time reports
 * false, and the executable-task and enabled-task queries both return an empty immutable list.
 */
package com.github.houbb.distributed.schedule.core.support.taskmanage;

import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;

import java.util.Collections;
import java.util.List;

public class ScheduleTaskManageNone extends AbstractScheduleTaskManage {
    @Override
    protected boolean doUpdateScheduleNextTime(String taskUid, Long scheduleNextTime) {
        // Gives false for any task uid and time, null included, because nothing is stored that
        // could be updated.
        return false;
    }

    @Override
    protected List<TDistributedScheduleTask> doQueryExecutableList() {
        return Collections.emptyList();
    }

    @Override
    protected List<TDistributedScheduleTask> doQueryEnableList() {
        return Collections.emptyList();
    }
}
