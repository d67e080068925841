/*
 * Puts tasks into slots keyed by a MultiIndexDto, built by splitting the time, counted in trigger
 * intervals, into per-level quotients set by sizes. triggerInit creates the maps, sets the cursor
 * to the current slot and loads the enabled tasks, and must run before any add or query. Each
 * query collects tasks from every stored slot that compares at or below the slot of the current
 * time, then sets the cursor to the slot one interval ahead and passes each collected task to
 * removeAndNext. An add either stores a task in a later slot or runs it at once; a remove keeps
 * both maps in step.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 时间轮-多级
 *
 * 按 sizes 中各级的长度，将时间拆分为多级索引。
 */
public class ScheduleTriggerTimeWheelMulti extends AbstractTaskExecuteScheduleTrigger {

    private static final Log log = LogFactory.getLog(ScheduleTriggerTimeWheelMulti.class);

    /**
     * Per-level lengths read by calcSlotIndex; the array is kept as passed, so changing it
     * afterwards changes every later slot computation.
     */
    private final long[] sizes;

    private Map<MultiIndexDto, Set<TDistributedScheduleTask>> taskDataMap;

    /**
     * Task uid to its slot key, so a removal goes straight to the set that holds the task.
     */
    private Map<String, MultiIndexDto> taskIdIndexMap;

    /**
     * Slot of the next trigger time, set by triggerInit and after each query.
     */
    private MultiIndexDto currentTimeIndex;

    public ScheduleTriggerTimeWheelMulti(long triggerIntervalMills, IScheduleTriggerErrorHandler scheduleTriggerErrorHandler, long[] sizes) {
        super(triggerIntervalMills, scheduleTriggerErrorHandler);
        this.sizes = sizes;
    }

    public ScheduleTriggerTimeWheelMulti(long triggerIntervalMills, long[] sizes) {
        // The error handler is left to the superclass's one-argument constructor.
        super(triggerIntervalMills);
        this.sizes = sizes;
    }

    public ScheduleTriggerTimeWheelMulti(long triggerIntervalMills) {
        this(triggerIntervalMills, new long[]{1000,
                // 1min=60s
                60,
                // 1h=60min
                60,
                // 1d=24h
                24,
                // 1y=366d
                366,
                // 100y
                100
        });
    }

    public ScheduleTriggerTimeWheelMulti(long[] sizes) {
        this(ScheduleConst.DEFAULT_TRIGGER_INTERVAL_MILLS, sizes);
    }

    public ScheduleTriggerTimeWheelMulti() {
        // 默认 10s 触发一次。
        this(new long[]{1000,
                // 1min=60s
                60,
                // 1h=60min
                60,
                // 1d=24h
                24,
                // 1y=366d
                366,
                // 100y
                100
        });
    }

    @Override
    protected void triggerInit() {
        this.taskIdIndexMap = new HashMap<>();
        this.taskDataMap = new HashMap<>();

        long currentTime = System.currentTimeMillis();
        this.currentTimeIndex = calcSlotIndex(currentTime);

        context.getScheduleTaskManage()
                .queryEnableList()
                .parallelStream()
                .forEach(this::doAddTask);
    }

    @Override
    protected List<TDistributedScheduleTask> queryAllExecuteList(ScheduleContext context, long currentTime) {
        // 直接获取当前时间轮
        MultiIndexDto currentTriggerSlot = calcSlotIndex(currentTime);
        // Every slot up to and including the current one is read, so slots that a late call
        // skipped are caught up.
        List<TDistributedScheduleTask> resultList = new ArrayList<>();
        // taskDataMap is a HashMap, so every slot is visited on each query and the collected tasks
        // follow no time order.
        for(Map.Entry<MultiIndexDto, Set<TDistributedScheduleTask>> entry : taskDataMap.entrySet()) {
            if(entry.getKey().compareTo(currentTriggerSlot) <= 0) {
                resultList.addAll(entry.getValue());
            }
        }

        // 并且递增到下一次触发时间对应的索引
        this.currentTimeIndex = calcSlotIndex(currentTime + super.triggerIntervalMills);

        if(CollectionUtil.isEmpty(resultList)) {
            return Collections.emptyList();
        }

        // 更新当前队列为下一次执行时间
        resultList.parallelStream().forEach(this::removeAndNext);

        return resultList;
    }

    /**
     * 计算时间轮索引
     * @param time 时间 ms
     * @return 索引结果
     */
    protected MultiIndexDto calcSlotIndex(long time) {
        // One entry per level, highest-weighted level first.
        long[] indexList = new long[sizes.length];

        // 以触发间隔计
        long remain = time/triggerIntervalMills;

        for(int i = 0; i < sizes.length; i++) {
            // 带权重的大小：第 i 位是从高往低的第 i 级，其单位为更低各级长度之积，最低一级为 1
            long lenWithWeight = 1;
            // The product covers sizes[0] through sizes[length-2-i]; the last entry of sizes never
            // enters it, so the first level takes the whole high quotient with no upper bound.
            for(int j = 0; j < sizes.length - 1 - i; j++) {
                lenWithWeight *= sizes[j];
            }

            // 当前部分的值
            long currentVal = remain/lenWithWeight;
            // 计算下一步的时候，使用
            remain %= lenWithWeight;

            // Index values are quotients per level, highest level first, e.g. time 1250000 with
            // sizes {60,60} and interval 10000 gives {2, 5}.
            indexList[i] = currentVal;
        }

        return MultiIndexDto.of(indexList);
    }

    @Override
    protected synchronized void doAddTask(TDistributedScheduleTask task) {
        long nextTime = task.getScheduleNextTime();
        // Compared with <=, so a task whose slot equals the cursor is also run at once instead of
        // being stored.
        MultiIndexDto slotIndex = calcSlotIndex(nextTime);

        // 如果计算的时间小于当前的时间，为了防止落入上一个时间轮中，无法执行
        if(slotIndex.compareTo(this.currentTimeIndex) <= 0) {
            // 立刻执行
            super.executeTask(context.getScheduleExecutor(), task);
            // 更新下一次执行时间
            super.removeAndNext(task);
            return;
        }

        // 获取当前时间已有任务
        Set<TDistributedScheduleTask> taskList = taskDataMap.getOrDefault(slotIndex, new HashSet<>());
        // A set created by getOrDefault is only kept through the put below.
        taskList.add(task);
        // 添加所有索引
        String taskUid = task.getTaskUid();

        // 更新各个索引
        taskIdIndexMap.put(taskUid, slotIndex);
        taskDataMap.put(slotIndex, taskList);
    }

    @Override
    protected boolean doRemoveTask(String taskUid) {
        // 分片索引是否相同
        MultiIndexDto slotIndex = taskIdIndexMap.get(taskUid);
        if(slotIndex == null) {
            return false;
        }

        taskIdIndexMap.remove(taskUid);
        Set<TDistributedScheduleTask> taskSet = taskDataMap.get(slotIndex);
        // Filtered by uid because only the uid is known here; a slot left empty is then dropped.
        taskSet.removeIf(task -> task.getTaskUid().equals(taskUid));
        if(taskSet.isEmpty()) {
            taskDataMap.remove(slotIndex);
        }

        return true;
    }

}
