/*
 * Creates the Druid pool from the spring.datasource.druid properties and sets it as the default
 * target of a DynamicDataSource that has no named targets.
 */
package com.zenreno.datasource.config;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.spring.boot.autoconfigure.DruidDataSourceBuilder;

import java.util.HashMap;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

/**
 * 配置多数据源：spring.datasource.druid为默认数据源
 */
@Configuration
public class DynamicDataSourceConfig {

    /**
     * ConfigurationProperties binding fills the returned pool from spring.datasource.druid after
     * this method creates it.
     */
    @Bean
    @ConfigurationProperties("spring.datasource.druid")
    public DruidDataSource defaultDataSource() {
        return DruidDataSourceBuilder.create().build();
    }

    @Bean
    @Primary
    public DynamicDataSource dynamicDataSource(DruidDataSource defaultDataSource) {
        DynamicDataSource dynamicDataSource = new DynamicDataSource();
        dynamicDataSource.setTargetDataSources(new HashMap<>());
        dynamicDataSource.setDefaultTargetDataSource(defaultDataSource);
        return dynamicDataSource;
    }
}
