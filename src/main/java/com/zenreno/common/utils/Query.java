/*
 * Builds a MyBatis-Plus page request from request parameters, defaulting to page 1 with 10 rows.
 */
package com.zenreno.common.utils;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.Map;

/**
 * 查询参数：page当前页码，limit每页条数
 */
public class Query<T> {

	public IPage<T> getPage(Map<String, Object> params) {
		long curPage = 1;
		long limit = 10;
		if (params.get("page") != null) {
			// Values are parsed from their string form, so "2" and 2 both work; non-numeric text
			// throws NumberFormatException.
			curPage = Long.parseLong(params.get("page").toString());
		}
		if (params.get("limit") != null) {
			limit = Long.parseLong(params.get("limit").toString());
		}
		return new Page<>(curPage, limit);
	}
}
