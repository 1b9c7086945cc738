/*
 * Table renderer that also keeps one column name string, set by setTweak and returned unchanged by
 * getTweak.
 */
package com.talbero.cap.web.html.view;

import com.talbero.framework.web.html.view.TableRenderer;

public class CapTableRenderer extends TableRenderer {
    private String _tweakColumn;

    public void setTweak(String inTweakableColumn) {
        _tweakColumn = inTweakableColumn;
    }

    public String getTweak() {
        return _tweakColumn;
    }
}
