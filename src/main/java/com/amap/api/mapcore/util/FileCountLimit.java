/*
 * Provides a rule that passes only once the directory at dirPath holds at least maxFiles (30)
 * entries.
 */
package com.amap.api.mapcore.util;

import java.io.File;

/**
 * 目录中的文件数量达到上限时满足的限制规则。
 */
public final class FileCountLimit extends LimitRule {
    private int maxFiles = 30;
    private String dirPath = null; // 文件路径

    public FileCountLimit(String path, LimitRule parent) {
        super(parent);
        this.dirPath = path;
    }

    /**
     * A missing directory counts as 0, and any failure while listing is reported and also gives 0,
     * so the rule then fails.
     */
    private static int countFiles(String dirPath) {
        int num = 0;
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                return 0;
            }
            num = dir.list().length;
        } catch (Throwable e) {
            ExceptionReporter.report(e, "fus", "gfn");
        }
        return num;
    }

    @Override
    protected final boolean allowsSelf() {
        return countFiles(this.dirPath) >= maxFiles;
    }
}
