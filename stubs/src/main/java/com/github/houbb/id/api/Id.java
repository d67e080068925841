/*
 * Stand-in for the maker's id library: an id generator.
 */
package com.github.houbb.id.api;

public interface Id {

    /**
     * @return a new id on each call
     */
    String id();

}
