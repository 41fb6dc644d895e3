/*
 * Stand-in for the rich client's HelpTopic (ADF Faces) (Oracle-made, not served): a help topic: its id and external URL.
 */
package oracle.adf.view.rich.help;

public class HelpTopic {
    private final String id;
    private final String externalUrl;

    public HelpTopic(String id, String externalUrl) {
        this.id = id;
        this.externalUrl = externalUrl;
    }

    public String getId() {
        return id;
    }

    public String getExternalUrl() {
        return externalUrl;
    }
}
