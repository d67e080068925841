/*
 * Per-run state passed to the execute-log manage. It holds the execute id, first the generated one
 * and then the value add returns. It also holds the exception, which is set only just before fail
 * and stays null on success.
 */
package com.github.houbb.distributed.task.api.core;

/**
 * 一次执行的上下文
 *
 */
public class ScheduleDetailContext {

    /**
     * 本次执行的标识
     */
    private String executeIdVal;

    /**
     * 执行失败时的异常
     */
    private Exception exception;

    public String getExecuteIdVal() {
        return executeIdVal;
    }

    public void setExecuteIdVal(String executeIdVal) {
        this.executeIdVal = executeIdVal;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "ScheduleDetailContext{" +
                "executeIdVal='" + executeIdVal + '\'' +
                ", exception=" + exception +
                '}';
    }

}
