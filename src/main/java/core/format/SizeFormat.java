package core.format;

public final class SizeFormat {

    /**
     * @return "512B", "1.5KB", "2.3MB"
     */
    public static String format(long bytes) {
        // 1536 bytes gives 1.5KB. String.format uses the default locale, so the decimal mark may
        // be a comma.
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return String.format("%.1fKB", bytes / 1024.0);
        return String.format("%.1fMB", bytes / (1024.0 * 1024.0));
    }
}
