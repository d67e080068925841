package com.github.houbb.distributed.schedule.test;

import com.github.houbb.distributed.schedule.core.bs.DistributedScheduleBs;
import com.github.houbb.distributed.schedule.core.support.trigger.ScheduleTriggers;
import com.github.houbb.lock.core.bs.LockBs;
import com.github.houbb.lock.mysql.support.lock.MysqlLockSupports;
import com.github.houbb.thread.pool.bs.JdbcPoolBs;

import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

public class TriggerTimeWheelMain {

    public static void main(String[] args) throws Exception {
        final DataSource dataSource = JdbcPoolBs.newInstance()
                .url("jdbc:mysql://127.0.0.1:3306/test_schedule?useUnicode=true&characterEncoding=utf-8&useSSL=false&serverTimezone=UTC")
                .username("admin")
                .password("PASSWORD")
                .driverClass("com.mysql.jdbc.Driver")
                .pooled();

        // 配置基于 mysql 的锁支持
        LockBs.newInstance().lockSupport(MysqlLockSupports.merge(dataSource, true));

        // newInstance(dataSource) builds the scheduler's own MySQL lock over the same dataSource, as
        // in every other entry point; the LockBs above is not handed to the scheduler.
        DistributedScheduleBs distributedScheduleBs = DistributedScheduleBs.newInstance(dataSource)
                .scheduleTrigger(ScheduleTriggers.timeWheel())
                .initAndTrigger();

        // initAndTrigger returns while the time wheel keeps running, so this sleep gives it 60
        // seconds before shutdown.
        TimeUnit.SECONDS.sleep(60);

        //关闭调度
        distributedScheduleBs.shutdown();
    }

}
