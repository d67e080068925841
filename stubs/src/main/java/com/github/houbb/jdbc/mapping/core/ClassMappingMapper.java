/*
 * Stand-in for the maker's JDBC mapping library: maps one class to its table over JDBC, every
 * value passed as a parameter.
 */
package com.github.houbb.jdbc.mapping.core;

import com.github.houbb.jdbc.api.dal.IClassMappingMapper;
import com.github.houbb.jdbc.api.dal.Where;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

public class ClassMappingMapper<T> implements IClassMappingMapper<T> {

    private final Class<T> clazz;

    private final DataSource dataSource;

    private final String table;

    /**
     * Column name to field, in declaration order.
     */
    private final Map<String, Field> columns = new LinkedHashMap<>();

    public ClassMappingMapper(Class<T> clazz, DataSource dataSource) {
        this.clazz = clazz;
        this.dataSource = dataSource;
        this.table = snakeCase(clazz.getSimpleName());
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                columns.put(snakeCase(field.getName()), field);
            }
        }
    }

    static String snakeCase(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public List<T> selectList(Where<T> where) {
        List<Object> params = new ArrayList<>();
        String sql = "SELECT " + String.join(", ", columns.keySet()) + " FROM " + table + whereSql(where, params);
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = prepare(connection, sql, params);
             ResultSet resultSet = statement.executeQuery()) {
            List<T> resultList = new ArrayList<>();
            while (resultSet.next()) {
                T entity = clazz.getDeclaredConstructor().newInstance();
                for (Map.Entry<String, Field> column : columns.entrySet()) {
                    column.getValue().set(entity, read(resultSet, column.getKey(), column.getValue().getType()));
                }
                resultList.add(entity);
            }
            return resultList;
        } catch (SQLException | ReflectiveOperationException e) {
            throw new IllegalStateException("select failed: " + sql, e);
        }
    }

    @Override
    public int update(T entity, Where<T> where, boolean ignoreNull) {
        List<Object> params = new ArrayList<>();
        List<String> sets = new ArrayList<>();
        try {
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                Object value = column.getValue().get(entity);
                if (value != null || !ignoreNull) {
                    sets.add(column.getKey() + " = ?");
                    params.add(value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String sql = "UPDATE " + table + " SET " + String.join(", ", sets) + whereSql(where, params);
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = prepare(connection, sql, params)) {
            return statement.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException("update failed: " + sql, e);
        }
    }

    private String whereSql(Where<T> where, List<Object> params) {
        String condition = where.toSql(params);
        return condition.isEmpty() ? "" : " WHERE " + condition;
    }

    private static PreparedStatement prepare(Connection connection, String sql, List<Object> params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < params.size(); i++) {
            Object value = params.get(i);
            if (value instanceof Date) {
                value = new Timestamp(((Date) value).getTime());
            }
            statement.setObject(i + 1, value);
        }
        return statement;
    }

    private static Object read(ResultSet resultSet, String column, Class<?> type) throws SQLException {
        Object value;
        if (type == Long.class) {
            value = resultSet.getLong(column);
        } else if (type == Integer.class) {
            value = resultSet.getInt(column);
        } else if (Date.class.isAssignableFrom(type)) {
            Timestamp timestamp = resultSet.getTimestamp(column);
            value = timestamp == null ? null : new Date(timestamp.getTime());
        } else {
            value = resultSet.getObject(column, type);
        }
        return resultSet.wasNull() ? null : value;
    }

}
