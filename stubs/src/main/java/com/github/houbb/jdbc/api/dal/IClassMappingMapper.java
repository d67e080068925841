/*
 * Stand-in for the maker's JDBC mapping library: a mapper of one class to its table.
 */
package com.github.houbb.jdbc.api.dal;

import java.util.List;

public interface IClassMappingMapper<T> {

    /**
     * @param where condition
     * @return each matching row, as an entity
     */
    List<T> selectList(Where<T> where);

    /**
     * Sets the entity's fields on the matching rows.
     * @param entity values
     * @param where condition
     * @param ignoreNull true: a null field is left as it is
     * @return the rows matched
     */
    int update(T entity, Where<T> where, boolean ignoreNull);

}
