/*
 * Trigger that keeps no tasks in memory: each tick asks the task store for executable tasks and
 * passes each one through removeAndNext. The remove and add steps do nothing here, so only the
 * store update and the new time on the object take effect. What counts as due is exactly what
 * queryExecutableList returns.
 */
package com.github.houbb.distributed.schedule.core.support.trigger;

import com.github.houbb.distributed.schedule.core.constant.ScheduleConst;
import com.github.houbb.distributed.task.api.core.IScheduleTriggerErrorHandler;
import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;

import java.util.List;

/**
 * 周期触发器
 *
 * 内存中不保存任务：每次触发都从任务管理中查询可执行的任务。
 */
public class ScheduleTriggerPeriod extends AbstractTaskExecuteScheduleTrigger {

    public ScheduleTriggerPeriod(long triggerIntervalMills, IScheduleTriggerErrorHandler scheduleTriggerErrorHandler) {
        super(triggerIntervalMills, scheduleTriggerErrorHandler);
    }

    public ScheduleTriggerPeriod(long triggerIntervalMills) {
        super(triggerIntervalMills);
    }

    public ScheduleTriggerPeriod() {
        this(ScheduleConst.DEFAULT_TRIGGER_INTERVAL_MILLS);
    }

    @Override
    protected void triggerInit() {
    }

    @Override
    protected List<TDistributedScheduleTask> queryAllExecuteList(ScheduleContext context, long currentTime) {
        // currentTime is not used; the store alone decides which tasks are due.
        List<TDistributedScheduleTask> resultList = context.getScheduleTaskManage().queryExecutableList();

        // 下一次执行时间后移，下次触发不再取到
        resultList.forEach(this::removeAndNext);
        return resultList;
    }

    @Override
    protected void doAddTask(TDistributedScheduleTask task) {
    }

    @Override
    protected boolean doRemoveTask(String taskUid) {
        // Nothing is held, so there is never anything to remove.
        return false;
    }

}
