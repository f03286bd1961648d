/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sf.client.mimb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The spreadsheet side: one sheet named after the model, a header row ("type", "path", then every property name) and
 * a row per item.
 */
class ExcelWorkbooks {

    private static final String TYPE = "type"; //$NON-NLS-1$

    private static final String PATH = "path"; //$NON-NLS-1$

    static void write(BridgeModel model, String file, String password) throws IOException {
        if (file == null || file.trim().isEmpty()) {
            throw new FileNotFoundException("No workbook file given"); //$NON-NLS-1$
        }
        Set<String> columns = new LinkedHashSet<String>();
        for (BridgeModel.ModelItem item : model.items) {
            columns.addAll(item.properties.keySet());
        }
        try (Workbook workbook = new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName(model.name == null ? "model" : model.name)); //$NON-NLS-1$
            Row header = sheet.createRow(0);
            header.createCell(0).setCellValue(TYPE);
            header.createCell(1).setCellValue(PATH);
            int c = 2;
            for (String column : columns) {
                header.createCell(c++).setCellValue(column);
            }
            int r = 1;
            for (BridgeModel.ModelItem item : model.items) {
                Row row = sheet.createRow(r++);
                row.createCell(0).setCellValue(item.type);
                row.createCell(1).setCellValue(item.path);
                c = 2;
                for (String column : columns) {
                    String value = item.properties.get(column);
                    if (value != null) {
                        row.createCell(c).setCellValue(value);
                    }
                    c++;
                }
            }
            if (password != null && !password.isEmpty()) {
                sheet.protectSheet(password);
            }
            File target = new File(file);
            if (target.getAbsoluteFile().getParentFile() != null) {
                target.getAbsoluteFile().getParentFile().mkdirs();
            }
            try (OutputStream out = new FileOutputStream(target)) {
                workbook.write(out);
            }
        }
    }

    static BridgeModel read(String file) throws IOException {
        if (file == null || !new File(file).isFile()) {
            throw new FileNotFoundException("Workbook not found: " + file); //$NON-NLS-1$
        }
        BridgeModel model = new BridgeModel();
        DataFormatter formatter = new DataFormatter();
        try (InputStream in = new FileInputStream(file); Workbook workbook = new XSSFWorkbook(in)) {
            Sheet sheet = workbook.getSheetAt(0);
            model.name = sheet.getSheetName();
            List<String> columns = new ArrayList<String>();
            for (Cell cell : sheet.getRow(sheet.getFirstRowNum())) {
                columns.add(formatter.formatCellValue(cell));
            }
            for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
                Row row = sheet.getRow(r);
                if (row == null) {
                    continue;
                }
                BridgeModel.ModelItem item = new BridgeModel.ModelItem();
                for (int c = 0; c < columns.size(); c++) {
                    Cell cell = row.getCell(c);
                    String value = cell == null ? null : formatter.formatCellValue(cell);
                    if (TYPE.equals(columns.get(c))) {
                        item.type = value;
                    } else if (PATH.equals(columns.get(c))) {
                        item.path = value == null ? "" : value; //$NON-NLS-1$
                    } else if (value != null) {
                        item.properties.put(columns.get(c), value);
                    }
                }
                if (item.type != null && item.getLabel() != null) {
                    model.items.add(item);
                }
            }
        }
        return model;
    }
}
