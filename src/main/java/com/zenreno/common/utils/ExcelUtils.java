/*
 * Exports and imports spreadsheets whose header cells hold message keys instead of text. On
 * export, a cell handler swaps each header key for its translation in the current locale while the
 * sheet streams into the HTTP response. On import, the file's real header row is matched against
 * the English and Simplified Chinese translations of each field's key. The reader's head map is
 * then rebuilt, so each field reads from the column where its header was found.
 */
package com.zenreno.common.utils;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.metadata.Head;
import com.alibaba.excel.metadata.data.ReadCellData;
import com.alibaba.excel.write.handler.CellWriteHandler;
import com.alibaba.excel.write.handler.context.CellWriteHandlerContext;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * Excel导入导出，表头为@ExcelProperty中的国际化消息key
 */
public class ExcelUtils {

    /**
     * 以xlsx下载，表头按当前语言翻译
     */
    public static void writeExcel2Stream(HttpServletResponse response, Class<?> clazz, List<?> list, String fileName, String sheetName) throws IOException {
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        response.setCharacterEncoding("utf-8");
        // URLEncoder turns spaces into +, which would show literally in filename*, so they become
        // %20; for example, "a b.xlsx" is sent as a%20b.xlsx.
        response.setHeader("Content-Disposition", "attachment;filename*=utf-8''" + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20"));
        EasyExcel.write(response.getOutputStream(), clazz).registerWriteHandler(new CellWriteHandler() {
            @Override
            public void afterCellDispose(CellWriteHandlerContext context) {
                // getHead is a Boolean that can be null, so only cells flagged as header are
                // translated and data cells stay as written.
                if (Boolean.TRUE.equals(context.getHead())) {
                    context.getCell().setCellValue(MessageUtils.getMessage(context.getCell().getStringCellValue()));
                }
            }
        }).sheet(sheetName).doWrite(list);
    }

    /**
     * 导入时按文件表头（中文或英文）重新对应类的字段
     */
    public static void buildUpdateHeadAgain(AnalysisContext context, Map<Integer, ReadCellData<?>> headMap, Class<?> clazz) {
        Map<String, Integer> columns = new HashMap<>();
        headMap.forEach((index, cell) -> {
            if (cell.getStringValue() != null) {
                // Header text is trimmed, so a cell padded with spaces still matches; if two
                // columns share the same text, only one index is kept.
                columns.put(cell.getStringValue().trim(), index);
            }
        });
        Map<Integer, Head> newHeadMap = new HashMap<>();
        for (Field field : clazz.getDeclaredFields()) {
            ExcelProperty excelProperty = field.getAnnotation(ExcelProperty.class);
            if (excelProperty == null) {
                continue;
            }
            String key = excelProperty.value()[0];
            // English is tried first and the first hit wins; a field matching neither translation
            // stays unmapped, and columns that no field matched are left out of the new map.
            for (Locale locale : Arrays.asList(Locale.ENGLISH, Locale.SIMPLIFIED_CHINESE)) {
                Integer index = columns.get(MessageUtils.getMessage(locale, key));
                if (index != null) {
                    newHeadMap.put(index, new Head(index, field, field.getName(), Arrays.asList(key), true, true));
                    break;
                }
            }
        }
        context.readSheetHolder().excelReadHeadProperty().setHeadMap(newHeadMap);
    }
}
