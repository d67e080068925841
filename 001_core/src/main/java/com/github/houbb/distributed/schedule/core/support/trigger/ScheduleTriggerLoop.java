/*
 * Trigger that keeps an in-memory copy of the enabled tasks. triggerInit loads them once into a
 * map keyed by task uid, and each tick scans that map for tasks whose next time is not after the
 * current time. Due tasks go through removeAndNext, which puts the same object back with its new
 * time and writes that time to the store, so later ticks judge what is due from memory, not from
 * the store.
 */
package com.github.houbb.distributed.schedule.core.support.trigger;

import com.github.houbb.distributed.schedule.core.constant.ScheduleConst;
import com.github.houbb.distributed.task.api.core.IScheduleTriggerErrorHandler;
import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 循环触发器
 *
 * 启动时加载所有启用的任务，每次触发遍历全部任务，取出到期的。
 */
public class ScheduleTriggerLoop extends AbstractTaskExecuteScheduleTrigger {

    /**
     * 任务标识 - 任务
     */
    private Map<String, TDistributedScheduleTask> taskMap;

    public ScheduleTriggerLoop(long triggerIntervalMills, IScheduleTriggerErrorHandler scheduleTriggerErrorHandler) {
        super(triggerIntervalMills, scheduleTriggerErrorHandler);
    }

    public ScheduleTriggerLoop(long triggerIntervalMills) {
        super(triggerIntervalMills);
    }

    public ScheduleTriggerLoop() {
        this(ScheduleConst.DEFAULT_TRIGGER_INTERVAL_MILLS);
    }

    @Override
    protected void triggerInit() {
        // A fresh map on each trigger call discards whatever an earlier start had loaded.
        this.taskMap = new HashMap<>();
        context.getScheduleTaskManage()
                .queryEnableList()
                .forEach(this::doAddTask);
    }

    @Override
    protected List<TDistributedScheduleTask> queryAllExecuteList(ScheduleContext context, long currentTime) {
        List<TDistributedScheduleTask> resultList = new ArrayList<>();
        for(TDistributedScheduleTask task : taskMap.values()) {
            if(task.getScheduleNextTime() <= currentTime) {
                resultList.add(task);
            }
        }

        // 更新为下一次执行时间
        resultList.forEach(this::removeAndNext);
        return resultList;
    }

    @Override
    protected void doAddTask(TDistributedScheduleTask task) {
        taskMap.put(task.getTaskUid(), task);
    }

    @Override
    protected boolean doRemoveTask(String taskUid) {
        return taskMap.remove(taskUid) != null;
    }

}
