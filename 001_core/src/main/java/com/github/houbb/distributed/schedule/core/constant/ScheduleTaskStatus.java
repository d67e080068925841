/*
 * Enabled and disabled task states, each carrying the code stored in the task_status column.
 */
package com.github.houbb.distributed.schedule.core.constant;

/**
 * 任务状态，存于 task_status
 *
 */
public enum ScheduleTaskStatus {

    /**
     * 启用
     */
    Y("Y"),

    /**
     * 禁用
     */
    N("N");

    private final String code;

    ScheduleTaskStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
