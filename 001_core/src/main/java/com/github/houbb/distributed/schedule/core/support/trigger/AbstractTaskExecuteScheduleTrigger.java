/*
 * Drives scheduling. trigger stores the context, runs the subclass's triggerInit, then starts one
 * thread that calls triggerOnce at a fixed rate. Each tick takes the shared trigger lock, asks the
 * subclass for due tasks and hands each one to the context's executor, so among schedulers sharing
 * a lock store only one tick at a time does this work. Subclasses pass each due task through
 * removeAndNext, which moves its next time in the store and on the object before the executor sees
 * it.
 */
package com.github.houbb.distributed.schedule.core.support.trigger;

import com.github.houbb.distributed.schedule.core.constant.ScheduleConst;
import com.github.houbb.distributed.schedule.core.support.trigger.handler.ScheduleTriggerErrorHandlers;
import com.github.houbb.distributed.task.api.core.IScheduleExecutor;
import com.github.houbb.distributed.task.api.core.IScheduleTrigger;
import com.github.houbb.distributed.task.api.core.IScheduleTriggerErrorHandler;
import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;
import com.github.houbb.lock.api.core.ILock;
import com.github.houbb.log.integration.core.Log;
import com.github.houbb.log.integration.core.LogFactory;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 触发器基类
 *
 * 每隔 triggerIntervalMills 在自己的线程上触发一次：持有触发锁时，取出到期的任务交给执行器。
 */
public abstract class AbstractTaskExecuteScheduleTrigger implements IScheduleTrigger {

    private static final Log log = LogFactory.getLog(AbstractTaskExecuteScheduleTrigger.class);

    /**
     * 触发间隔 ms
     */
    protected final long triggerIntervalMills;

    /**
     * 触发错误处理类
     */
    private final IScheduleTriggerErrorHandler scheduleTriggerErrorHandler;

    /**
     * 调度上下文，trigger 时设置
     */
    protected ScheduleContext context;

    /**
     * 触发线程
     */
    private ScheduledExecutorService triggerThread;

    public AbstractTaskExecuteScheduleTrigger(long triggerIntervalMills, IScheduleTriggerErrorHandler scheduleTriggerErrorHandler) {
        this.triggerIntervalMills = triggerIntervalMills;
        this.scheduleTriggerErrorHandler = scheduleTriggerErrorHandler;
    }

    public AbstractTaskExecuteScheduleTrigger(long triggerIntervalMills) {
        this(triggerIntervalMills, ScheduleTriggerErrorHandlers.log());
    }

    /**
     * 初始化，在第一次触发前执行
     */
    protected abstract void triggerInit();

    /**
     * 本次触发要执行的任务，同时把它们的下一次执行时间后移
     * @param context 上下文
     * @param currentTime 当前时间 ms
     * @return 任务列表
     */
    protected abstract List<TDistributedScheduleTask> queryAllExecuteList(ScheduleContext context, long currentTime);

    /**
     * 加入任务
     * @param task 任务
     */
    protected abstract void doAddTask(TDistributedScheduleTask task);

    /**
     * 移除任务
     * @param taskUid 任务标识
     * @return 是否移除
     */
    protected abstract boolean doRemoveTask(String taskUid);

    @Override
    public void trigger(ScheduleContext context) {
        // The context must be set before triggerInit, because subclasses read the task store from
        // it there.
        this.context = context;
        this.triggerInit();

        this.triggerThread = Executors.newSingleThreadScheduledExecutor();
        // The first tick runs at once. Because the executor has a single thread, a tick that
        // overruns the interval delays the next tick instead of overlapping it.
        this.triggerThread.scheduleAtFixedRate(this::triggerOnce, 0, triggerIntervalMills, TimeUnit.MILLISECONDS);
    }

    /**
     * 一次触发：触发锁被其他节点持有时什么都不做
     */
    protected void triggerOnce() {
        final ILock lock = context.getLock();
        // 异常都交给错误处理类：抛出的异常会让定时线程停止后续的触发
        try {
            if(!lock.tryLock(ScheduleConst.LOCK_TRIGGER)) {
                log.debug("[Schedule] trigger is locked by another node, skip.");
                return;
            }

            try {
                List<TDistributedScheduleTask> taskList = queryAllExecuteList(context, System.currentTimeMillis());
                for(TDistributedScheduleTask task : taskList) {
                    // The trigger lock stays held while the whole batch is handed over, so a tick
                    // on another scheduler during the hand-over fails tryLock and skips.
                    executeTask(context.getScheduleExecutor(), task);
                }
            } finally {
                lock.unlock(ScheduleConst.LOCK_TRIGGER);
            }
        } catch (Exception e) {
            scheduleTriggerErrorHandler.error(context, e);
        }
    }

    /**
     * 交给执行器执行
     * @param executor 执行器
     * @param task 任务
     */
    protected void executeTask(IScheduleExecutor executor, TDistributedScheduleTask task) {
        executor.execute(context, task);
    }

    /**
     * 移除任务，下一次执行时间后移一个间隔（从下一次执行时间与当前时间中较晚的算起），写回并重新加入
     * @param task 任务
     */
    protected synchronized void removeAndNext(TDistributedScheduleTask task) {
        doRemoveTask(task.getTaskUid());

        // Counting from the later of the two stops an overdue task from being due again at once.
        // For example, next 1000, now 5000 and interval 60000 give 65000, while next 10000 gives
        // 70000. A null next time or interval throws NullPointerException on unboxing, and
        // triggerOnce passes it to the error handler.
        long nextTime = Math.max(task.getScheduleNextTime(), System.currentTimeMillis())
                + task.getScheduleIntervalMills();
        context.getScheduleTaskManage().updateScheduleNextTime(task.getTaskUid(), nextTime);
        // The object is updated as well, so the executor receives the moved time rather than the
        // time that made the task due.
        task.setScheduleNextTime(nextTime);

        doAddTask(task);
    }

    @Override
    public void shutdown() {
        // Stops further ticks without waiting for a running one; before trigger has been called it
        // does nothing.
        if(triggerThread != null) {
            triggerThread.shutdown();
        }
    }

}
