/*
 * The simplest concrete task: doSchedule only logs the task fields, so a run goes through the base
 * class's locking and execute-log steps and does nothing else.
 */
package com.github.houbb.distributed.schedule.core.support.task;

import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.distributed.task.api.core.ScheduleDetailContext;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;
import com.github.houbb.log.integration.core.Log;
import com.github.houbb.log.integration.core.LogFactory;

/**
 * 默认任务：只记录日志
 *
 */
public class ScheduleTaskFoo extends AbstractScheduleTask {

    private static final Log log = LogFactory.getLog(ScheduleTaskFoo.class);

    @Override
    protected void doSchedule(ScheduleContext context, TDistributedScheduleTask taskInfo, ScheduleDetailContext detailContext) {
        log.info("[Schedule] foo task run, taskInfo={}", taskInfo);
    }

}
