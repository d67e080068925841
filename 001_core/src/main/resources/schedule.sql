-- 定时任务表：TDistributedScheduleTask
CREATE TABLE IF NOT EXISTS t_distributed_schedule_task (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    task_uid VARCHAR(64) NOT NULL UNIQUE COMMENT '任务唯一标识',
    task_status CHAR(1) NOT NULL DEFAULT 'N' COMMENT 'Y 启用，N 禁用',
    schedule_next_time BIGINT NOT NULL COMMENT '下一次执行时间 ms',
    schedule_interval_mills BIGINT NOT NULL COMMENT '执行间隔 ms',
    update_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP COMMENT '更新时间'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- MySQL 锁（stubs/ 中的锁实现）：一行一个被持有的锁
CREATE TABLE IF NOT EXISTS t_distributed_lock (
    lock_key VARCHAR(128) NOT NULL PRIMARY KEY COMMENT '锁',
    lock_owner VARCHAR(64) NOT NULL COMMENT '持有者',
    expire_time BIGINT NOT NULL COMMENT '租期结束时间 ms'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
