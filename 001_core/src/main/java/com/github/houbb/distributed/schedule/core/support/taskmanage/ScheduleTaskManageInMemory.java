/*
 * Holds schedule tasks in a static HashMap keyed by task uid, so every instance of this class sees
 * the same tasks. doQueryEnableList returns tasks whose status equals the Y code.
 * doQueryExecutableList also requires the task's next schedule time to be at or before now.
 * doUpdateScheduleNextTime sets a task's next time, which decides when the task next appears in
 * the executable query.
 */
package com.github.houbb.distributed.schedule.core.support.taskmanage;

import com.github.houbb.distributed.schedule.core.constant.ScheduleTaskStatus;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleTaskManageInMemory extends AbstractScheduleTaskManage {

    private static final Map<String, TDistributedScheduleTask> MAP = new HashMap<>();

    @Override
    protected boolean doUpdateScheduleNextTime(String taskUid, Long scheduleNextTime) {
        TDistributedScheduleTask task = MAP.get(taskUid);
        if (task == null) {
            // An unknown uid changes nothing and returns false, as the JDBC version does when no
            // row is updated.
            return false;
        }

        //更新时间
        task.setScheduleNextTime(scheduleNextTime);
        task.setUpdateTime(new Date());

        MAP.put(taskUid, task);

        return true;
    }

    @Override
    protected List<TDistributedScheduleTask> doQueryExecutableList() {
        // Now is read once, so every task in one call is compared with the same instant. For
        // example, with now at 1000, a next time of 1000 qualifies and 1001 does not.
        long now = System.currentTimeMillis();

        List<TDistributedScheduleTask> resultList = new ArrayList<>();
        for(Map.Entry<String, TDistributedScheduleTask> taskEntry : MAP.entrySet()) {
            TDistributedScheduleTask task = taskEntry.getValue();
            if(ScheduleTaskStatus.Y.getCode().equals(task.getTaskStatus())
                && task.getScheduleNextTime() <= now) {
                resultList.add(task);
            }
        }

        return resultList;
    }

    @Override
    protected List<TDistributedScheduleTask> doQueryEnableList() {
        List<TDistributedScheduleTask> resultList = new ArrayList<>();
        for(Map.Entry<String, TDistributedScheduleTask> taskEntry : MAP.entrySet()) {
            TDistributedScheduleTask task = taskEntry.getValue();
            if(ScheduleTaskStatus.Y.getCode().equals(task.getTaskStatus())) {
                resultList.add(task);
            }
        }

        return resultList;
    }

}
