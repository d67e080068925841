/*
 * Splits the execute log manage into public add, success and fail entry points that each forward
 * unchanged to a protected abstract hook. A subclass only supplies doAdd, doSuccess and doFail,
 * and each hook receives the context, the task and a detail context. add returns whatever id doAdd
 * returns.
 */
package com.github.houbb.distributed.schedule.core.support.executor.logmanage;

import com.github.houbb.distributed.task.api.core.IScheduleExecuteLogManage;
import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.distributed.task.api.core.ScheduleDetailContext;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;

/**
 * 任务执行日志实体
 *
 */
public abstract class AbstractScheduleExecuteLogManage implements IScheduleExecuteLogManage {

    /**
     * 新增执行
     * @param taskInfo 任务执行
     * @param detailContext 执行的额外参数信息
     * @param context  上下文
     * @return 唯一标识
     */
    protected abstract String doAdd(final ScheduleContext context,
                           final TDistributedScheduleTask taskInfo,
                           ScheduleDetailContext detailContext);

    /**
     * 执行成功
     * @param context  上下文
     * @param taskInfo 任务执行
     * @param detailContext 执行的额外参数信息
     */
    protected abstract void doSuccess(final ScheduleContext context,
                         final TDistributedScheduleTask taskInfo,
                         ScheduleDetailContext detailContext);

    /**
     * 执行失败
     * @param context  上下文
     * @param taskInfo 任务执行
     * @param detailContext 执行的额外参数信息
     */
    protected abstract void doFail(final ScheduleContext context,
                      final TDistributedScheduleTask taskInfo,
                      ScheduleDetailContext detailContext);

    @Override
    public String add(ScheduleContext context, TDistributedScheduleTask taskInfo, ScheduleDetailContext detailContext) {
        // Returns the doAdd result as is, so a null or duplicate id reaches the caller unchanged.
        return doAdd(context, taskInfo, detailContext);
    }

    @Override
    public void success(ScheduleContext context, TDistributedScheduleTask taskInfo, ScheduleDetailContext detailContext) {
        // Forwards with no extra handling, so any exception doSuccess throws reaches the caller.
        this.doSuccess(context, taskInfo, detailContext);
    }

    @Override
    public void fail(ScheduleContext context, TDistributedScheduleTask taskInfo, ScheduleDetailContext detailContext) {
        // Forwards with no extra handling, so any exception doFail throws reaches the caller.
        this.doFail(context, taskInfo, detailContext);
    }

}
