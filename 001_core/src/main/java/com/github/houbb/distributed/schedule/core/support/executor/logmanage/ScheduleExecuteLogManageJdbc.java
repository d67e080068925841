/*
 * Stores schedule execution log records in a database through a class-mapping mapper built from
 * the given DataSource. doAdd inserts the record and returns its execute uid, and that uid is the
 * key later passed to doSuccess or doFail. Each of those two methods selects the row by
 * execute_uid, sets status, end time and update time on the loaded object, and writes it back
 * using the same condition.
 */
package com.github.houbb.distributed.schedule.core.support.executor.logmanage;

import com.github.houbb.distributed.schedule.core.constant.ScheduleExecuteStatus;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleExecuteLog;
import com.github.houbb.jdbc.api.dal.IClassMappingMapper;
import com.github.houbb.jdbc.api.dal.Where;
import com.github.houbb.jdbc.mapping.core.ClassMappingMappers;
import com.github.houbb.jdbc.mapping.support.wrapper.EntityWhere;

import java.util.Date;

import javax.sql.DataSource;

public class ScheduleExecuteLogManageJdbc extends AbstractScheduleExecuteLogManage {

    /**
     * 持久类操作
     */
    private final IClassMappingMapper<TDistributedScheduleExecuteLog> classMappingMapper;

    public ScheduleExecuteLogManageJdbc(DataSource dataSource) {
        this.classMappingMapper = ClassMappingMappers.defaults(TDistributedScheduleExecuteLog.class, dataSource);
    }

    @Override
    protected String doAdd(TDistributedScheduleExecuteLog entity) {
        classMappingMapper.insert(entity);

        return entity.getExecuteUid();
    }


    /**
     * Both finish paths use this condition, so the select and the update match rows on the same
     * execute_uid column.
     */
    private Where<TDistributedScheduleExecuteLog> buildWhere(String executeId) {
        Where<TDistributedScheduleExecuteLog> where = new EntityWhere<>();
        where.eq("execute_uid", executeId);
        return where;
    }

    @Override
    protected void doSuccess(String executeId, long endTime) {
        Where<TDistributedScheduleExecuteLog> where = buildWhere(executeId);
        TDistributedScheduleExecuteLog executeLog = classMappingMapper.selectOne(where);

        executeLog.setExecuteEndTime(endTime);
        executeLog.setExecuteStatus(ScheduleExecuteStatus.S.getCode());
        executeLog.setUpdateTime(new Date());
        // The whole loaded record is passed back, so columns not set above keep the values that
        // were read.
        classMappingMapper.update(executeLog, where, true);
    }

    @Override
    protected void doFail(String executeId, long endTime, String exceptionInfo) {
        Where<TDistributedScheduleExecuteLog> where = buildWhere(executeId);
        TDistributedScheduleExecuteLog executeLog = classMappingMapper.selectOne(where);

        executeLog.setExecuteEndTime(endTime);
        executeLog.setExecuteStatus(ScheduleExecuteStatus.F.getCode());
        // Only the fail path writes exception text; the success path leaves exceptionInfo as it
        // was read.
        executeLog.setExceptionInfo(exceptionInfo);
        executeLog.setUpdateTime(new Date());
        classMappingMapper.update(executeLog, where, true);
    }

}
