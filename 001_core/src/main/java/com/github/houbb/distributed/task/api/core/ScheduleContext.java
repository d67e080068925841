/*
 * Mutable holder for the parts a scheduler run shares. The trigger reads the lock, the executor
 * and the task store from it, and the base task reads the lock, the execute id generator and the
 * execute-log manage. The setters do no checks, so every needed part must be set before trigger
 * starts; a missing part shows up as a NullPointerException where it is first used.
 */
package com.github.houbb.distributed.task.api.core;

import com.github.houbb.id.api.Id;
import com.github.houbb.lock.api.core.ILock;

/**
 * 调度执行上下文
 *
 */
public class ScheduleContext {

    /**
     * 分布式锁
     */
    private ILock lock;

    /**
     * 执行标识的生成
     */
    private Id executeId;

    /**
     * 执行日志管理
     */
    private IScheduleExecuteLogManage scheduleExecuteLogManage;

    /**
     * 执行器
     */
    private IScheduleExecutor scheduleExecutor;

    /**
     * 任务管理
     */
    private IScheduleTaskManage scheduleTaskManage;

    /**
     * 待执行的任务
     */
    private IScheduleTask scheduleTask;

    /**
     * Used both for the trigger key and for each per-task key.
     */
    public ILock getLock() {
        return lock;
    }

    public void setLock(ILock lock) {
        this.lock = lock;
    }

    public Id getExecuteId() {
        return executeId;
    }

    public void setExecuteId(Id executeId) {
        this.executeId = executeId;
    }

    public IScheduleExecuteLogManage getScheduleExecuteLogManage() {
        return scheduleExecuteLogManage;
    }

    public void setScheduleExecuteLogManage(IScheduleExecuteLogManage scheduleExecuteLogManage) {
        this.scheduleExecuteLogManage = scheduleExecuteLogManage;
    }

    public IScheduleExecutor getScheduleExecutor() {
        return scheduleExecutor;
    }

    public void setScheduleExecutor(IScheduleExecutor scheduleExecutor) {
        this.scheduleExecutor = scheduleExecutor;
    }

    public IScheduleTaskManage getScheduleTaskManage() {
        return scheduleTaskManage;
    }

    public void setScheduleTaskManage(IScheduleTaskManage scheduleTaskManage) {
        this.scheduleTaskManage = scheduleTaskManage;
    }

    public IScheduleTask getScheduleTask() {
        return scheduleTask;
    }

    public void setScheduleTask(IScheduleTask scheduleTask) {
        this.scheduleTask = scheduleTask;
    }

}
