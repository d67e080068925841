/*
 * Stand-in for the maker's distributed lock library: the lock calls the scheduler makes.
 */
package com.github.houbb.lock.api.core;

public interface ILock {

    /**
     * Takes the lock without waiting.
     * @param key lock key
     * @return true when this holder now has it; false when another holder has it
     */
    boolean tryLock(String key);

    /**
     * Gives the lock back; a lock this holder does not have is left as it is.
     * @param key lock key
     * @return true when this holder had it
     */
    boolean unlock(String key);

}
