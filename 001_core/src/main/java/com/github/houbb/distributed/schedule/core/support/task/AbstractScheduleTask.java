/*
 * Runs one execution of a task under a per-task distributed lock and reports it to the execute-log
 * manage. schedule tries the lock keyed by the lock prefix plus the task uid and returns quietly
 * if the lock is held. Otherwise it builds a detail context, has add record the start, calls the
 * subclass's doSchedule, and then calls success or fail. The lock, the id generator and the log
 * manage all come from the shared ScheduleContext, and once the lock is taken the finally block
 * releases it on every way out.
 */
package com.github.houbb.distributed.schedule.core.support.task;

import com.github.houbb.distributed.schedule.core.constant.ScheduleConst;
import com.github.houbb.distributed.task.api.core.IScheduleExecuteLogManage;
import com.github.houbb.distributed.task.api.core.IScheduleTask;
import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.distributed.task.api.core.ScheduleDetailContext;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;
import com.github.houbb.lock.api.core.ILock;
import com.github.houbb.log.integration.core.Log;
import com.github.houbb.log.integration.core.LogFactory;

/**
 * 任务基类
 *
 * 执行期间持有任务锁，锁被其他节点持有时跳过本次执行；执行前后记录执行日志。
 */
public abstract class AbstractScheduleTask implements IScheduleTask {

    private static final Log log = LogFactory.getLog(AbstractScheduleTask.class);

    /**
     * 实际执行
     * @param context 上下文
     * @param taskInfo 任务信息
     * @param detailContext 本次执行信息
     */
    protected abstract void doSchedule(ScheduleContext context,
                                       TDistributedScheduleTask taskInfo,
                                       ScheduleDetailContext detailContext);

    /**
     * A failing run is logged through fail and its exception is thrown on to the executor.
     */
    @Override
    public void schedule(ScheduleContext context, TDistributedScheduleTask task) {
        final ILock lock = context.getLock();
        final String lockKey = ScheduleConst.LOCK_TASK_PREFIX + task.getTaskUid();
        if(!lock.tryLock(lockKey)) {
            log.info("[Schedule] task is locked by another run, skip. task={}", task);
            return;
        }

        try {
            IScheduleExecuteLogManage logManage = context.getScheduleExecuteLogManage();
            ScheduleDetailContext detailContext = new ScheduleDetailContext();
            // The generated id is set first so add can see it; whatever add returns then replaces
            // it, so success or fail see the id that add chose.
            detailContext.setExecuteIdVal(context.getExecuteId().id());
            detailContext.setExecuteIdVal(logManage.add(context, task, detailContext));

            try {
                doSchedule(context, task, detailContext);
                logManage.success(context, task, detailContext);
            } catch (RuntimeException e) {
                detailContext.setException(e);
                logManage.fail(context, task, detailContext);
                throw e;
            }
        } finally {
            // Released in finally, so a throwing add, doSchedule or log call still leaves the task
            // key free for later runs.
            lock.unlock(lockKey);
        }
    }

}
