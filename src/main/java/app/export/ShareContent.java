/*
 * Mutable share payload with six string fields. The no-argument and four-argument constructors set
 * every field they do not receive to an empty string, so only the six-argument form or a later
 * assignment can leave a field null.
 */
package app.export;

public final class ShareContent {
    public String content;
    public String subtitle;
    public String tag;
    public String title;
    public String url;
    public String note;

    public ShareContent() {
        this.title = "";
        this.subtitle = "";
        this.content = "";
        this.url = "";
        this.tag = "";
        this.note = "";
    }

    public ShareContent(String title, String subtitle, String content, String url) {
        this.title = title;
        this.subtitle = subtitle;
        this.content = content;
        this.url = url;
        this.tag = "";
        this.note = "";
    }

    public ShareContent(String title, String subtitle, String content, String url, String tag, String note) {
        this.title = title;
        this.subtitle = subtitle;
        this.content = content;
        this.url = url;
        this.tag = tag;
        this.note = note;
    }
}
