/*
 * Runs the JDBC task manager against TestDb, which is cleared before each test. It checks which
 * rows the executable query returns and what updating a next time reports.
 */
package com.github.houbb.distributed.schedule.core.support.taskmanage;

import com.github.houbb.distributed.schedule.core.TestDb;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

public class ScheduleTaskManageJdbcTest {

    private final ScheduleTaskManageJdbc taskManage = new ScheduleTaskManageJdbc(TestDb.DATA_SOURCE);

    @Before
    public void clean() throws Exception {
        TestDb.clean();
    }

    @Test
    public void executableListTakesOnlyEnabledDueTasks() throws Exception {
        long now = System.currentTimeMillis();
        // Each of the other rows differs from the due, enabled one in a single way: 'later' is due
        // a minute ahead and 'disabled' has status N. So only 'due' may come back.
        TestDb.insertTask("due", "Y", now - 1000, 1000);
        TestDb.insertTask("later", "Y", now + 60_000, 1000);
        TestDb.insertTask("disabled", "N", now - 1000, 1000);

        List<TDistributedScheduleTask> list = taskManage.queryExecutableList();
        Assert.assertEquals(1, list.size());
        Assert.assertEquals("due", list.get(0).getTaskUid());
        // The stored next time comes back unchanged, as a Long.
        Assert.assertEquals(Long.valueOf(now - 1000), list.get(0).getScheduleNextTime());
    }

    @Test
    public void updateNextTimeAnswersWhetherTheTaskExists() throws Exception {
        TestDb.insertTask("known", "Y", 1000, 1000);

        // A uid with no row gives false. The known row gives true, and its stored next time
        // becomes 5000.
        Assert.assertFalse(taskManage.updateScheduleNextTime("unknown", 5000L));
        Assert.assertTrue(taskManage.updateScheduleNextTime("known", 5000L));
        Assert.assertEquals(5000L, TestDb.nextTime("known"));
    }

}
