package com.github.houbb.distributed.schedule.core.support.trigger;

import com.github.houbb.distributed.schedule.core.support.taskmanage.ScheduleTaskManageNone;
import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;
import org.junit.Assert;
import org.junit.Test;

import java.util.Collections;

public class ScheduleTriggerTimeWheelMultiTest {

    /**
     * Trigger interval 10000 ms, with two levels of 60 slots each.
     */
    private final ScheduleTriggerTimeWheelMulti trigger = new ScheduleTriggerTimeWheelMulti(10000, new long[]{60, 60});

    @Test
    public void slotIndexFollowsTheLevels() {
        // 1250000 ms is 125 intervals of 10000 ms, and 125 = 2 * 60 + 5, which gives {2, 5}.
        Assert.assertEquals(MultiIndexDto.of(new long[]{2, 5}), trigger.calcSlotIndex(1250000));
        // every trigger interval has an index of its own
        Assert.assertNotEquals(trigger.calcSlotIndex(1250000), trigger.calcSlotIndex(1260000));
        // 1259999 is still inside interval 125, so it shares that slot.
        Assert.assertEquals(trigger.calcSlotIndex(1250000), trigger.calcSlotIndex(1259999));
    }

    @Test
    public void indexesOrderAsTheirTimes() {
        // 1190000 gives {1, 59}, 1200000 gives {2, 0}
        Assert.assertTrue(trigger.calcSlotIndex(1190000).compareTo(trigger.calcSlotIndex(1200000)) < 0);
        Assert.assertTrue(trigger.calcSlotIndex(1200000).compareTo(trigger.calcSlotIndex(1190000)) > 0);
        Assert.assertEquals(0, trigger.calcSlotIndex(1200000).compareTo(MultiIndexDto.of(new long[]{2, 0})));
    }

    @Test
    public void lateTriggerReadsTheSlotsItSkipped() {
        // The context and its task manage are set before triggerInit, which loads the enabled
        // tasks from it.
        trigger.context = new ScheduleContext();
        trigger.context.setScheduleTaskManage(new ScheduleTaskManageNone());
        trigger.triggerInit();
        long now = System.currentTimeMillis();
        TDistributedScheduleTask task = new TDistributedScheduleTask();
        task.setTaskUid("late");
        // 20000 and the 30000 below are exactly one 10000 ms interval apart, so the query's slot
        // always falls one after the task's.
        task.setScheduleNextTime(now + 20000);
        task.setScheduleIntervalMills(600000L);
        trigger.doAddTask(task);

        // the call for the task's slot came one interval late
        Assert.assertEquals(Collections.singletonList(task), trigger.queryAllExecuteList(trigger.context, now + 30000));
    }

}
