package Tools.TC;

import system.tools.TUrl;

/**
 * URL-Abfrage; leitet an TUrl weiter.
 */
public class TCUrl {

    private final TUrl url;

    public TCUrl(String url) {
        this.url = new TUrl(url);
    }

    public void addParameter(String name, String wert) {
        url.addParameter(name, wert);
    }

    public String getUrlStringGET() {
        return url.getUrlStringGET();
    }

    /**
     * @return Inhalt der Antwort oder null, wenn die Abfrage fehlschlug
     */
    public String connect() {
        TUrl.Response r = url.connect();
        return r.isOk() ? r.getContent() : null;
    }
}
