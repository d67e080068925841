/*
 * Reads and updates schedule tasks in a database through a class-mapping mapper built from the
 * given DataSource. Both queries filter on task_status equal to the Y code. The executable query
 * also requires schedule_next_time to be at or before the current time in milliseconds.
 * doUpdateScheduleNextTime writes a new next time for one task uid.
 */
package com.github.houbb.distributed.schedule.core.support.taskmanage;

import com.github.houbb.distributed.schedule.core.constant.ScheduleTaskStatus;
import com.github.houbb.distributed.task.api.model.TDistributedScheduleTask;
import com.github.houbb.jdbc.api.dal.IClassMappingMapper;
import com.github.houbb.jdbc.api.dal.Where;
import com.github.houbb.jdbc.mapping.core.ClassMappingMappers;
import com.github.houbb.jdbc.mapping.support.wrapper.EntityWhere;

import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

public class ScheduleTaskManageJdbc extends AbstractScheduleTaskManage {

    /**
     * 持久类操作
     */
    private final IClassMappingMapper<TDistributedScheduleTask> classMappingMapper;

    public ScheduleTaskManageJdbc(DataSource dataSource) {
        this.classMappingMapper = ClassMappingMappers.defaults(TDistributedScheduleTask.class, dataSource);
    }

    @Override
    protected boolean doUpdateScheduleNextTime(String taskUid, Long scheduleNextTime) {
        // 更新对应时间
        Where<TDistributedScheduleTask> where = new EntityWhere<>();
        where.eq("task_uid", taskUid);

        // A fresh entity is filled with just the next time and the update time, and the row is
        // chosen by task_uid in the where clause.
        TDistributedScheduleTask update = new TDistributedScheduleTask();
        update.setScheduleNextTime(scheduleNextTime);
        update.setUpdateTime(new Date());

        int result = classMappingMapper.update(update, where, true);
        // The update counts as done only when exactly one row is affected; zero rows (an unknown
        // uid) or more than one both return false.
        return result == 1;
    }

    @Override
    protected List<TDistributedScheduleTask> doQueryExecutableList() {
        Where<TDistributedScheduleTask> where = new EntityWhere<>();
        where.eq("task_status", ScheduleTaskStatus.Y.getCode());
        where.lte("schedule_next_time", System.currentTimeMillis());

        return classMappingMapper.selectList(where);
    }

    @Override
    protected List<TDistributedScheduleTask> doQueryEnableList() {
        Where<TDistributedScheduleTask> where = new EntityWhere<>();
        where.eq("task_status", ScheduleTaskStatus.Y.getCode());

        return classMappingMapper.selectList(where);
    }

}
