/*
 * Stand-in for the maker's JDBC mapping library: the conditions of a Where, kept in order.
 */
package com.github.houbb.jdbc.mapping.support.wrapper;

import com.github.houbb.jdbc.api.dal.Where;

import java.util.ArrayList;
import java.util.List;

public class EntityWhere<T> implements Where<T> {

    private final List<String> conditions = new ArrayList<>();

    private final List<Object> values = new ArrayList<>();

    @Override
    public Where<T> eq(String column, Object value) {
        return add(column + " = ?", value);
    }

    @Override
    public Where<T> lte(String column, Object value) {
        return add(column + " <= ?", value);
    }

    private Where<T> add(String condition, Object value) {
        conditions.add(condition);
        values.add(value);
        return this;
    }

    @Override
    public String toSql(List<Object> params) {
        params.addAll(values);
        return String.join(" AND ", conditions);
    }

}
