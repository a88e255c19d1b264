/*
 * Carries one page of records and its paging totals, copied from a MyBatis-Plus page.
 */
package com.zenreno.common.utils;

import com.baomidou.mybatisplus.core.metadata.IPage;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 分页工具类
 */
@Data
public class PageUtils implements Serializable {
	private static final long serialVersionUID = 1L;

	private int totalCount;
	private int pageSize;
	private int totalPage;
	private int currPage;
	private List<?> list;

	/**
	 * Each long is narrowed to int; for example, 25 records with size 10 give totalPage 3, as
	 * reported by getPages.
	 */
	public PageUtils(IPage<?> page) {
		this.list = page.getRecords();
		this.totalCount = (int) page.getTotal();
		this.pageSize = (int) page.getSize();
		this.currPage = (int) page.getCurrent();
		this.totalPage = (int) page.getPages();
	}
}
