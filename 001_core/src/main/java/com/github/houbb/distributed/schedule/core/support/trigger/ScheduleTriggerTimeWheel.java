/*
 * Puts enabled tasks into slots keyed by next run time divided by the trigger interval, and on
 * each trigger returns the tasks of one slot. triggerInit must run before any add or query,
 * because it creates both maps, sets the slot cursor from the clock and then loads the enabled
 * tasks. Each query reads the slot under the cursor, moves the cursor one slot on, and passes each
 * returned task to removeAndNext. doAddTask and doRemoveTask keep the uid-to-slot map and the
 * slot-to-tasks map in step.
 */
package com.github.houbb.distributed.schedule.core.support.trigger;

import com.github.houbb.distributed.schedule.core.constant.ScheduleConst;
import com.github.houbb.distributed.schedule.core.support.trigger.handler.ScheduleTriggerErrorHandlers;
import com.github.houbb.distributed.task.api.core.IScheduleTriggerErrorHandler;
import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;
import com.github.houbb.heaven.util.util.CollectionUtil;
import com.github.houbb.log.integration.core.Log;
import com.github.houbb.log.integration.core.LogFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 时间轮
 *
 * @see AbstractTaskExecuteScheduleTrigger
 */
public class ScheduleTriggerTimeWheel extends AbstractTaskExecuteScheduleTrigger {

    private static final Log log = LogFactory.getLog(ScheduleTriggerTimeWheel.class);

    /**
     * Task uid to the slot that holds it, so a removal finds the right set without scanning every
     * slot.
     */
    private Map<String, Long> taskIdIndexMap;

    private Map<Long, Set<TDistributedScheduleTask>> taskIndexSetMap;

    /**
     * Slot the next query reads; an added task whose slot is below it is run at once rather than
     * stored.
     */
    private AtomicLong currentTimeIndex;

    public ScheduleTriggerTimeWheel(long triggerIntervalMills, IScheduleTriggerErrorHandler scheduleTriggerErrorHandler) {
        super(triggerIntervalMills, scheduleTriggerErrorHandler);
    }

    public ScheduleTriggerTimeWheel(long triggerIntervalMills) {
        this(triggerIntervalMills, ScheduleTriggerErrorHandlers.log());
    }

    public ScheduleTriggerTimeWheel() {
        this(ScheduleConst.DEFAULT_TRIGGER_INTERVAL_MILLS);
    }

    @Override
    protected void triggerInit() {
        this.taskIdIndexMap = new HashMap<>();
        this.taskIndexSetMap = new HashMap<>();
        this.currentTimeIndex = new AtomicLong(calcSlotIndex(System.currentTimeMillis()));

        // The stream runs in parallel, but doAddTask is synchronized, so writes to the plain
        // HashMaps happen one at a time.
        context.getScheduleTaskManage()
                .queryEnableList()
                .parallelStream()
                .forEach(this::doAddTask);
    }

    @Override
    protected List<TDistributedScheduleTask> queryAllExecuteList(ScheduleContext context, long currentTime) {
        // 直接获取当前时间轮
        Set<TDistributedScheduleTask> taskSet = taskIndexSetMap.get(this.currentTimeIndex.get());
        // 并且递增
        this.currentTimeIndex.getAndAdd(calcSlotIndex(super.triggerIntervalMills));

        if(CollectionUtil.isEmpty(taskSet)) {
            return Collections.emptyList();
        }

        List<TDistributedScheduleTask> resultList = new ArrayList<>(taskSet);

        // 更新当前队列为下一次执行时间
        resultList.parallelStream().forEach(this::removeAndNext);

        return resultList;
    }

    /**
     * 计算时间轮索引
     * @param time 时间 ms
     * @return 索引结果
     */
    protected long calcSlotIndex(long time) {
        return time/super.triggerIntervalMills;
    }

    @Override
    protected synchronized void doAddTask(TDistributedScheduleTask task) {
        long nextTime = task.getScheduleNextTime();
        // E.g. interval 1000 and next time 12345 give slot 12; with the cursor at 13 the task runs
        // now, and at 12 or below it is stored.
        long index = calcSlotIndex(nextTime);

        // 如果计算的时间小于当前的时间，为了防止落入上一个时间轮中，无法执行
        if(index < this.currentTimeIndex.get()) {
            // 立刻执行
            super.executeTask(context.getScheduleExecutor(), task);
            // 更新下一次执行时间
            super.removeAndNext(task);
            return;
        }

        // 获取当前时间已有任务
        Set<TDistributedScheduleTask> taskList = taskIndexSetMap.getOrDefault(index, new HashSet<>());
        // getOrDefault returns a fresh set for an empty slot, and that set is only kept because of
        // the put below; putting an existing set back changes nothing.
        taskList.add(task);
        // 添加所有索引
        String taskUid = task.getTaskUid();

        // 更新各个索引
        taskIdIndexMap.put(taskUid, index);
        taskIndexSetMap.put(index, taskList);
    }

    @Override
    protected boolean doRemoveTask(String taskUid) {
        // 分片索引是否相同
        Long slotIndex = taskIdIndexMap.get(taskUid);
        if(slotIndex == null) {
            return false;
        }

        // The uid entry is removed first, then the slot's set is filtered by uid, and an emptied
        // slot is dropped so no empty sets stay in the map.
        taskIdIndexMap.remove(taskUid);
        Set<TDistributedScheduleTask> taskSet = taskIndexSetMap.get(slotIndex);
        taskSet.removeIf(task -> task.getTaskUid().equals(taskUid));
        if(taskSet.isEmpty()) {
            taskIndexSetMap.remove(slotIndex);
        }

        return true;
    }

}
