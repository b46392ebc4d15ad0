package model;

public final class GalleryItem {
    public int lid;
    public String pageUrl;
    public String thumbUrl;
    public String time;
    public String url;

    // Relative paths are resolved against the site root; a missing url falls back to a placeholder image
    public final void setUrl(String str) {
        if (str != null) {
            // Only values that neither start with "http" nor contain "resource" get the host
            // prefix. For example, "/a.jpg" becomes the host followed by "/a.jpg".
            if (!str.startsWith("http") && !str.contains("resource")) {
                this.url = "https://imagehost.example".concat(str);
                return;
            }
            this.url = str;
            return;
        }
        this.url = "https://imagehost.example/404.jpg";
    }
}
