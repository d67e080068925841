/*
 * Builds and starts a distributed schedule. The setters collect a trigger, an executor, an id, a
 * lock, the task, a task manage and an execute log manage. init copies all of them except the
 * trigger into one ScheduleContext, and trigger hands that context to the trigger. Calls must run
 * in the order setters, then init, then trigger, because only init sets the context that trigger
 * reads. Every field has a default except the lock, which must come from a setter or from the data
 * source factory. shutdown stops the executor and then the trigger.
 */
package com.github.houbb.distributed.schedule.core.bs;

import com.github.houbb.distributed.schedule.core.support.executor.ScheduleExecutors;
import com.github.houbb.distributed.schedule.core.support.executor.logmanage.ScheduleExecuteLogManages;
import com.github.houbb.distributed.schedule.core.support.task.ScheduleTasks;
import com.github.houbb.distributed.schedule.core.support.taskmanage.ScheduleTaskManageJdbc;
import com.github.houbb.distributed.schedule.core.support.taskmanage.ScheduleTaskManages;
import com.github.houbb.distributed.schedule.core.support.trigger.ScheduleTriggers;
import com.github.houbb.distributed.task.api.core.IScheduleExecuteLogManage;
import com.github.houbb.distributed.task.api.core.IScheduleExecutor;
import com.github.houbb.distributed.task.api.core.IScheduleShutdown;
import com.github.houbb.distributed.task.api.core.IScheduleTask;
import com.github.houbb.distributed.task.api.core.IScheduleTaskManage;
import com.github.houbb.distributed.task.api.core.IScheduleTrigger;
import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.heaven.util.common.ArgUtil;
import com.github.houbb.id.api.Id;
import com.github.houbb.id.core.core.Ids;
import com.github.houbb.lock.api.core.ILock;
import com.github.houbb.lock.core.bs.LockBs;
import com.github.houbb.lock.mysql.support.lock.MysqlLockSupports;

import javax.sql.DataSource;

/**
 * 分布式调度启动类
 *
 */
public class DistributedScheduleBs implements IScheduleShutdown {

    /**
     * 新建实例
     *
     * @return 引导类
     */
    public static DistributedScheduleBs newInstance() {
        // Leaves the lock null, so lock(...) must be called before init, or init fails its null
        // check.
        return new DistributedScheduleBs();
    }

    /**
     * 新建实例
     * @param dataSource 数据源
     * @return 引导类
     */
    public static DistributedScheduleBs newInstance(DataSource dataSource) {
        // Fails fast on a null data source, before any lock or task manage is built over it.
        ArgUtil.notNull(dataSource, "dataSource");

        // The lock and the task manage are built over the given data source; every other field
        // keeps its field default.
        DistributedScheduleBs bs = new DistributedScheduleBs();
        // 支持 mysql 锁
        bs.lock = LockBs.newInstance().lockSupport(MysqlLockSupports.merge(dataSource, true));
        // 任务从数据库中读取
        bs.scheduleTaskManage = new ScheduleTaskManageJdbc(dataSource);

        // 其他默认
        return bs;
    }

    // 核心配置
    /**
     * 调度器
     */
    private IScheduleTrigger scheduleTrigger = ScheduleTriggers.period(60);

    /**
     * 执行器
     */
    private IScheduleExecutor scheduleExecutor = ScheduleExecutors.async();

    /**
     * id 标识
     */
    private Id id = Ids.uuid32();

    /**
     * 分布式锁实现
     */
    private ILock lock;


    // 业务相关
    /**
     * 待执行的任务
     */
    private IScheduleTask scheduleTask = ScheduleTasks.foo();

    /**
     * 定时任务管理类
     */
    private IScheduleTaskManage scheduleTaskManage = ScheduleTaskManages.none();

    /**
     * 任务执行日志类
     */
    private IScheduleExecuteLogManage scheduleExecuteLogManage = ScheduleExecuteLogManages.defaults();

    /**
     * 调度执行上下文
     */
    private ScheduleContext scheduleContext;

    /**
     * Unlike the other setters here, this one rejects null, so the task placed in the context is
     * never null.
     */
    public DistributedScheduleBs scheduleTask(IScheduleTask scheduleTask) {
        ArgUtil.notNull(scheduleTask, "scheduleTask");
        this.scheduleTask = scheduleTask;
        return this;
    }

    /**
     * Accepts null without a check, and init passes it on to the context as the execute id
     * unchecked.
     */
    public DistributedScheduleBs id(Id id) {
        this.id = id;
        return this;
    }

    public DistributedScheduleBs scheduleExecuteLogManage(IScheduleExecuteLogManage scheduleExecuteLogManage) {
        this.scheduleExecuteLogManage = scheduleExecuteLogManage;
        return this;
    }

    public DistributedScheduleBs scheduleTrigger(IScheduleTrigger scheduleTrigger) {
        this.scheduleTrigger = scheduleTrigger;
        return this;
    }

    public DistributedScheduleBs scheduleExecutor(IScheduleExecutor scheduleExecutor) {
        this.scheduleExecutor = scheduleExecutor;
        return this;
    }

    public DistributedScheduleBs lock(ILock lock) {
        this.lock = lock;
        return this;
    }

    /**
     * A null set here is only caught later, by the null check in init.
     */
    public DistributedScheduleBs scheduleTaskManage(IScheduleTaskManage scheduleTaskManage) {
        this.scheduleTaskManage = scheduleTaskManage;
        return this;
    }

    /**
     * Reads the fields as they are at this moment, so a setter called afterwards does not reach
     * the context until init runs again.
     */
    public DistributedScheduleBs init() {
        // Only the task manage and the lock are checked; the executor, id and log manage go into
        // the context unchecked.
        ArgUtil.notNull(scheduleTaskManage, "scheduleTaskManage");
        ArgUtil.notNull(lock, "lock");

        ScheduleContext context = new ScheduleContext();
        context.setLock(lock);
        context.setExecuteId(id);
        context.setScheduleExecuteLogManage(scheduleExecuteLogManage);
        context.setScheduleExecutor(scheduleExecutor);
        context.setScheduleTaskManage(scheduleTaskManage);
        context.setScheduleTask(scheduleTask);

        // 设置
        this.scheduleContext = context;

        return this;
    }

    public DistributedScheduleBs trigger() {
        // Passes the context built by init; if init has not run, this is still null.
        scheduleTrigger.trigger(this.scheduleContext);
        return this;
    }

    public DistributedScheduleBs initAndTrigger() {
        this.init()
                .trigger();

        return this;
    }

    @Override
    public void shutdown() {
        // Stops the executor first and then the trigger; neither call is guarded, so a null set
        // through either setter throws here.
        this.scheduleExecutor.shutdown();
        this.scheduleTrigger.shutdown();
    }

}
