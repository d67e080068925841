package com.github.houbb.distributed.task.api.core;

import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;

/**
 * 任务执行日志管理
 *
 */
public interface IScheduleExecuteLogManage {

    /**
     * 新增执行
     * @param context 上下文
     * @param taskInfo 任务
     * @param detailContext 本次执行信息
     * @return 执行标识
     */
    String add(ScheduleContext context, TDistributedScheduleTask taskInfo, ScheduleDetailContext detailContext);

    /**
     * 执行成功
     * @param context 上下文
     * @param taskInfo 任务
     * @param detailContext 本次执行信息
     */
    void success(ScheduleContext context, TDistributedScheduleTask taskInfo, ScheduleDetailContext detailContext);

    /**
     * 执行失败
     * @param context 上下文
     * @param taskInfo 任务
     * @param detailContext 本次执行信息，含异常
     */
    void fail(ScheduleContext context, TDistributedScheduleTask taskInfo, ScheduleDetailContext detailContext);

}
