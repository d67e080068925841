/*
 * Runs a demo of the multi time-wheel trigger. It builds a pooled MySQL data source, starts
 * scheduling with timeWheelMulti and no custom job, waits sixty seconds and then shuts down.
 */
package com.github.houbb.distributed.schedule.test;

import com.github.houbb.distributed.schedule.core.bs.DistributedScheduleBs;
import com.github.houbb.distributed.schedule.core.support.trigger.ScheduleTriggers;
import com.github.houbb.thread.pool.bs.JdbcPoolBs;

import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

public class TriggerTimeWheelMultiMain {

    public static void main(String[] args) throws Exception {
        // The same pooled data source backs both the task storage and the scheduler's lock, so all
        // the database access in this run goes through this one pool.
        final DataSource dataSource = JdbcPoolBs.newInstance()
                .url("jdbc:mysql://127.0.0.1:3306/test_schedule?useUnicode=true&characterEncoding=utf-8&useSSL=false&serverTimezone=UTC")
                .username("admin")
                .password("PASSWORD")
                .driverClass("com.mysql.jdbc.Driver")
                .pooled();

        // Same setup as TriggerTimeWheelMain, but using timeWheelMulti and without the separate
        // LockBs line; the MySQL lock comes from newInstance(dataSource).
        DistributedScheduleBs distributedScheduleBs = DistributedScheduleBs.newInstance(dataSource)
                .scheduleTrigger(ScheduleTriggers.timeWheelMulti())
                .initAndTrigger();

        // The sixty second pause is the only time the wheel has to fire tasks, because shutdown is
        // called right after it.
        TimeUnit.SECONDS.sleep(60);

        //关闭调度
        distributedScheduleBs.shutdown();
    }

}
