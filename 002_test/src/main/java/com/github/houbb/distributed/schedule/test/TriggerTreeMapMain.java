/*
 * Runs a demo of the tree-map trigger. It builds a pooled MySQL data source, starts scheduling
 * with treeMap and no custom job, waits sixty seconds and then shuts down.
 */
package com.github.houbb.distributed.schedule.test;

import com.github.houbb.distributed.schedule.core.bs.DistributedScheduleBs;
import com.github.houbb.distributed.schedule.core.support.trigger.ScheduleTriggers;
import com.github.houbb.thread.pool.bs.JdbcPoolBs;

import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

public class TriggerTreeMapMain {

    public static void main(String[] args) throws Exception {
        // Connection settings match the other demo entry points, so runs of different triggers
        // read the same schedule database.
        final DataSource dataSource = JdbcPoolBs.newInstance()
                .url("jdbc:mysql://127.0.0.1:3306/test_schedule?useUnicode=true&characterEncoding=utf-8&useSSL=false&serverTimezone=UTC")
                .username("admin")
                .password("PASSWORD")
                .driverClass("com.mysql.jdbc.Driver")
                .pooled();

        // Only the trigger differs here: treeMap, with no scheduleTask set; the MySQL lock comes
        // from newInstance(dataSource).
        DistributedScheduleBs distributedScheduleBs = DistributedScheduleBs.newInstance(dataSource)
                .scheduleTrigger(ScheduleTriggers.treeMap())
                .initAndTrigger();

        // The main thread sleeps so that the scheduler keeps running for sixty seconds before
        // shutdown stops it.
        TimeUnit.SECONDS.sleep(60);

        //关闭调度
        distributedScheduleBs.shutdown();
    }

}
