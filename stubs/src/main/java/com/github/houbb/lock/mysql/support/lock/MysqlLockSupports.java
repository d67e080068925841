/*
 * Stand-in for the maker's distributed lock library: the MySQL lock support.
 *
 * merge(dataSource, merge): the flag says whether a lock whose lease has run out (its holder died
 * or never gave it back within MysqlLock.LEASE_MILLS) may be taken over, merged into the new
 * holder's row, by the next tryLock. With false a row stays until its holder unlocks it.
 */
package com.github.houbb.lock.mysql.support.lock;

import com.github.houbb.lock.api.core.ILock;

import javax.sql.DataSource;

public final class MysqlLockSupports {

    private MysqlLockSupports() {
    }

    public static ILock merge(DataSource dataSource, boolean merge) {
        return new MysqlLock(dataSource, merge);
    }

}
