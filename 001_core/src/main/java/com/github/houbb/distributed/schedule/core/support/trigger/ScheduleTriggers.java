/*
 * Static factory methods for each trigger kind, where every overload forwards its arguments to the
 * matching constructor, so the defaults for interval, error handler and sizes come from those
 * constructors. Each call creates a new instance, so two calls never share slot state.
 */
package com.github.houbb.distributed.schedule.core.support.trigger;

import com.github.houbb.distributed.task.api.core.IScheduleTrigger;
import com.github.houbb.distributed.task.api.core.IScheduleTriggerErrorHandler;

public class ScheduleTriggers {

    /**
     * Period trigger with an explicit interval and error handler.
     */
    public static IScheduleTrigger period(long triggerIntervalMills, IScheduleTriggerErrorHandler errorHandler) {
        return new ScheduleTriggerPeriod(triggerIntervalMills, errorHandler);
    }

    public static IScheduleTrigger period(long triggerIntervalMills) {
        return new ScheduleTriggerPeriod(triggerIntervalMills);
    }

    public static IScheduleTrigger period() {
        return new ScheduleTriggerPeriod();
    }

    /**
     * TreeMap trigger, which collects every slot up to the current time on each query.
     */
    public static IScheduleTrigger treeMap(long triggerIntervalMills, IScheduleTriggerErrorHandler scheduleTriggerErrorHandler) {
        return new ScheduleTriggerTreeMap(triggerIntervalMills, scheduleTriggerErrorHandler);
    }

    public static IScheduleTrigger treeMap(long triggerIntervalMills) {
        return new ScheduleTriggerTreeMap(triggerIntervalMills);
    }

    public static IScheduleTrigger treeMap() {
        return new ScheduleTriggerTreeMap();
    }

    /**
     * Loop trigger with an explicit interval and error handler.
     */
    public static IScheduleTrigger loop(long triggerIntervalMills, IScheduleTriggerErrorHandler scheduleTriggerErrorHandler) {
        return new ScheduleTriggerLoop(triggerIntervalMills, scheduleTriggerErrorHandler);
    }

    public static IScheduleTrigger loop(long triggerIntervalMills) {
        return new ScheduleTriggerLoop(triggerIntervalMills);
    }

    public static IScheduleTrigger loop() {
        return new ScheduleTriggerLoop();
    }

    /**
     * Single-level time wheel, which reads one slot per query and moves its cursor by one slot.
     */
    public static IScheduleTrigger timeWheel(long triggerIntervalMills, IScheduleTriggerErrorHandler scheduleTriggerErrorHandler) {
        return new ScheduleTriggerTimeWheel(triggerIntervalMills, scheduleTriggerErrorHandler);
    }

    public static IScheduleTrigger timeWheel(long triggerIntervalMills) {
        return new ScheduleTriggerTimeWheel(triggerIntervalMills);
    }

    public static IScheduleTrigger timeWheel() {
        return new ScheduleTriggerTimeWheel();
    }

    /**
     * Multi-level time wheel; the sizes array is passed through as is, so the caller must not
     * change it afterwards.
     */
    public static IScheduleTrigger timeWheelMulti(long triggerIntervalMills, IScheduleTriggerErrorHandler scheduleTriggerErrorHandler, long[] sizes) {
        return new ScheduleTriggerTimeWheelMulti(triggerIntervalMills, scheduleTriggerErrorHandler, sizes);
    }

    public static IScheduleTrigger timeWheelMulti(long triggerIntervalMills, long[] sizes) {
        return new ScheduleTriggerTimeWheelMulti(triggerIntervalMills, sizes);
    }

    public static IScheduleTrigger timeWheelMulti(long triggerIntervalMills) {
        return new ScheduleTriggerTimeWheelMulti(triggerIntervalMills);
    }

    public static IScheduleTrigger timeWheelMulti(long[] sizes) {
        return new ScheduleTriggerTimeWheelMulti(sizes);
    }

    /**
     * Uses the default interval and the built-in sizes of the no-argument constructor.
     */
    public static IScheduleTrigger timeWheelMulti() {
        return new ScheduleTriggerTimeWheelMulti();
    }

}
