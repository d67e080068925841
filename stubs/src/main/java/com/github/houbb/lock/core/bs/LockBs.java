/*
 * Stand-in for the maker's distributed lock library: the bootstrap that hands each call on to the
 * lock support it is given.
 */
package com.github.houbb.lock.core.bs;

import com.github.houbb.lock.api.core.ILock;

public class LockBs implements ILock {

    private ILock lockSupport;

    public static LockBs newInstance() {
        return new LockBs();
    }

    public LockBs lockSupport(ILock lockSupport) {
        this.lockSupport = lockSupport;
        return this;
    }

    @Override
    public boolean tryLock(String key) {
        return lockSupport.tryLock(key);
    }

    @Override
    public boolean unlock(String key) {
        return lockSupport.unlock(key);
    }

}
