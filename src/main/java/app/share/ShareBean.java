/*
 * Serializable share payload whose url, title and description start as empty strings.
 */
package app.share;

import java.io.Serializable;

public class ShareBean implements Serializable {
    public String url = "";
    public String title = "";
    public String description = "";
}
