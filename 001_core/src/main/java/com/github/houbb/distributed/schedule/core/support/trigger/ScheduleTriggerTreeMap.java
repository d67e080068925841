/*
 * Keeps tasks in a TreeMap ordered by slot, which is next run time divided by the trigger
 * interval, and on each query collects every slot up to the current one, so slots a late query
 * missed are still served. triggerInit creates the maps, sets the time base to now and loads the
 * enabled tasks, and must run first. A task added with a next time before the base runs at once
 * instead of being stored. After each query the returned tasks go to removeAndNext and the base
 * moves on by one interval via afterQueryAllExecuteList.
 */
package com.github.houbb.distributed.schedule.core.support.trigger;

import com.github.houbb.distributed.schedule.core.constant.ScheduleConst;
import com.github.houbb.distributed.task.api.core.IScheduleTriggerErrorHandler;
import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;
import com.github.houbb.heaven.util.util.CollectionUtil;
import com.github.houbb.log.integration.core.Log;
import com.github.houbb.log.integration.core.LogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 基于 TreeMap 的触发器
 *
 * 按触发间隔计算时间索引，有序存放任务，每次遍历到当前索引为止。
 */
public class ScheduleTriggerTreeMap extends AbstractTaskExecuteScheduleTrigger {

    private static final Log log = LogFactory.getLog(ScheduleTriggerTreeMap.class);

    /**
     * Slot index to the tasks due in it; ascending key order lets the query stop at the first
     * future slot.
     */
    private TreeMap<Long, Set<TDistributedScheduleTask>> taskTreeMap;

    /**
     * Task uid to slot index; an entry is removed with its task.
     */
    private Map<String, Long> taskIndexMap;

    /**
     * 当前基准时间
     */
    private AtomicLong triggerTimeBase;

    public ScheduleTriggerTreeMap(long triggerIntervalMills, IScheduleTriggerErrorHandler scheduleTriggerErrorHandler) {
        super(triggerIntervalMills, scheduleTriggerErrorHandler);
    }

    public ScheduleTriggerTreeMap(long triggerIntervalMills) {
        super(triggerIntervalMills);
    }

    public ScheduleTriggerTreeMap() {
        this(ScheduleConst.DEFAULT_TRIGGER_INTERVAL_MILLS);
    }

    @Override
    protected void triggerInit() {
        this.taskTreeMap = new TreeMap<>();
        this.taskIndexMap = new HashMap<>();
        // The base is in milliseconds, unlike the slot keys, and doAddTask compares raw next times
        // with it.
        this.triggerTimeBase = new AtomicLong(System.currentTimeMillis());

        context.getScheduleTaskManage()
                .queryEnableList()
                .parallelStream()
                .forEach(this::doAddTask);
    }

    /**
     * 计算时间 index
     * @param timeMs 时间 ms
     * @return 索引结果
     */
    protected long calcSlotIndex(long timeMs) {
        return timeMs/super.triggerIntervalMills;
    }

    @Override
    protected synchronized void doAddTask(TDistributedScheduleTask task) {
        // E.g. with base 10000 and interval 1000, next time 9500 runs at once, while next time
        // 10200 is stored in slot 10.
        long nextTime = task.getScheduleNextTime();
        // 小于就直接执行。
        if(nextTime < triggerTimeBase.get()) {
            // 立刻执行
            super.executeTask(context.getScheduleExecutor(), task);
            // 更新下一次执行时间
            super.removeAndNext(task);
            // 不再执行添加
            return;
        }

        long slotIndex = calcSlotIndex(nextTime);
        taskIndexMap.put(task.getTaskUid(), slotIndex);

        Set<TDistributedScheduleTask> taskSet = taskTreeMap.getOrDefault(slotIndex, new HashSet<>());
        taskSet.add(task);

        taskTreeMap.put(slotIndex, taskSet);
    }

    @Override
    protected boolean doRemoveTask(String taskUid) {
        // remove both reads and deletes the uid entry, so a second remove for the same uid returns
        // false.
        Long slotIndex = taskIndexMap.remove(taskUid);
        if(slotIndex == null) {
            return false;
        }

        Set<TDistributedScheduleTask> taskSet = taskTreeMap.get(slotIndex);
        // The result tells whether the set really held a task with this uid.
        boolean removed = taskSet.removeIf(task -> task.getTaskUid().equals(taskUid));
        // 空的时间片不再保留
        if(taskSet.isEmpty()) {
            taskTreeMap.remove(slotIndex);
        }
        return removed;
    }

    @Override
    protected List<TDistributedScheduleTask> queryAllExecuteList(ScheduleContext context, long currentTime) {
        // E.g. interval 1000 and current time 5500 give index 5; with keys 3, 5 and 7 the sets of
        // 3 and 5 are collected and the loop stops at 7.
        long currentIndex = calcSlotIndex(currentTime);

        List<TDistributedScheduleTask> resultList = new ArrayList<>();
        for(Map.Entry<Long, Set<TDistributedScheduleTask>> entry : taskTreeMap.entrySet()) {
            // 当前索引
            long time = entry.getKey();

            // 大于当前索引就直接 break
            if(currentIndex < time) {
                break;
            }

            Set<TDistributedScheduleTask> taskSet = taskTreeMap.get(time);
            if(CollectionUtil.isNotEmpty(taskSet)) {
                resultList.addAll(taskSet);
            }
        }

        // 更新当前队列为下一次执行时间
        resultList.parallelStream().forEach(this::removeAndNext);

        // 时间游标增加
        afterQueryAllExecuteList(resultList, context, currentTime);

        return resultList;
    }

    /**
     * A protected hook run after each query; it moves the base by one interval whatever the
     * current time, so an override must keep that step or doAddTask would compare with a stale
     * base.
     */
    protected void afterQueryAllExecuteList(List<TDistributedScheduleTask> taskList, ScheduleContext context, long currentTime) {
        // 时间基准扩充
        triggerTimeBase.getAndAdd(triggerIntervalMills);
    }

}
