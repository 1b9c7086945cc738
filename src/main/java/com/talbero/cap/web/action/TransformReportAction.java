package com.talbero.cap.web.action;

import com.talbero.cap.web.util.ValueObjectToPdfGenerator;
import com.talbero.cap.web.util.ValueObjectToTabSeparatedValue;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.context.WebRequestContextFactory;
import com.talbero.framework.web.util.ActionBase;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action class transforms a saved report into different output formats: right 
 * now PDF and Excel are expected.
 * 
 * This action must be called with the following parameters:
 * 
 * transformTo: PDF or EXCEL
 * queryKey: The report key
 * queryKey should be the key of the user's session attribute holding the report.
 * 
 *
 */

public class TransformReportAction extends ActionBase {

    public ActionForward execute( ActionMapping inMapping, ActionForm inOutActionForm, HttpServletRequest inRequest, HttpServletResponse inOutHttpServletResponse) {
        LOGGER.debug("Enter");       
        WebRequestContext wrc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest); 
        String reportID = inRequest.getParameter("queryKey");
        String transformTo = inRequest.getParameter("transformTo");
        String transformToOutput="";

        // Both parameters are required. A missing one forwards to failure with a message for the
        // page.
        if (reportID == null || transformTo == null ) {
            LOGGER.warn("Missing paramaters reportID/transformTo");  
            inRequest.setAttribute("exceptionMsg","Missing paramaters reportID/transformTo ");
           return inMapping.findForward("failure");
        }  
        
        // The requested format is exposed under the class name for the view that renders the
        // output.
        inRequest.setAttribute("com.talbero.cap.web.action.TransformReportAction", transformTo);

      
        // The report is a HashMap kept in the session under queryKey. Absence means it expired or
        // was never stored.
        HashMap results  = (HashMap) inRequest.getSession().getAttribute(reportID);
        if(results!=null){
            LOGGER.debug(" Report Size = "+results.size());
        }

        LOGGER.debug(" Value of Value Objects "+results);
       
        if (results == null) {
            LOGGER.warn("The report has expired ... Please execute query again.");  
            inRequest.setAttribute("exceptionMsg","The report has expired ... Please execute query again.");
            return inMapping.findForward("failure");
        }  
        
        // PDF or EXCEL ?
        
       
        try {
            // For now the EXCEL or the Excel 2007 has been handled as is a TSV( for its simplifications ,  etc..).
            if ( "EXCEL".equalsIgnoreCase( transformTo)) {
                transformToOutput =ValueObjectToTabSeparatedValue.generateTSV(wrc, results);                 
                inRequest.setAttribute("output", transformToOutput);
            } else if ( "PDF".equalsIgnoreCase( transformTo)) {           
                // PDF bytes go straight to the request, so transformToOutput stays "" and the info
                // log below shows it empty.
                inRequest.setAttribute("output",ValueObjectToPdfGenerator.generatePDFDocumentBytes(wrc,results ));
            }
        }
        catch (Exception e) {
            // Any failure while generating either format forwards to failure.
            LOGGER.error("Fail to transform cachedRowSet into " + transformTo + " : " + e.getMessage());
            inRequest.setAttribute("exceptionMsg","Fail to transform Result to  " + transformTo + "  document. ");
            return inMapping.findForward("failure");
        }
        LOGGER.info(" Transform to output :  "+ transformToOutput);

        return inMapping.findForward("success");
    }

    private static final Logger LOGGER = Logger.getLogger(TransformReportAction.class);
}
