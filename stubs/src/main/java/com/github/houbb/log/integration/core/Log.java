/*
 * Stand-in for the maker's logging facade: hands each call on to SLF4J ({} placeholders, and a
 * trailing exception is printed with its stack trace).
 */
package com.github.houbb.log.integration.core;

import org.slf4j.Logger;

public class Log {

    private final Logger logger;

    Log(Logger logger) {
        this.logger = logger;
    }

    public void debug(String format, Object... args) {
        logger.debug(format, args);
    }

    public void info(String format, Object... args) {
        logger.info(format, args);
    }

    public void error(String format, Object... args) {
        logger.error(format, args);
    }

}
