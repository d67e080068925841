/*
 * Test support built on a pooled MySQL data source that is created once when the class loads.
 * clean empties the task and lock tables before each test, and insertTask and nextTime write and
 * read single task rows. await polls a condition, and RecordTask is a task whose only effect is
 * recording the uids it runs, which the tests read from another thread.
 */
package com.github.houbb.distributed.schedule.core;

import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.distributed.task.api.core.ScheduleDetailContext;
import com.github.houbb.distributed.schedule.core.support.task.AbstractScheduleTask;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;
import com.github.houbb.thread.pool.bs.JdbcPoolBs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.sql.DataSource;

/**
 * The database that db-up.sh brings up, with the programs' settings; and a task that records its
 * runs.
 */
public final class TestDb {

    public static final DataSource DATA_SOURCE = JdbcPoolBs.newInstance()
            .url("jdbc:mysql://127.0.0.1:3306/test_schedule?useUnicode=true&characterEncoding=utf-8&useSSL=false&serverTimezone=UTC")
            .username("admin")
            .password("PASSWORD")
            .driverClass("com.mysql.jdbc.Driver")
            .pooled();

    private TestDb() {
    }

    /**
     * Empties the task and lock tables.
     */
    public static void clean() throws SQLException {
        update("DELETE FROM t_distributed_schedule_task");
        // Lock rows are cleared too, so a lock still held when an earlier test failed cannot block
        // the next test.
        update("DELETE FROM t_distributed_lock");
    }

    public static void insertTask(String taskUid, String status, long nextTime, long intervalMills) throws SQLException {
        update("INSERT INTO t_distributed_schedule_task (task_uid, task_status, schedule_next_time, schedule_interval_mills) VALUES (?, ?, ?, ?)",
                taskUid, status, nextTime, intervalMills);
    }

    public static long nextTime(String taskUid) throws SQLException {
        try (Connection connection = DATA_SOURCE.getConnection();
             PreparedStatement statement = connection.prepareStatement(
                     "SELECT schedule_next_time FROM t_distributed_schedule_task WHERE task_uid = ?")) {
            statement.setString(1, taskUid);
            try (ResultSet resultSet = statement.executeQuery()) {
                // The row must exist; with no row, reading the column throws SQLException.
                resultSet.next();
                return resultSet.getLong(1);
            }
        }
    }

    private static void update(String sql, Object... params) throws SQLException {
        try (Connection connection = DATA_SOURCE.getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameters are numbered from 1, hence i + 1.
                statement.setObject(i + 1, params[i]);
            }
            statement.executeUpdate();
        }
    }

    /**
     * Polls until the condition holds, at most timeoutMills.
     */
    public static boolean await(BooleanSupplier condition, long timeoutMills) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMills;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // counts; a timeout of zero or less gives only this check.
        return condition.getAsBoolean();
    }

    /**
     * Records the uid of each task it runs.
     */
    public static class RecordTask extends AbstractScheduleTask {
        /**
         * A copy-on-write list, because runs are added on whatever thread runs the task and read
         * on the test thread.
         */
        public final List<String> runs = new CopyOnWriteArrayList<>();

        @Override
        protected void doSchedule(ScheduleContext context, TDistributedScheduleTask taskInfo, ScheduleDetailContext detailContext) {
            runs.add(taskInfo.getTaskUid());
        }
    }

}
