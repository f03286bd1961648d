package org.talend.metadata.bridge.ui.handlers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.talend.commons.exception.ExceptionHandler;

/**
 * Writes the log to a file, replacing what it held; the file's folder is made when missing.
 */
public class LogFileHandler implements ILogHandler {

    private String path;

    public LogFileHandler(String path) {
        this.path = path;
    }

    @Override
    public void writeLog(String log) {
        File file = new File(path);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Files.write(file.toPath(), String.valueOf(log).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            ExceptionHandler.process(e);
        }
    }
}
