/*
 * Stand-in for the maker's JDBC pool library: builds a pooled DataSource by handing on to
 * HikariCP.
 */
package com.github.houbb.thread.pool.bs;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import javax.sql.DataSource;

public class JdbcPoolBs {

    private final HikariConfig config = new HikariConfig();

    public static JdbcPoolBs newInstance() {
        return new JdbcPoolBs();
    }

    public JdbcPoolBs url(String url) {
        config.setJdbcUrl(url);
        return this;
    }

    public JdbcPoolBs username(String username) {
        config.setUsername(username);
        return this;
    }

    public JdbcPoolBs password(String password) {
        config.setPassword(password);
        return this;
    }

    public JdbcPoolBs driverClass(String driverClass) {
        config.setDriverClassName(driverClass);
        return this;
    }

    public DataSource pooled() {
        return new HikariDataSource(config);
    }

}
