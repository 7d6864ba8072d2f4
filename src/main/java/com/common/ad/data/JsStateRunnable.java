/*
 * Calls the page's change function in the host's WebView with an id, a package name and a state
 * number.
 */
package com.common.ad.data;

final class JsStateRunnable implements Runnable {
    final AdWallBridge host;
    private final String id;
    private final String packName;
    private final int state;

    JsStateRunnable(AdWallBridge host, String id, String packName, int state) {
        this.host = host;
        this.id = id;
        this.packName = packName;
        this.state = state;
    }

    @Override
    public final void run() {
        // The id and the package are quoted as JavaScript strings; state is inserted as a bare
        // number.
        host.webView.loadUrl("javascript:change('" + jsString(id) + "','" + jsString(packName) + "'," + state + ")");
    }

    private static String jsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
