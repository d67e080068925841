/*
 * Stand-in for the maker's JDBC mapping library: the factory of class mappers.
 */
package com.github.houbb.jdbc.mapping.core;

import com.github.houbb.jdbc.api.dal.IClassMappingMapper;

import javax.sql.DataSource;

public final class ClassMappingMappers {

    private ClassMappingMappers() {
    }

    /**
     * Table and column names come from the class and field names in snake case:
     * TDistributedScheduleTask maps to t_distributed_schedule_task, scheduleNextTime to
     * schedule_next_time.
     */
    public static <T> IClassMappingMapper<T> defaults(Class<T> clazz, DataSource dataSource) {
        return new ClassMappingMapper<>(clazz, dataSource);
    }

}
