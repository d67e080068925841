/*
 * Keeps schedule execution log records in a HashMap held by each instance and keyed by execute
 * uid. doAdd stores a record and returns its uid. doSuccess or doFail later look up that same uid
 * and stamp the record's status, end time and update time, so a record must be added before it is
 * finished.
 */
package com.github.houbb.distributed.schedule.core.support.executor.logmanage;

import com.github.houbb.distributed.schedule.core.constant.ScheduleExecuteStatus;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleExecuteLog;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ScheduleExecuteLogManageInMemory extends AbstractScheduleExecuteLogManage {

    /**
     * Records are keyed by execute uid, so a second add with the same uid replaces the earlier
     * record.
     */
    private Map<String, TDistributedScheduleExecuteLog> map = new HashMap<>();

    @Override
    protected String doAdd(TDistributedScheduleExecuteLog entity) {
        map.put(entity.getExecuteUid(), entity);
        return entity.getExecuteUid();
    }

    @Override
    protected void doSuccess(String executeId, long endTime) {
        TDistributedScheduleExecuteLog entity = map.get(executeId);
        entity.setExecuteStatus(ScheduleExecuteStatus.S.getCode());
        entity.setExecuteEndTime(endTime);
        entity.setUpdateTime(new Date());
        map.put(executeId, entity);
    }

    @Override
    protected void doFail(String executeId, long endTime, String exceptionInfo) {
        TDistributedScheduleExecuteLog entity = map.get(executeId);
        entity.setExecuteStatus(ScheduleExecuteStatus.F.getCode());
        entity.setExecuteEndTime(endTime);
        entity.setExceptionInfo(exceptionInfo);
        entity.setUpdateTime(new Date());
        map.put(executeId, entity);
    }

}
