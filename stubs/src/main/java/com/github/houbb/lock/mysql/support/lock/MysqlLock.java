/*
 * Stand-in for the maker's distributed lock library: a lock kept in MySQL, in the table
 * t_distributed_lock (see the schema). A key is held by the holder whose row it is; the primary
 * key makes sure that two holders on one database never hold one key at once. Each instance is
 * one holder, whatever thread calls it.
 */
package com.github.houbb.lock.mysql.support.lock;

import com.github.houbb.lock.api.core.ILock;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.UUID;

import javax.sql.DataSource;

public class MysqlLock implements ILock {

    /**
     * How long a lock is held before another holder may take it over, when merge is on.
     */
    public static final long LEASE_MILLS = 10 * 60 * 1000L;

    private final DataSource dataSource;

    private final boolean merge;

    private final String owner = UUID.randomUUID().toString();

    public MysqlLock(DataSource dataSource, boolean merge) {
        this.dataSource = dataSource;
        this.merge = merge;
    }

    @Override
    public boolean tryLock(String key) {
        long now = System.currentTimeMillis();
        try (Connection connection = dataSource.getConnection()) {
            try (PreparedStatement insert = connection.prepareStatement(
                    "INSERT INTO t_distributed_lock (lock_key, lock_owner, expire_time) VALUES (?, ?, ?)")) {
                insert.setString(1, key);
                insert.setString(2, owner);
                insert.setLong(3, now + LEASE_MILLS);
                return insert.executeUpdate() == 1;
            } catch (SQLIntegrityConstraintViolationException held) {
                if (!merge) {
                    return false;
                }
            }
            try (PreparedStatement takeOver = connection.prepareStatement(
                    "UPDATE t_distributed_lock SET lock_owner = ?, expire_time = ? WHERE lock_key = ? AND expire_time < ?")) {
                takeOver.setString(1, owner);
                takeOver.setLong(2, now + LEASE_MILLS);
                takeOver.setString(3, key);
                takeOver.setLong(4, now);
                return takeOver.executeUpdate() == 1;
            }
        } catch (SQLException e) {
            throw new IllegalStateException("tryLock failed, key=" + key, e);
        }
    }

    @Override
    public boolean unlock(String key) {
        try (Connection connection = dataSource.getConnection();
             PreparedStatement delete = connection.prepareStatement(
                     "DELETE FROM t_distributed_lock WHERE lock_key = ? AND lock_owner = ?")) {
            delete.setString(1, key);
            delete.setString(2, owner);
            return delete.executeUpdate() == 1;
        } catch (SQLException e) {
            throw new IllegalStateException("unlock failed, key=" + key, e);
        }
    }

}
