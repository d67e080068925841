/*
 * Stand-in for the maker's JDBC mapping library: the condition of a mapped query or update.
 */
package com.github.houbb.jdbc.api.dal;

import java.util.List;

public interface Where<T> {

    /**
     * column = value
     */
    Where<T> eq(String column, Object value);

    /**
     * column <= value
     */
    Where<T> lte(String column, Object value);

    /**
     * The conditions joined by AND, with a ? for each value, which is added to params.
     * @param params where the values go, in order
     * @return the SQL after WHERE; empty when there is no condition
     */
    String toSql(List<Object> params);

}
