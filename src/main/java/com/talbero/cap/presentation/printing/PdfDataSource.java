/*
 * Serves PDF bytes for a document key. The document is fetched through the capGetDocumentWithKey
 * request, and its formatted data field is returned.
 */
package com.talbero.cap.presentation.printing;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.printing.IPdfDataSource;
import com.talbero.framework.util.ValueObject;
import com.talbero.road.RoadBizMetafield;
import com.talbero.road.RoadField;

import org.apache.log4j.Logger;

public class PdfDataSource implements IPdfDataSource {

  /**
   * {@inheritDoc}
   */
  public byte[] getPdfByteArray(final String inPdfId) {
    return getGateTranDocAsArray(inPdfId);
  }

  private byte[] getGateTranDocAsArray(final String inId) {
    final BizRequest request = new BizRequest(FrameworkPresentationUtils
        .getUserContext());
    // The key travels as a request parameter named by the DOC_PK field id.
    request.setParameter(RoadField.DOC_PK.getFieldId(), inId);
    final BizResponse bizResponse = CrudDelegate.executeBizRequest(
        request, "capGetDocumentWithKey");

    // When the response has an error, null is returned instead of bytes, so callers must handle a
    // missing PDF.
    if (!bizResponse.hasError()) {
      final ValueObject document = (ValueObject) bizResponse.getAttribute(DOCUMENT);
      // Each successful retrieval is logged at warn level with the key and the document's
      // contents.
      LOGGER.warn("Document retrieved for GKey" + inId + "\t:" + document.toString());
      // The formatted data field is cast directly to a byte array and returned unchanged as the
      // PDF content.
      return (byte[]) document.getFieldValue(RoadBizMetafield.DOC_FORMATTED_DATA);
    }
    return null;
  }


  private static final Logger LOGGER = Logger.getLogger(PdfDataSource.class);
  private static final String DOCUMENT = "DOCUMENT";
  /**
   * Public identifier for this data source's bean.
   */
  public static final String BEAN_ID = "viewCapPdfDataSource";


}
