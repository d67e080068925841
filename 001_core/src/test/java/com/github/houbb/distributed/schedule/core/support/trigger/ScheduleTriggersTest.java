/*
 * Runs two checks against each of five triggers from ScheduleTriggers, all built with 100. The
 * first check wires a fresh trigger into DistributedScheduleBs over the database and checks that
 * only the enabled, due task runs and that its next time moves about one interval ahead. The
 * second check loads 20,000 enabled tasks into a trigger from an in-memory list, then checks that
 * every one can be removed again.
 */
package com.github.houbb.distributed.schedule.core.support.trigger;

import com.github.houbb.distributed.schedule.core.TestDb;
import com.github.houbb.distributed.schedule.core.bs.DistributedScheduleBs;
import com.github.houbb.distributed.schedule.core.support.taskmanage.ScheduleTaskManageNone;
import com.github.houbb.distributed.task.api.core.IScheduleTrigger;
import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;
import org.junit.Assert;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * Each trigger, through DistributedScheduleBs over the database.
 */
@RunWith(Parameterized.class)
public class ScheduleTriggersTest {

    /**
     * One minute is long enough that the enabled task cannot come due again during the half-second
     * wait below, so it should run just once.
     */
    private static final long INTERVAL = 60_000L;

    @Parameterized.Parameters(name = "{0}")
    public static List<Object[]> triggers() {
        // The list holds suppliers, not triggers, because JUnit builds this list once and hands
        // the same values to every test method. With suppliers, each test makes a fresh trigger.
        return Arrays.asList(
                new Object[]{"period", (Supplier<IScheduleTrigger>) () -> ScheduleTriggers.period(100)},
                new Object[]{"loop", (Supplier<IScheduleTrigger>) () -> ScheduleTriggers.loop(100)},
                new Object[]{"treeMap", (Supplier<IScheduleTrigger>) () -> ScheduleTriggers.treeMap(100)},
                new Object[]{"timeWheel", (Supplier<IScheduleTrigger>) () -> ScheduleTriggers.timeWheel(100)},
                new Object[]{"timeWheelMulti", (Supplier<IScheduleTrigger>) () -> ScheduleTriggers.timeWheelMulti(100)});
    }

    private final Supplier<IScheduleTrigger> trigger;

    /**
     * name is read only by JUnit, for the {0} label in each test's name.
     */
    public ScheduleTriggersTest(String name, Supplier<IScheduleTrigger> trigger) {
        this.trigger = trigger;
    }

    @Before
    public void clean() throws Exception {
        TestDb.clean();
    }

    @Test
    public void dueEnabledTaskRunsAndMovesOn() throws Exception {
        long due = System.currentTimeMillis() - 1000;
        // Both rows share the due time and the interval, so status alone separates them.
        TestDb.insertTask("enabled", "Y", due, INTERVAL);
        TestDb.insertTask("disabled", "N", due, INTERVAL);
        TestDb.RecordTask task = new TestDb.RecordTask();

        DistributedScheduleBs bs = DistributedScheduleBs.newInstance(TestDb.DATA_SOURCE)
                .scheduleTrigger(trigger.get())
                .scheduleTask(task)
                .initAndTrigger();
        try {
            Assert.assertTrue(TestDb.await(() -> !task.runs.isEmpty(), 10_000));
            long started = System.currentTimeMillis();
            // The pause gives a second run, or a run of the disabled task, time to show up in
            // task.runs before the list is compared.
            Thread.sleep(500);
            Assert.assertEquals(Arrays.asList("enabled"), task.runs);

            long next = TestDb.nextTime("enabled");
            // With due = now - 1000, the next time must be at least now + 59,000 ms. It must also
            // be at most one interval past the moment the run was seen, whether it is counted from
            // the old next time or from the run.
            Assert.assertTrue(next >= due + INTERVAL && next <= started + INTERVAL);
            Assert.assertEquals(due, TestDb.nextTime("disabled"));
        } finally {
            bs.shutdown();
        }
    }

    /**
     * The test fails if initialising and removing the 20,000 tasks takes longer than a minute.
     */
    @Test(timeout = 60_000)
    public void initKeepsEveryEnabledTask() {
        // The cast comes before the Assume, so the period trigger must also be of this type, or
        // the test throws ClassCastException.
        AbstractTaskExecuteScheduleTrigger wheel = (AbstractTaskExecuteScheduleTrigger) trigger.get();
        // period keeps no tasks of its own
        Assume.assumeFalse(wheel instanceof ScheduleTriggerPeriod);
        List<TDistributedScheduleTask> tasks = new ArrayList<>();
        for (int i = 0; i < 20_000; i++) {
            TDistributedScheduleTask task = new TDistributedScheduleTask();
            task.setTaskUid("task-" + i);
            task.setTaskStatus("Y");
            // i % 100 * 100 spreads the tasks over 100 times, 100 ms apart: i = 250 gives 5,000 ms
            // past the interval. So about 200 tasks share each time.
            task.setScheduleNextTime(System.currentTimeMillis() + INTERVAL + i % 100 * 100);
            task.setScheduleIntervalMills(INTERVAL);
            tasks.add(task);
        }
        // The context is set by hand in place of the wiring DistributedScheduleBs does, and only
        // the task manage is given to it. The anonymous subclass makes the enable-list query
        // return the in-memory tasks.
        wheel.context = new ScheduleContext();
        wheel.context.setScheduleTaskManage(new ScheduleTaskManageNone() {
            @Override
            protected List<TDistributedScheduleTask> doQueryEnableList() {
                return tasks;
            }
        });

        wheel.triggerInit();
        for (TDistributedScheduleTask task : tasks) {
            // Each removal must return true. Passing the uid as the message names the first task
            // that triggerInit did not keep.
            Assert.assertTrue(task.getTaskUid(), wheel.doRemoveTask(task.getTaskUid()));
        }
    }

}
