/*
 * Defines a demo job that only logs. Each call of its scheduling hook prints one line to standard
 * output with the current date-time and the task record it was given.
 */
package com.github.houbb.distributed.schedule.test;

import com.github.houbb.distributed.schedule.core.support.task.AbstractScheduleTask;
import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.distributed.task.api.core.ScheduleDetailContext;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;
import com.github.houbb.heaven.util.util.DateUtil;

public class MyJob extends AbstractScheduleTask {

    @Override
    protected void doSchedule(ScheduleContext context, TDistributedScheduleTask taskInfo,
                              ScheduleDetailContext detailContext) {
        // The task record is printed through string concatenation, so its toString decides how it
        // appears.
        System.out.println(DateUtil.getCurrentDateTimeStr() + "-自定义的实现, taskInfo=" + taskInfo);
    }

}
