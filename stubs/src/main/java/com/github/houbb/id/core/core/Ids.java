/*
 * Stand-in for the maker's id library: the factory of id generators the project calls.
 */
package com.github.houbb.id.core.core;

import com.github.houbb.id.api.Id;

import java.util.UUID;

public final class Ids {

    private Ids() {
    }

    /**
     * A random UUID without its dashes: 32 hex characters, fresh on each call of id().
     */
    public static Id uuid32() {
        return () -> UUID.randomUUID().toString().replace("-", "");
    }

}
