/*
 * Builds a second RedisTemplate that uses the host, port and password of the main Redis connection
 * but the database number from cgRates.redis.database. Its connection factory is created inline
 * rather than as a bean, so it has to be initialized by hand.
 */
package com.zenreno.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.data.redis.RedisProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * CGRates DataDB所在的Redis库（程序自己的键由StringRedisTemplate读写）
 */
@Configuration
public class RedisConfig {

    @Bean
    public RedisTemplate<String, Object> cgratesRedisTemplate(RedisProperties redisProperties,
                                                              @Value("${cgRates.redis.database}") int database) {
        // Only host, port, password and database are copied; other spring.redis settings do not
        // reach this factory.
        RedisStandaloneConfiguration configuration = new RedisStandaloneConfiguration(redisProperties.getHost(), redisProperties.getPort());
        configuration.setDatabase(database);
        if (redisProperties.getPassword() != null) {
            configuration.setPassword(redisProperties.getPassword());
        }
        LettuceConnectionFactory connectionFactory = new LettuceConnectionFactory(configuration);
        // Spring does not initialize an object that is not a bean, so this call does it; without
        // it, getting a connection from the factory fails.
        connectionFactory.afterPropertiesSet();
        RedisTemplate<String, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(connectionFactory);
        // Keys and hash keys are plain strings, while values and hash values keep the template's
        // default JDK serialization.
        template.setKeySerializer(new StringRedisSerializer());
        template.setHashKeySerializer(new StringRedisSerializer());
        return template;
    }
}
