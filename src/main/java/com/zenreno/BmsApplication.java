/*
 * Logs the current time, the default time zone and Instant.now() as a Date, then starts the Spring
 * Boot context with the command-line arguments.
 */
package com.zenreno;

import java.time.Instant;
import java.util.Date;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * @description 计费系统后台管理服务
 **/
@SpringBootApplication
public class BmsApplication {
    private static final Logger log = LoggerFactory.getLogger(BmsApplication.class);

    public static void main(String[] args) {
        log.info("System time: {}", new Date());
        log.info("System timezone: {}", TimeZone.getDefault().getID());
        // Both Date lines print through Date.toString, which renders in the default zone logged
        // above.
        log.info("Instant.now(): {}", Date.from(Instant.now()));

        SpringApplication.run(BmsApplication.class, args);
    }
}
