/*
 * Opens the image of a selected truck visit image record. execute passes the first selected gkey
 * to viewImage, which loads the record's id and stored URL, probes candidate URLs with checkUrl in
 * a fixed order, and shows the first one that connects. A configured URL that works is written
 * back to the record; when nothing connects, a no-images warning is shown.
 */
package com.talbero.cap.presentation.command;

import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.util.MetafieldUserMessage;
import com.talbero.framework.util.MetafieldUserMessageImp;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.zk.util.ZFrameworkUtils;
import com.talbero.road.RoadConfig;
import com.talbero.road.RoadField;
import com.talbero.road.RoadPropertyKeys;

import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Extends AbstractBaseCommand and implements "execute" to show the image of a truck visit
 *
 *
 */
public class CapTruckVisitImageViewerCommand extends AbstractBaseCommand {

    private Serializable[] _tvImgGkeys;

    /**
     * Shows the image of the first selected truck visit image.
     *
     * @param inAttributes command attributes
     * @return null
     */
    public Object execute(Map<String, Object> inAttributes) {
        // Only the first selected key is used; any further selections are ignored.
        Serializable[] source = getSourceAsArray();
        viewImage(source[0]);
        return null;
    }

    private void viewImage(Serializable inTvimgGkey) {
        // Only the id and URL fields are fetched, as nothing else is needed.
        String[] fieldIds = new String[]{RoadField.TVIMG_ID.getFieldId(), RoadField.TVIMG_URL.getFieldId()};

        ValueObject tvimgVao = CrudDelegate.retrieveValueObjectForEntity(getRequestContext().getUserContext(), "TruckVisitImage", inTvimgGkey, fieldIds);
        // The setting is in seconds: 5 gives 5000 ms. The long literal keeps the product in long
        // arithmetic.
        long timeoutMillis = RoadConfig.IMAGE_URL_TIMEOUT_SECS.getValue(getRequestContext().getUserContext()) * 1000L;
        String imageUrl = tvimgVao.getFieldAsString(RoadField.TVIMG_URL);
        String imageId = tvimgVao.getFieldAsString(RoadField.TVIMG_ID);
        FieldChanges changes = new FieldChanges();

        // Both templates get "%imageId%" replaced by the record id; with id "A1",
        // "view/%imageId%.jpg" becomes "view/A1.jpg".
        String urlFromSetting2 = RoadConfig.IMAGE_URL_2.getSetting(getRequestContext().getUserContext()).replace("%imageId%", imageId);
        String urlFromSetting = RoadConfig.IMAGE_URL.getSetting(getRequestContext().getUserContext()).replace("%imageId%", imageId);

        // try the stored url first, then the configured urls; a working configured url replaces the stored one
        if (checkUrl(imageUrl, timeoutMillis)) {
            ZFrameworkUtils.showDocument(imageUrl);
        } else if (!(urlFromSetting2.equals(imageUrl)) && checkUrl(urlFromSetting2, timeoutMillis)) {
            ZFrameworkUtils.showDocument(urlFromSetting2);
            // Storing the working URL lets the next view succeed on the first probe.
            changes.setFieldChange(RoadField.TVIMG_URL, urlFromSetting2);
        } else if (!(urlFromSetting.equals(imageUrl)) && checkUrl(urlFromSetting, timeoutMillis)) {
            ZFrameworkUtils.showDocument(urlFromSetting);
            changes.setFieldChange(RoadField.TVIMG_URL, urlFromSetting);
        } else {
            MetafieldUserMessage msg = new MetafieldUserMessageImp(RoadPropertyKeys.GATE__NO_IMAGES, null, null);
            msg.setSeverity(MessageLevel.WARNING);
            // Wrapped in a list because displayMessagesIfNeeded takes an iterator.
            List<MetafieldUserMessage> msgs = new ArrayList<MetafieldUserMessage>();
            msgs.add(msg);
            FrameworkPresentationUtils.displayMessagesIfNeeded(msgs.iterator(), MessageLevel.INFO, null, RoadPropertyKeys.GATE__IMAGE_VIEWER);
        }
        // An update is sent only when a configured URL succeeded; success with the stored URL or
        // total failure leaves the record unchanged.
        if (changes.getFieldChangeCount() > 0) {
            CrudDelegate.requestUpdate(getRequestContext().getUserContext(), "TruckVisitImage", inTvimgGkey, changes);
        }
    }

    /**
     * Counts a URL as working when a connection opens within the timeout; no response is read, so
     * the reply's status is not checked.
     */
    private boolean checkUrl(String inUrl, long inTimeout) {
        boolean urlOk;
        try {
            URL url = new URL(inUrl);
            URLConnection conn = url.openConnection();
            // The millisecond timeout is narrowed to int, as setConnectTimeout requires.
            conn.setConnectTimeout((int) inTimeout);
            conn.connect();
            urlOk = true;
        } catch (MalformedURLException e) {
            urlOk = false;
        } catch (IOException e) {
            urlOk = false;
        }
        return urlOk;
    }
}
