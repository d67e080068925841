/*
 * Stand-in for the maker's logging facade: a Log per class, over SLF4J.
 */
package com.github.houbb.log.integration.core;

import org.slf4j.LoggerFactory;

public final class LogFactory {

    private LogFactory() {
    }

    public static Log getLog(Class<?> clazz) {
        return new Log(LoggerFactory.getLogger(clazz));
    }

}
