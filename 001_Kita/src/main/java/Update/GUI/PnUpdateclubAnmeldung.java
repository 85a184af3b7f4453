package Update.GUI;

import Tools.Dialoge.AbstractDialogPanel;

import java.math.BigDecimal;

/**
 * Anmeldung zum Updateclub (wird noch ausgebaut).
 */
public class PnUpdateclubAnmeldung extends AbstractDialogPanel {

    public PnUpdateclubAnmeldung(BigDecimal jahresbeitrag, String serial) {
    }

    @Override
    protected String getTitel() {
        return "Anmeldung Updateclub";
    }

    @Override
    protected boolean onOkClicked() {
        return false;
    }

    @Override
    protected int getWindowSize() {
        return 2;
    }

    @Override
    protected void onInit() {
    }
}
