/*
 * Runs a demo of the scheduler with one job. It builds a pooled MySQL data source, sets up a
 * scheduler with the period trigger and MyJob, starts it, lets it run for thirty seconds, and then
 * shuts it down.
 */
package com.github.houbb.distributed.schedule.test;

import com.github.houbb.distributed.schedule.core.bs.DistributedScheduleBs;
import com.github.houbb.distributed.schedule.core.support.trigger.ScheduleTriggers;
import com.github.houbb.thread.pool.bs.JdbcPoolBs;

import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

public class Main {

    public static void main(String[] args) throws Exception {
        // The scheduler is built from this pooled data source, so the MySQL server must be
        // reachable before scheduling starts.
        final DataSource dataSource = JdbcPoolBs.newInstance()
                .url("jdbc:mysql://127.0.0.1:3306/test_schedule?useUnicode=true&characterEncoding=utf-8&useSSL=false&serverTimezone=UTC")
                .username("admin")
                .password("PASSWORD")
                .driverClass("com.mysql.jdbc.Driver")
                .pooled();


        DistributedScheduleBs distributedScheduleBs = DistributedScheduleBs.newInstance(dataSource)
                .scheduleTrigger(ScheduleTriggers.period())
                .scheduleTask(new MyJob())
                .initAndTrigger();

        // Blocks the main thread so that shutdown is called only after the 30 second pause.
        TimeUnit.SECONDS.sleep(30);

        //关闭调度
        distributedScheduleBs.shutdown();
    }

}
