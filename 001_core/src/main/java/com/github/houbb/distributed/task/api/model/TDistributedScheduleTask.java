/*
 * Row of the task table as a plain bean shared by the store, the triggers and the tasks. Triggers
 * compare and add scheduleNextTime and scheduleIntervalMills as numbers, so both must be set on
 * every enabled task, or unboxing throws NullPointerException. taskStatus holds a
 * ScheduleTaskStatus code, and taskUid keys the in-memory map, the per-task lock and the store
 * updates.
 */
package com.github.houbb.distributed.task.api.model;

import java.util.Date;

/**
 * 定时任务，对应表 t_distributed_schedule_task
 *
 * 字段都用包装类型：未设置的字段为 null，更新时忽略。
 */
public class TDistributedScheduleTask {

    /**
     * 任务唯一标识
     */
    private String taskUid;

    /**
     * 任务状态：Y 启用，N 禁用
     */
    private String taskStatus;

    /**
     * 下一次执行时间 ms
     */
    private Long scheduleNextTime;

    /**
     * 执行间隔 ms，下一次执行时间据此后移
     */
    private Long scheduleIntervalMills;

    /**
     * 更新时间
     */
    private Date updateTime;

    public String getTaskUid() {
        return taskUid;
    }

    public void setTaskUid(String taskUid) {
        this.taskUid = taskUid;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public Long getScheduleNextTime() {
        return scheduleNextTime;
    }

    public void setScheduleNextTime(Long scheduleNextTime) {
        this.scheduleNextTime = scheduleNextTime;
    }

    public Long getScheduleIntervalMills() {
        return scheduleIntervalMills;
    }

    public void setScheduleIntervalMills(Long scheduleIntervalMills) {
        this.scheduleIntervalMills = scheduleIntervalMills;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * This string is what appears in the run and skip log lines.
     */
    @Override
    public String toString() {
        return "TDistributedScheduleTask{" +
                "taskUid='" + taskUid + '\'' +
                ", taskStatus='" + taskStatus + '\'' +
                ", scheduleNextTime=" + scheduleNextTime +
                ", scheduleIntervalMills=" + scheduleIntervalMills +
                ", updateTime=" + updateTime +
                '}';
    }

}
