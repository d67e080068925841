/*
 * End-to-end tests of the scheduler against the test database; each test starts from empty tables
 * and shuts the scheduler down in finally. A second MySQL lock on the same data source holds the
 * trigger key or a task key, as another node would. The tests then check, through the stored next
 * time and the recorded runs, what the scheduler does or skips. The last test swaps in a recording
 * execute-log manage to check the order of add, success and fail.
 */
package com.github.houbb.distributed.schedule.core.bs;

import com.github.houbb.distributed.schedule.core.TestDb;
import com.github.houbb.distributed.schedule.core.constant.ScheduleConst;
import com.github.houbb.distributed.schedule.core.support.task.AbstractScheduleTask;
import com.github.houbb.distributed.schedule.core.support.trigger.ScheduleTriggers;
import com.github.houbb.distributed.task.api.core.IScheduleExecuteLogManage;
import com.github.houbb.distributed.task.api.core.IScheduleTask;
import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.distributed.task.api.core.ScheduleDetailContext;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;
import com.github.houbb.lock.api.core.ILock;
import com.github.houbb.lock.mysql.support.lock.MysqlLockSupports;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DistributedScheduleBsTest {

    /**
     * Long enough that a task moved once is not due again during a test; a task due at now minus
     * 1000 moves to now plus 60000.
     */
    private static final long INTERVAL = 60_000L;

    @Before
    public void clean() throws Exception {
        TestDb.clean();
    }

    private static DistributedScheduleBs start(IScheduleTask task) {
        // A period trigger ticking every 100 ms, so a due task is picked up soon after start.
        return DistributedScheduleBs.newInstance(TestDb.DATA_SOURCE)
                .scheduleTrigger(ScheduleTriggers.period(100))
                .scheduleTask(task)
                .initAndTrigger();
    }

    @Test
    public void refusesMissingDataSourceOrLock() {
        Assert.assertThrows(IllegalArgumentException.class, () -> DistributedScheduleBs.newInstance(null));
        // The second case has no data source, and the exception is expected from init.
        Assert.assertThrows(IllegalArgumentException.class, () -> DistributedScheduleBs.newInstance().init());
    }

    /**
     * A tick whose lock another scheduler holds does nothing; once it is given back, the task runs.
     */
    @Test
    public void tickLockedElsewhereDoesNothing() throws Exception {
        long due = System.currentTimeMillis() - 1000;
        TestDb.insertTask("enabled", "Y", due, INTERVAL);
        ILock other = MysqlLockSupports.merge(TestDb.DATA_SOURCE, true);
        // Because the trigger key is taken before the scheduler starts, every tick fails tryLock
        // from the first one on.
        Assert.assertTrue(other.tryLock(ScheduleConst.LOCK_TRIGGER));
        TestDb.RecordTask task = new TestDb.RecordTask();

        DistributedScheduleBs bs = start(task);
        try {
            Thread.sleep(1000);
            Assert.assertTrue(task.runs.isEmpty());
            // An unchanged next time shows that no tick got as far as querying and moving tasks
            // while the key was held.
            Assert.assertEquals(due, TestDb.nextTime("enabled"));

            other.unlock(ScheduleConst.LOCK_TRIGGER);
            Assert.assertTrue(TestDb.await(() -> !task.runs.isEmpty(), 10_000));
        } finally {
            bs.shutdown();
        }
    }

    /**
     * The tick takes the task and moves it on, but the run is skipped while its lock is held.
     */
    @Test
    public void taskLockedElsewhereIsSkipped() throws Exception {
        long due = System.currentTimeMillis() - 1000;
        TestDb.insertTask("enabled", "Y", due, INTERVAL);
        ILock other = MysqlLockSupports.merge(TestDb.DATA_SOURCE, true);
        Assert.assertTrue(other.tryLock(ScheduleConst.LOCK_TASK_PREFIX + "enabled"));
        TestDb.RecordTask task = new TestDb.RecordTask();

        DistributedScheduleBs bs = start(task);
        try {
            // A moved next time shows that a tick took the task even though the task key is held.
            Assert.assertTrue(TestDb.await(() -> nextTime("enabled") != due, 10_000));
            // The pause gives the hand-over time to reach the task, which must then skip because
            // tryLock on its key fails.
            Thread.sleep(500);
            Assert.assertTrue(task.runs.isEmpty());
        } finally {
            bs.shutdown();
            other.unlock(ScheduleConst.LOCK_TASK_PREFIX + "enabled");
        }
    }

    /**
     * The execute-log manage gets add then success, or add then fail with the exception.
     */
    @Test
    public void runIsLoggedAsSuccessOrFail() throws Exception {
        long due = System.currentTimeMillis() - 1000;
        TestDb.insertTask("good", "Y", due, INTERVAL);
        TestDb.insertTask("bad", "Y", due, INTERVAL);
        List<String> logs = new CopyOnWriteArrayList<>();
        IScheduleExecuteLogManage logManage = new IScheduleExecuteLogManage() {
            @Override
            public String add(ScheduleContext context, TDistributedScheduleTask taskInfo, ScheduleDetailContext detailContext) {
                logs.add("add " + taskInfo.getTaskUid());
                // Returning the id already in the detail context keeps the generated id for the
                // rest of the run.
                return detailContext.getExecuteIdVal();
            }

            @Override
            public void success(ScheduleContext context, TDistributedScheduleTask taskInfo, ScheduleDetailContext detailContext) {
                logs.add("success " + taskInfo.getTaskUid());
            }

            @Override
            public void fail(ScheduleContext context, TDistributedScheduleTask taskInfo, ScheduleDetailContext detailContext) {
                logs.add("fail " + taskInfo.getTaskUid() + " " + detailContext.getException().getMessage());
            }
        };
        AbstractScheduleTask task = new AbstractScheduleTask() {
            @Override
            protected void doSchedule(ScheduleContext context, TDistributedScheduleTask taskInfo, ScheduleDetailContext detailContext) {
                if ("bad".equals(taskInfo.getTaskUid())) {
                    // Drives the failure path: the base task reports this exception through fail
                    // and then rethrows it.
                    throw new IllegalStateException("boom");
                }
            }
        };

        DistributedScheduleBs bs = DistributedScheduleBs.newInstance(TestDb.DATA_SOURCE)
                .scheduleTrigger(ScheduleTriggers.period(100))
                .scheduleTask(task)
                .scheduleExecuteLogManage(logManage)
                .initAndTrigger();
        try {
            // Four entries means both tasks have an add and an outcome.
            Assert.assertTrue(TestDb.await(() -> logs.size() >= 4, 10_000));
            // Filtering by uid keeps each task's own order regardless of how the two runs
            // interleave.
            Assert.assertEquals(Arrays.asList("add good", "success good"), filter(logs, "good"));
            Assert.assertEquals(Arrays.asList("add bad", "fail bad boom"), filter(logs, "bad"));
        } finally {
            bs.shutdown();
        }
    }

    private static List<String> filter(List<String> logs, String uid) {
        List<String> result = new CopyOnWriteArrayList<>();
        for (String log : logs) {
            // The uid is the second space-separated word of every entry the log manage above
            // builds.
            if (log.split(" ")[1].equals(uid)) {
                result.add(log);
            }
        }
        return result;
    }

    private static long nextTime(String taskUid) {
        try {
            return TestDb.nextTime(taskUid);
        } catch (Exception e) {
            // Wrapped because the await condition is a BooleanSupplier, which cannot throw
            // SQLException.
            throw new IllegalStateException(e);
        }
    }

}
