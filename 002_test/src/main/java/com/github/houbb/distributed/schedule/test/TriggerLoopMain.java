/*
 * Runs a demo of the loop trigger against a local MySQL database. It registers no job of its own,
 * starts scheduling, waits sixty seconds and shuts the scheduler down.
 */
package com.github.houbb.distributed.schedule.test;

import com.github.houbb.distributed.schedule.core.bs.DistributedScheduleBs;
import com.github.houbb.distributed.schedule.core.support.trigger.ScheduleTriggers;
import com.github.houbb.thread.pool.bs.JdbcPoolBs;

import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

public class TriggerLoopMain {

    public static void main(String[] args) throws Exception {
        final DataSource dataSource = JdbcPoolBs.newInstance()
                .url("jdbc:mysql://127.0.0.1:3306/test_schedule?useUnicode=true&characterEncoding=utf-8&useSSL=false&serverTimezone=UTC")
                .username("admin")
                .password("PASSWORD")
                .driverClass("com.mysql.jdbc.Driver")
                .pooled();


        // Unlike Main, this chain sets no scheduleTask, so the loop trigger works only with
        // whatever the builder has by default.
        DistributedScheduleBs distributedScheduleBs = DistributedScheduleBs.newInstance(dataSource)
                .scheduleTrigger(ScheduleTriggers.loop())
                .initAndTrigger();

        // The 60 second wait is the only window in which the trigger can fire before shutdown.
        TimeUnit.SECONDS.sleep(60);

        //关闭调度
        distributedScheduleBs.shutdown();
    }

}
