/*
 * Implements the execute log hooks by logging only. add and success log at info level, and fail
 * logs at error level with the detail context's exception. add hands back the execute id already
 * held in the detail context.
 */
package com.github.houbb.distributed.schedule.core.support.executor.logmanage;

import com.github.houbb.distributed.task.api.core.ScheduleContext;
import com.github.houbb.distributed.task.api.core.ScheduleDetailContext;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;
import com.github.houbb.log.integration.core.Log;
import com.github.houbb.log.integration.core.LogFactory;

/**
 * 默认实现
 *
 */
public class ScheduleExecuteLogManageDefault extends AbstractScheduleExecuteLogManage {

    private static final Log log = LogFactory.getLog(ScheduleExecuteLogManageDefault.class);

    /**
     * Keeps no state and creates no id; it returns whatever getExecuteIdVal holds, and a null
     * detail context throws there.
     */
    @Override
    protected String doAdd(final ScheduleContext context,
                           final TDistributedScheduleTask taskInfo,
                           final ScheduleDetailContext detailContext) {
        log.info("[Schedule] doAdd taskInfo={} entity={}", taskInfo, detailContext);

        // 直接返回执行的 id
        return detailContext.getExecuteIdVal();
    }

    @Override
    protected void doSuccess(final ScheduleContext context,
                             final TDistributedScheduleTask taskInfo,
                             final ScheduleDetailContext detailContext) {
        log.info("[Schedule] doSuccess taskInfo={} entity={}", taskInfo, detailContext);
    }

    @Override
    protected void doFail(ScheduleContext context,
                          final TDistributedScheduleTask taskInfo,
                          final ScheduleDetailContext detailContext) {
        // Passes the exception as an extra argument after the two placeholders; a null detail
        // context throws on getException.
        log.error("[Schedule] doFail taskInfo={} entity={}", taskInfo, detailContext, detailContext.getException());
    }

}
